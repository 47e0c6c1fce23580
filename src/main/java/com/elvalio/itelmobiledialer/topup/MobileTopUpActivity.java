/*
 * Fills an operator spinner from the operators TopUpManager read at login. On the next button it
 * checks the inputs and opens ConfirmTopUpActivity with the operator's position and the number.
 * The amount travels separately, in the shared TopUpManager.selection.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import app.wire.TopUpClickListener;

// The top-up form: the operator, the amount and the number, then ConfirmTopUpActivity.
public final class MobileTopUpActivity extends BaseActivity {

	TopUpManager topUpManager;
	Spinner operatorSpinner;
	EditText amountField;
	EditText numberField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_topup);
		topUpManager = TopUpManager.getInstance(this);
		operatorSpinner = (Spinner) findViewById(R.id.operator);
		amountField = (EditText) findViewById(R.id.topup_amount);
		numberField = (EditText) findViewById(R.id.topup_number);
		// The adapter shows each Operator through toString(), which returns its name. It works on
		// the same list object that connect() clears and refills.
		operatorSpinner.setAdapter(new ArrayAdapter<TopUpManager.Operator>(this,
				android.R.layout.simple_spinner_item, topUpManager.operatorInfo.operators));
		findViewById(R.id.next_topup).setOnClickListener(new TopUpClickListener(this));
	}

	public static void handleClick(MobileTopUpActivity activity) {
		String number = activity.numberField.getText().toString().trim();
		String amount = activity.amountField.getText().toString().trim();
		// Only emptiness after trimming is checked; the amount is not parsed here.
		if (number.length() == 0 || amount.length() == 0) {
			Toast.makeText(activity, R.string.topup_missing, Toast.LENGTH_LONG).show();
			return;
		}
		// Stored on the singleton, where the confirm screen reads it for the summary and the log
		// entry.
		activity.topUpManager.selection.amount = amount;
		Intent intent = new Intent(activity, ConfirmTopUpActivity.class);
		intent.putExtra("operator", activity.operatorSpinner.getSelectedItemPosition());
		intent.putExtra("number", number);
		activity.startActivity(intent);
	}
}
