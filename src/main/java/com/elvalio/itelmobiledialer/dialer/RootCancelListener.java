/*
 * Cancelling the dialog this listener is attached to exits the whole app through
 * RootActivity.exitApp.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class RootCancelListener implements DialogInterface.OnCancelListener {
    final RootActivity activity;

    RootCancelListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.exitApp();
    }
}
