/*
 * Logs each ad lifecycle event under the MobileAds tag without acting on it. Only load failures
 * are logged at warning level.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.util.Log;

final class MobileAdsListener extends listener.AdListener {
    MobileAdsListener() {
        super(0);
    }

    @Override
    public final void onAdClosed() {
        Log.d("MobileAds", "MobileAds.onAdClosed()");
    }

    @Override
    public final void onAdClicked() {
        Log.d("MobileAds", "MobileAds.onAdClicked()");
    }

    @Override
    public final void onAdLoaded() {
        Log.d("MobileAds", "MobileAds.onAdLoaded()");
    }

    @Override
    public final void onAdOpened() {
        Log.d("MobileAds", "MobileAds.onAdOpened()");
    }

    @Override
    public final void onAdFailedToLoad(error.AdError adError) {
        // The error's toString output is added after a fixed prefix, so the log line holds
        // whatever details the error object prints.
        StringBuilder builder = new StringBuilder("MobileAds.onAdFailedToLoad() message: ");
        builder.append(adError.toString());
        Log.w("MobileAds", builder.toString());
    }
}
