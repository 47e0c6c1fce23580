// Stand-in for the runtime-permission library's request of the phone-number permissions (not served).
package com.iftalab.runtimepermission.e_2;

import android.app.Activity;

public final class h_2 extends DexterRequest {
    private h_2() {
        super(false, "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_PHONE_STATE");
    }

    public static h_2 e(Activity activity) {
        return new h_2();
    }
}
