/*
 * Shows the chosen operator, number and amount, and leaves the confirm and back buttons to
 * listener classes. When the top-up result broadcast arrives, it stores the server's id and status
 * in the top-up log and dismisses TopUpManager's shared progress dialog. It then shows success,
 * failed or pending, opens the log report and finishes.
 */
package com.elvalio.itelmobiledialer.topup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.util.BaseActivity;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;
import database.ContactRepository;

// Shows the chosen top-up; confirm sends it, and the server's answer goes to the log.
public final class ConfirmTopUpActivity extends BaseActivity {

	TopUpManager topUpManager;
	int selectedOperatorIndex;
	String phoneNumber;
	Handler handler;

	private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 1 means success and 0 means failed; 0 is also the value when the extra is missing.
			// Any other value means pending.
			int status = intent.getIntExtra("status", 0);
			ContactRepository.getInstance(context).insert(intent.getIntExtra("id", 0), phoneNumber,
					topUpManager.selection.amount, status);
			TopUpManager.progressDialog.dismiss();
			Toast.makeText(ConfirmTopUpActivity.this, status == 1 ? R.string.success
					: status == 0 ? R.string.failed : R.string.pending, Toast.LENGTH_LONG).show();
			// With CLEAR_TOP and SINGLE_TOP, a log screen already in the task is brought forward
			// and the activities above it are cleared, instead of opening a second copy.
			startActivity(new Intent(ConfirmTopUpActivity.this, TopUpLogReportActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_topup);
		topUpManager = TopUpManager.getInstance(this);
		handler = new Handler();
		// Position in operatorInfo.operators, as MobileTopUpActivity's spinner gave it. The
		// summary reads the same list, so that list must still hold the same operators.
		selectedOperatorIndex = getIntent().getIntExtra("operator", 0);
		phoneNumber = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.topup_summary)).setText(getString(R.string.topup_summary,
				topUpManager.operatorInfo.operators.get(selectedOperatorIndex).name, phoneNumber,
				topUpManager.selection.amount));
		findViewById(R.id.confirm_topup).setOnClickListener(new ConfirmTopUpClickListener(this));
		findViewById(R.id.back_topup).setOnClickListener(new BackButtonListener(this));
		// Registered in onCreate and removed in onDestroy, so a result is handled as long as this
		// screen exists, even when it is not in front.
		LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,
				new IntentFilter(TopUpManager.TOP_UP_RESULT_ACTION));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
		super.onDestroy();
	}
}
