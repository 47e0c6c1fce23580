// Stand-in for the ad SDK's ad-loader component builder: not served here (see hf0).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class cv1 {

    public void d(Context context) {
    }

    public void a(String adUnitId) {
    }

    public qq1 f() {
        return new qq1();
    }
}
