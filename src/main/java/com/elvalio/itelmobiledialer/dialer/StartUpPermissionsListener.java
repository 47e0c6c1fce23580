/*
 * Receives the result of the combined permission check and picks one of three outcomes. If any
 * permission is permanently denied, it shows a blocking dialog that offers the app's settings. If
 * some are only denied, it restarts the request chain. Otherwise it switches to RootActivity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.content.Intent;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import java.util.List;

import logging.AppLogger;

final class StartUpPermissionsListener implements MultiplePermissionsListener {
    final StartUpActivtiy activity;

    StartUpPermissionsListener(StartUpActivtiy startUpActivtiy) {
        this.activity = startUpActivtiy;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continues straight away instead of showing a rationale first, so the system prompt
        // appears with no explanation in front of it.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.need_permission));
            builder.setMessage(activity.getString(R.string.go_to_settings));
            // Not cancelable, so back cannot dismiss the dialog: the user has to choose either
            // settings or cancel.
            builder.setCancelable(false);
            builder.setPositiveButton(activity.getString(R.string.go_to_settings_btn), new StartUpSettingsClickListener(activity));
            builder.setNegativeButton(activity.getString(R.string.cancel), new StartUpCancelClickListener(activity));
            builder.show();
        } else if (!multiplePermissionsReport.areAllPermissionsGranted()) {
            activity.getString(R.string.app_permission_message_denied);
            activity.requestStartupPermissions();
        } else if (multiplePermissionsReport.areAllPermissionsGranted()) {
            AppLogger.log("Called to start Root");
            activity.startActivity(new Intent(activity, RootActivity.class));
            // A zero animation on both sides of finish suppresses the transition when switching to
            // RootActivity.
            activity.overridePendingTransition(0, 0);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
