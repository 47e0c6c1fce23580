/*
 * Server-side dispatcher for the ad inspector closed interface. s4 handles only transaction code
 * 1: it reads the parcelable event, passes it to onAdInspectorClosed and marks the reply as having
 * no exception. Any other code returns false without touching the parcels.
 */
package ads.binder;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.zb;

public abstract class AdInspectorClosedListenerStub extends zb implements AdInspectorClosedListener {

    public AdInspectorClosedListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    protected final boolean s4(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                // ac.a reads the event with zze.CREATOR, mirroring the proxy's ac.d write, so the
                // order of fields in the parcel must stay the same at both ends.
                zze event = (zze) ac.a(data, zze.CREATOR);
                ac.c(data);
                onAdInspectorClosed(event);
                // The no-exception marker is written only after onAdInspectorClosed returns, so an
                // exception thrown by the callback skips it.
                reply.writeNoException();
                return true;
        }
        return false;
    }
}
