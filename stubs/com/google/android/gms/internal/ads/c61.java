// Stand-in for the ad SDK's preloader component builder: not served here (see hf0).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class c61 {

    public void a(Context context) {
    }

    public void b(iw callback) {
    }

    public qq1 c() {
        return new qq1();
    }
}
