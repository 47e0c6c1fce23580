/*
 * Handles ad events for one banner. The stored AdView is made visible only once an ad has loaded;
 * close events are only logged, and open events are ignored.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;

final class AdViewListener extends listener.AdListener {
    final AdView adView;

    AdViewListener(AdView adView) {
        super(0);
        this.adView = adView;
    }

    @Override
    public final void onAdClosed() {
        Log.i("alex-test", "[MorePageActivity] [setAdListener] onAdClosed ");
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
        Log.i("alex-test", "[MorePageActivity] [setAdListener] onAdLoaded ");
    }

    @Override
    public final void onAdOpened() {
    }
}
