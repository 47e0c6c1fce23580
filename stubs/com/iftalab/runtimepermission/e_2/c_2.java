// Stand-in for the runtime-permission library's request of the contacts permission (not served);
// the app can't go on without it, so a permanent denial offers the settings screen.
package com.iftalab.runtimepermission.e_2;

import android.app.Activity;

public final class c_2 extends DexterRequest {
    private c_2() {
        super(true, "android.permission.READ_CONTACTS");
    }

    public static c_2 e(Activity activity) {
        return new c_2();
    }
}
