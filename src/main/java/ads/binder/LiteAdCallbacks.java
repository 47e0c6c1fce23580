/*
 * Implements rs with no behaviour: every void override returns at once without reading its
 * arguments, and q returns null for any name.
 */
package ads.binder;

import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.rs;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrapperUtil;

/**
 * Callbacks that ignore every event.
 */
public final class LiteAdCallbacks extends rs {

    @Override
    public final void A0(ObjectWrapper objectWrapper) {

    }

    @Override
    public final void K0(ObjectWrapperUtil util, int value) {

    }

    @Override
    public final void c() {

    }

    @Override
    public final synchronized void c4(ObjectWrapper objectWrapper) {

    }

    @Override
    public final void p3(ObjectWrapper objectWrapper, String text) {

    }

    @Override
    public final ObjectWrapper q(String name) {
        // No name ever resolves, so callers must handle a null wrapper.
        return null;
    }

    @Override
    public final void s3(ms listener) {

    }

    @Override
    public final void t2(ObjectWrapper objectWrapper) {

    }

    @Override
    public final void z2(ObjectWrapper objectWrapper) {

    }
}
