/*
 * Declares the ad manager operations as a binder interface. It groups listener and option setters,
 * two load entry points, lifecycle and activity hooks, and getters for size, metadata, the video
 * controller, the wrapped object, the ad unit and mediation details. LiteAdManager has an override
 * for each method declared here.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzfg;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.a50;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.yk;

import wrapper.ObjectWrapper;

/**
 * Binder interface of the ad manager.
 */
public interface LiteAdManagerInterface extends IInterface {

    boolean isLoading();

    void setAdListener(zzfg listener);

    void setVideoListener(mq listener);

    void setAdClickListener(a50 listener);

    void pause();

    void resume();

    void setAdHandler(yk handler);

    void destroy();

    void setAdInspectorCallback(PaidEventListener paidEventListener);

    void start();

    void setAppEventListener(zzw listener);

    void stop();

    void cleanup();

    void setPaidEventListener(AdEventListener listener);

    void show();

    void setAdLoadListener(CorrelationIdProxy correlationIdProxy);

    void setAdSize(zzq adSize);

    /**
     * Reports the outcome through its return value; LiteAdManager always returns false.
     */
    boolean loadAd(zzl request);

    void resetAds();

    /**
     * LiteAdManager returns a new empty Bundle here rather than null.
     */
    Bundle getAdInfo();

    zzq getAdSizeInfo();

    /**
     * Not tied to setManager by this contract; LiteAdManager returns null here even after a
     * manager is set.
     */
    AdManagerListener getManagerListener();

    boolean isReady();

    void setAdRequestListener(StringPairListener stringPairListener);

    StringPairListener getAdRequest();

    /**
     * Variant of loadAd that returns nothing and is meant to report through the given callback.
     */
    void loadAdWithCallback(zzl request, AdLoadCallback callback);

    void setMuted(boolean muted);

    ObjectWrapper getObjectWrapper();

    VideoControllerHandle getVideoController();

    ResponseInfo getAdMetadata();

    void setImmersive(boolean immersive);

    void setAdInspectorListener(AdInspectorCallback callback);

    String getAdUnitId();

    void setWindow(ObjectWrapper objectWrapper);

    void onActivityResumed();

    void onActivityStopped();

    void onActivityPaused();

    /**
     * Stores the manager listener; see getManagerListener for how reading it back can differ.
     */
    void setManager(AdManagerListener manager);

    String getMediationAdapterClassName();

    String getMediationId();
}
