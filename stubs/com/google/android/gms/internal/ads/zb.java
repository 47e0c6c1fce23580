// Stand-in for the ad SDK's binder stub base: not served here. A Binder under a descriptor that
// answers each call through s4; codes s4 leaves (false) go to Binder's own handling.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zb extends Binder implements IInterface {

    protected zb(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean s4(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(getInterfaceDescriptor());
            if (s4(code, data, reply)) {
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
