// Stand-in for the ad SDK's client factory: not served here. Holds the parts it is made of.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.ju;
import com.google.android.gms.internal.ads.u20;

public final class i_2 {
    final h0_2 a;
    final g0_2 b;
    final e0_2 c;
    final ju d;
    final u20 e;

    public i_2(h0_2 a, g0_2 b, e0_2 c, ju d, u20 e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
