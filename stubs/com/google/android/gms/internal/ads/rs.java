// Stand-in for the ad SDK's ad callbacks base: not served here. The calls its subclasses answer.
package com.google.android.gms.internal.ads;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrapperUtil;

public abstract class rs {

    public abstract void A0(ObjectWrapper objectWrapper);

    public abstract void K0(ObjectWrapperUtil util, int value);

    public abstract void c();

    public abstract void c4(ObjectWrapper objectWrapper);

    public abstract void p3(ObjectWrapper objectWrapper, String text);

    public abstract ObjectWrapper q(String name);

    public abstract void s3(ms listener);

    public abstract void t2(ObjectWrapper objectWrapper);

    public abstract void z2(ObjectWrapper objectWrapper);
}
