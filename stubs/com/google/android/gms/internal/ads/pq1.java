// Stand-in for the ad SDK's ad-manager component builder: not served here (see hf0).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class pq1 {

    public void p(String adUnitId) {
    }

    public void a(Context context) {
    }

    public qq1 c() {
        return new qq1();
    }
}
