// Stand-in for the runtime-permission library's request (not served): asks its permissions
// through Dexter, shows the rationale when Android says it should, and answers the r4.c_2 callback
// once Dexter has closed the request (posted: Dexter drops a request started from inside its
// callback). A request that offers settings answers a permanent denial with the app's settings
// screen (request code 1037; back from it the app asks again) or, on cancel, closes the activity.
package com.iftalab.runtimepermission.e_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

abstract class DexterRequest {
    private final String[] permissions;
    private final boolean offersSettings;

    DexterRequest(boolean offersSettings, String... permissions) {
        this.offersSettings = offersSettings;
        this.permissions = permissions;
    }

    public final void b(Activity activity, r4.c_2 callback) {
        c(activity, callback, null);
    }

    public final void c(final Activity activity, final r4.c_2 callback, final String rationale) {
        Dexter.withActivity(activity).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                boolean granted = report.areAllPermissionsGranted();
                boolean forGood = offersSettings && report.isAnyPermissionPermanentlyDenied();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (granted) {
                        callback.b();
                    } else if (forGood) {
                        new AlertDialog.Builder(activity).setMessage("Denied for good: grant it in the app's settings.")
                                .setCancelable(false).setPositiveButton("Settings", (dialog, which) -> activity.startActivityForResult(
                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), 1037))
                                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.finish())
                                .show();
                    } else {
                        callback.a();
                    }
                });
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, final PermissionToken token) {
                if (rationale == null) {
                    token.continuePermissionRequest();
                    return;
                }
                new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> token.continuePermissionRequest())
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> token.cancelPermissionRequest())
                        .show();
            }
        }).check();
    }
}
