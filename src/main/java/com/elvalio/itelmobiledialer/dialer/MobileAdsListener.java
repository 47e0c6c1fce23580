package com.elvalio.itelmobiledialer.dialer;

import android.util.Log;

/**
 * Only logs ad events; each log message names the event its method handles.
 */
final class MobileAdsListener extends a1.j_2 {
    MobileAdsListener() {
        super(0);
    }

    @Override
    public final void j() {
        Log.d("MobileAds", "MobileAds.onAdClosed()");
    }

    @Override
    public final void H() {
        Log.d("MobileAds", "MobileAds.onAdClicked()");
    }

    @Override
    public final void q() {
        Log.d("MobileAds", "MobileAds.onAdLoaded()");
    }

    @Override
    public final void s() {
        Log.d("MobileAds", "MobileAds.onAdOpened()");
    }

    /**
     * Failures log at warn level with the error's toString, while the other events log at debug.
     */
    @Override
    public final void l(m2.g_2 adError) {
        StringBuilder builder = new StringBuilder("MobileAds.onAdFailedToLoad() message: ");
        builder.append(adError.toString());
        Log.w("MobileAds", builder.toString());
    }
}
