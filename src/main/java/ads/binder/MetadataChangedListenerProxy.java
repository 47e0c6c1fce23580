/*
 * Proxy that forwards onMetadataChanged as transaction code 1. It adds no arguments to the parcel
 * from D() and passes that parcel to f0, under the IOnAdMetadataChangedListener descriptor.
 */
package ads.binder;

import android.os.IBinder;

import com.google.android.gms.internal.ads.yb;

public final class MetadataChangedListenerProxy extends yb implements MetadataChangedListener {

    MetadataChangedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    public final void onMetadataChanged() {
        f0(D(), 1);
    }
}
