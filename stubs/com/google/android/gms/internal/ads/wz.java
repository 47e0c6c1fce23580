// Stand-in for the ad SDK's adapter-creator stub: not served here. Gives the in-process xz behind
// a binder, or null.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class wz {

    public static xz t4(IBinder binder) {
        return binder == null ? null : (xz) binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    }
}
