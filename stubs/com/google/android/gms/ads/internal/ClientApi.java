// Stand-in for the ad SDK's client API: not served here. Without the platform's ad service every ad
// manager it makes is a LiteAdManager, which refuses loads, and it makes no other component (null).
package com.google.android.gms.ads.internal;

import ads.binder.ClientApiStub;
import ads.binder.LiteAdManager;
import ads.binder.LiteAdManagerInterface;
import ads.binder.SearchAd;
import ads.binder.VideoController;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.q20;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.x20;
import com.google.android.gms.internal.ads.xz;

import wrapper.ObjectWrapper;

public final class ClientApi extends ClientApiStub {

    @Override
    public LiteAdManagerInterface f2(ObjectWrapper context, zzq size, String adUnitId, xz versionInfo, int version) {
        return new LiteAdManager();
    }

    @Override
    public LiteAdManagerInterface Z3(ObjectWrapper context, zzq size, String adUnitId, xz versionInfo, int version) {
        return new LiteAdManager();
    }

    @Override
    public LiteAdManagerInterface P1(ObjectWrapper context, zzq size, String adUnitId, int version) {
        return new LiteAdManager();
    }

    @Override
    public x20 b0(ObjectWrapper callback) {
        return null;
    }

    @Override
    public VideoController R(ObjectWrapper context, int version) {
        return null;
    }

    @Override
    public SearchAd R0(ObjectWrapper context, String adUnitId, xz versionInfo, int version) {
        return null;
    }

    @Override
    public q20 J2(ObjectWrapper context, xz versionInfo, int version) {
        return null;
    }

    @Override
    public ss h1(ObjectWrapper callback, ObjectWrapper params) {
        return null;
    }
}
