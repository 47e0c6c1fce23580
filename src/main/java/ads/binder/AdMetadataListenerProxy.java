/*
 * Proxy that forwards onAdMetadataChanged as transaction code 1. It adds no arguments to the
 * parcel from D() and passes that parcel to f0.
 */
package ads.binder;

import android.os.IBinder;

import com.google.android.gms.internal.ads.yb;

public final class AdMetadataListenerProxy extends yb implements AdMetadataListener {

    AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onAdMetadataChanged() {
        f0(D(), 1);
    }
}
