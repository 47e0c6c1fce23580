/*
 * Receives paid events on the service side of the IOnPaidEventListener binder interface.
 * asInterface returns either a same-process implementation or a PaidEventListenerProxy. s4 decodes
 * transaction 1 and passes the event to onPaidEvent.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.zb;

/**
 * Base stub implementation for {@link PaidEventListener}.
 */
public abstract class PaidEventListenerStub extends zb implements PaidEventListener {

    public PaidEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    public static PaidEventListener asInterface(IBinder iBinder) {
        // A null binder gives null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");

        // When the binder belongs to this process, the local object is used directly and no
        // transaction takes place.
        if (local instanceof PaidEventListener) {
            return (PaidEventListener) local;
        }

        // Every remote binder gets a new proxy object on each call.
        return new PaidEventListenerProxy(iBinder);
    }

    @Override
    protected final boolean s4(int code, Parcel parcel, Parcel reply) {
        // Any code other than 1 returns false and leaves the reply empty.
        if (code == 1) {
            zzs event = (zzs) ac.a(parcel, zzs.CREATOR);
            ac.c(parcel);
            // The reply is written only after onPaidEvent returns; an exception from the subclass
            // means writeNoException is never reached.
            onPaidEvent(event);
            reply.writeNoException();
            return true;
        }
        
        return false;
    }
}
