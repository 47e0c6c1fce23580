package com.elvalio.itelmobiledialer.dialer;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;

/** The permission that "integratewithdialer" needs, asked when the settings save it on. */
final class SettingsPermissionListener extends BasePermissionListener {
    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        // Continues without a rationale, as the start-up's listener does.
        token.continuePermissionRequest();
    }
}
