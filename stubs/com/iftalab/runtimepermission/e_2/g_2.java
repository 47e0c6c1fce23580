// Stand-in for the runtime-permission library's request of the notification permission (not served).
package com.iftalab.runtimepermission.e_2;

import android.app.Activity;

public final class g_2 extends DexterRequest {
    private g_2() {
        super(false, "android.permission.POST_NOTIFICATIONS");
    }

    public static g_2 e(Activity activity) {
        return new g_2();
    }
}
