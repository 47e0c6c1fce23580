/*
 * Positive button of the missing-credentials dialog: opens SettingsActivity for a result under
 * RootActivity.SAVE_OP.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the settings for the missing credentials; RootActivity.onActivityResult registers once
 * they are saved.
 */
final class CredentialYesClickListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    CredentialYesClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        // With this mark a save in SettingsActivity sets RESULT_OK and finishes, returning to
        // RootActivity instead of staying open.
        intent.putExtra("started_from", "root_check_for_settings");
        activity.startActivityForResult(intent, RootActivity.SAVE_OP);
    }
}
