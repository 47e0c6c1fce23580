/*
 * Negative button of the permanently-denied dialog. It dismisses the dialog by cancelling it and
 * then finishes the start-up activity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class StartUpCancelClickListener implements DialogInterface.OnClickListener {
    final StartUpActivtiy activity;

    StartUpCancelClickListener(StartUpActivtiy startUpActivtiy) {
        this.activity = startUpActivtiy;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
