// Stand-in for the runtime-permission library's request (not served): asks its permissions
// through Dexter, shows the rationale when Android says it should, and answers the r4.c_2 callback
// once Dexter has closed the request (posted: Dexter drops a request started from inside its
// callback).
package com.iftalab.runtimepermission.e_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

abstract class DexterRequest {
    private final String[] permissions;

    DexterRequest(String... permissions) {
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
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (granted) {
                        callback.b();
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
