/*
 * Receives IOnAdMetadataChangedListener transactions and turns code 1 into a call to
 * onMetadataChanged. asInterface returns the local MetadataChangedListener when
 * queryLocalInterface finds one, and otherwise wraps the binder in MetadataChangedListenerProxy.
 * It has the same shape as AdMetadataListenerStub, but its descriptor differs, so a binder
 * registered for one interface is not returned as the other.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zb;

public abstract class MetadataChangedListenerStub extends zb implements MetadataChangedListener {

    protected MetadataChangedListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    protected final boolean s4(int code, Parcel data, Parcel reply) {
        // Code 1 is the only transaction; it carries no arguments.
        if (code == 1) {
            onMetadataChanged();
            reply.writeNoException();
            return true;
        }
        // Codes other than 1 return false, and nothing is written to the reply.
        return false;
    }

    public static MetadataChangedListener asInterface(IBinder iBinder)
    {
        // A null binder gives null rather than a proxy.
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
            // A local object of another type under this descriptor is not cast; the binder is
            // wrapped in a proxy instead.
            if (queryLocalInterface instanceof MetadataChangedListener) {
                return (MetadataChangedListener) queryLocalInterface;
            } else {
                return new MetadataChangedListenerProxy(iBinder);
            }
        }
    }
}
