/*
 * Ad manager whose operations do no work. Setters discard their arguments, getters return null,
 * false or an empty Bundle, and lifecycle and activity hooks return at once. The only stored state
 * is the AdManagerListener given to setManager, which the static getManager exposes to package
 * code. loadAd is the one method with effects: it logs a warning, posts a LoadFailedNotifier built
 * with this manager through a80.b.post, and returns false, so the notifier is queued rather than
 * run inside the call.
 */
package ads.binder;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzfg;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.a50;
import com.google.android.gms.internal.ads.a80;
import com.google.android.gms.internal.ads.g80;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.yk;

import wrapper.ObjectWrapper;

/**
 * Ad manager that does nothing except warn when an ad is loaded.
 */
public final class LiteAdManager extends AdManagerStub {
    /**
     * Null until setManager runs; each later setManager call replaces it.
     */
    private AdManagerListener manager;

    /**
     * Package-level static accessor for the private field; it returns null if setManager was never
     * called.
     */
    static AdManagerListener getManager(LiteAdManager liteAdManager) {
        return liteAdManager.manager;
    }

    @Override
    public final void destroy() {
        // do nothing
    }

    @Override
    public final boolean isLoading() {
        // Always false, since no call here starts a load.
        return false;
    }

    @Override
    public final void setAdClickListener(a50 listener) {
        // do nothing
    }

    @Override
    public final void setAdInspectorCallback(PaidEventListener paidEventListener) {
        // do nothing
    }

    @Override
    public final void setAdInspectorListener(AdInspectorCallback callback) {
        // do nothing
    }

    @Override
    public final void setAdListener(zzfg listener) {
        // do nothing
    }

    @Override
    public final void setAdLoadListener(CorrelationIdProxy correlationIdProxy) {
        // do nothing
    }

    @Override
    public final void setAdRequestListener(StringPairListener stringPairListener) {
        // do nothing
    }

    @Override
    public final void setAdSize(zzq adSize) {
        // do nothing
    }

    @Override
    public final void setManager(AdManagerListener manager) {
        // There is no null check, so passing null clears the stored listener.
        this.manager = manager;
    }

    @Override
    public final void setAppEventListener(zzw listener) {
        // do nothing
    }

    @Override
    public final void setAdHandler(yk handler) {
        // do nothing
    }

    @Override
    public final void setImmersive(boolean immersive) {
        // do nothing
    }

    @Override
    public final void setPaidEventListener(AdEventListener listener) {
        // do nothing
    }

    @Override
    public final void setVideoListener(mq listener) {
        // do nothing
    }

    @Override
    public final void setWindow(ObjectWrapper objectWrapper) {
        // do nothing
    }

    @Override
    public final void show() {
        // do nothing
    }

    @Override
    public final void pause() {
        // do nothing
    }

    @Override
    public final void stop() {
        // do nothing
    }

    @Override
    public final void resume() {
        // do nothing
    }

    @Override
    public final void start() {
        // do nothing
    }

    @Override
    public final void cleanup() {
        // do nothing
    }

    @Override
    public final void resetAds() {
        // do nothing
    }

    @Override
    public final void onActivityResumed() {
        // do nothing
    }

    @Override
    public final void onActivityStopped() {
        // do nothing
    }

    @Override
    public final zzq getAdSizeInfo() {
        // Null rather than a default size; callers must handle the absence.
        return null;
    }

    @Override
    public final AdManagerListener getManagerListener() {
        // Returns null even after setManager has stored a listener; the stored value can be read
        // only through the static getManager.
        return null;
    }

    @Override
    public final boolean isReady() {
        // Always false, in line with loadAd never producing an ad.
        return false;
    }

    @Override
    public final boolean loadAd(zzl request) {
        // Loading is not supported here: only a warning is logged and a callback is posted.
        g80.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // Posting defers the notifier, so it runs after loadAd has already returned false; it is
        // given this manager instance.
        a80.b.post(new LoadFailedNotifier(this));
        // The result is false whether or not a manager has been set.
        return false;
    }

    /**
     * Unlike loadAd, this variant neither logs nor posts anything, so the callback is never
     * invoked.
     */
    @Override
    public final void loadAdWithCallback(zzl request, AdLoadCallback callback) {
        // do nothing
    }

    @Override
    public final void onActivityPaused() {
        // do nothing
    }

    @Override
    public final void setMuted(boolean muted) {
        // do nothing
    }

    @Override
    public final Bundle getAdInfo() {
        // A new empty Bundle on every call, never null, so callers can read keys without a null
        // check.
        return new Bundle();
    }

    @Override
    public final ResponseInfo getAdMetadata() {
        return null;
    }

    @Override
    public final VideoControllerHandle getVideoController() {
        return null;
    }

    @Override
    public final StringPairListener getAdRequest() {
        return null;
    }

    @Override
    public final ObjectWrapper getObjectWrapper() {
        return null;
    }

    @Override
    public final String getAdUnitId() {
        return null;
    }

    @Override
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final String getMediationId() {
        return null;
    }
}
