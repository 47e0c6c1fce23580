/*
 * Client-side proxy for PaidEventListener. It packages a paid event and sends it over the binder
 * as transaction 1, the only code that PaidEventListenerStub.s4 accepts.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzs;
import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.yb;

public final class PaidEventListenerProxy extends yb implements PaidEventListener {

    PaidEventListenerProxy(IBinder remote) {
        // Must match the descriptor in PaidEventListenerStub, or the remote side will not treat
        // the call as this interface.
        super(remote, "com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    /**
     * Sends the paid event to the remote listener as transaction 1.
     */
    @Override
    public final void onPaidEvent(zzs event) {
        Parcel data = D();
        // The event is written with ac.d and read back in the stub with ac.a against zzs.CREATOR,
        // so both sides must use the same parcelable type.
        ac.d(data, event);
        f0(data, 1);
    }
}
