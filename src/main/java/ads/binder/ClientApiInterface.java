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
     * f2, Z3 and P1 all return LiteAdManagerInterface. ClientApiStub reaches them through codes 1,
     * 2 and 10.
     */
    LiteAdManagerInterface f2(ObjectWrapper objectWrapper, zzq zzq, String str, xz xzVar, int i);

    x20 b0(ObjectWrapper objectWrapper);

    LiteAdManagerInterface Z3(ObjectWrapper objectWrapper, zzq zzq, String str, xz xzVar, int i);

    /**
     * R is reached through code 9, with only a wrapper and a version int.
     */
    VideoController R(ObjectWrapper objectWrapper, int i);

    SearchAd R0(ObjectWrapper objectWrapper, String str, xz xzVar, int i);

    q20 J2(ObjectWrapper objectWrapper, xz xzVar, int i);

    LiteAdManagerInterface P1(ObjectWrapper objectWrapper, zzq zzq, String str, int i);

    ss h1(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2);
}
