// Stand-in for the ad SDK's component graph: not served here. Its builders build components whose
// products (ad managers, loaders, preloaders) the platform's ad service would give: null here.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IInterface;

public final class hf0 {

    public static hf0 c(Context context, xz versionInfo, int version) {
        return new hf0();
    }

    public cv1 x0() {
        return new cv1();
    }

    public pq1 u0() {
        return new pq1();
    }

    public c61 r0() {
        return new c61();
    }

    public IInterface t0() {
        return null;
    }
}
