/*
 * Client-side proxy for the ad inspector closed callback. It takes a parcel from D(), writes the
 * event into it with ac.d, and hands the parcel to f0 as transaction code 1, under the
 * IOnAdInspectorClosedListener descriptor.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.yb;

public final class AdInspectorClosedListenerProxy extends yb implements AdInspectorClosedListener {

    AdInspectorClosedListenerProxy(IBinder iBinder) {
        // The descriptor must match the one AdInspectorClosedListenerStub passes to its base
        // class, or the two ends will not pair up.
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public final void onAdInspectorClosed(zze event) {
        Parcel data = D();
        ac.d(data, event);
        // Code 1 is the case the stub's s4 dispatches to onAdInspectorClosed.
        f0(data, 1);
    }
}
