/*
 * Finishes the owning activity whenever its dialog is dismissed, so the screen never stays open
 * empty behind the dialog.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogActivity activity;

    DialogDismissListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
