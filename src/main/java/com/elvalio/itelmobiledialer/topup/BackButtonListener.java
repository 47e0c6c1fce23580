/*
 * Makes a button act like the system back key by forwarding its click to the confirm activity's
 * onBackPressed.
 */
package com.elvalio.itelmobiledialer.topup;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {

	final ConfirmTopUpActivity activity;

	BackButtonListener(ConfirmTopUpActivity confirmTopUpActivity) {
		activity = confirmTopUpActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}

}
