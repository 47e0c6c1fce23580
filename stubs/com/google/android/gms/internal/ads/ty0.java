// Stand-in for the ad SDK's native-ad view holder: not served here. A binder over the root view and
// its asset and click views.
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.HashMap;

public final class ty0 extends zb {
    final View root;
    final HashMap assets;
    final HashMap clicks;

    public ty0(View root, HashMap assets, HashMap clicks) {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
        this.root = root;
        this.assets = assets;
        this.clicks = clicks;
    }
}
