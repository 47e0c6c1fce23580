/*
 * Positive button of the permanently-denied dialog. It closes the dialog and opens this app's
 * details page in system settings, expecting a result.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class StartUpSettingsClickListener implements DialogInterface.OnClickListener {
    final StartUpActivtiy activity;

    StartUpSettingsClickListener(StartUpActivtiy startUpActivtiy) {
        this.activity = startUpActivtiy;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 1037 is the value StartUpActivtiy.onActivityResult checks in order to
        // restart the permission chain on return.
        activity.startActivityForResult(intent, 1037);
    }
}
