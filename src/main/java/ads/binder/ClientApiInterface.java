/*
 * Lists the factory calls that ClientApiStub.s4 hands off to a subclass. Each transaction code
 * maps to one method, and the stub writes the returned interface into the reply.
 */
package ads.binder;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.q20;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.x20;
import com.google.android.gms.internal.ads.xz;

import wrapper.ObjectWrapper;

/**
 * Binder interface for creating ad components.
 */
public interface ClientApiInterface extends IInterface {

    /**
     * Transaction code 1.
     */
    LiteAdManagerInterface f2(ObjectWrapper context, zzq size, String adUnitId, xz versionInfo, int version);

    /**
     * Transaction code 8.
     */
    x20 b0(ObjectWrapper callback);

    /**
     * Transaction code 2.
     */
    LiteAdManagerInterface Z3(ObjectWrapper context, zzq size, String adUnitId, xz versionInfo, int version);

    /**
     * Transaction code 9.
     */
    VideoController R(ObjectWrapper context, int version);

    /**
     * Transaction code 3.
     */
    SearchAd R0(ObjectWrapper context, String adUnitId, xz versionInfo, int version);

    /**
     * Transaction code 15.
     */
    q20 J2(ObjectWrapper context, xz versionInfo, int version);

    /**
     * Transaction code 10; unlike codes 1 and 2, no xz argument is read.
     */
    LiteAdManagerInterface P1(ObjectWrapper context, zzq size, String adUnitId, int version);

    /**
     * Transaction code 5.
     */
    ss h1(ObjectWrapper callback, ObjectWrapper params);
}
