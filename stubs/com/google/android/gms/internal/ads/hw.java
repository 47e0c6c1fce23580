// Stand-in for the ad SDK's ad-preloader callback stub: not served here. Gives the in-process iw
// behind a binder, or null.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class hw {

    public static iw t4(IBinder binder) {
        return binder == null ? null : (iw) binder.queryLocalInterface("com.google.android.gms.ads.internal.preload.client.IPreloadCallback");
    }
}
