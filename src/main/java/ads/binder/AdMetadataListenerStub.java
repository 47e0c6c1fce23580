/*
 * Receives IAdMetadataListener transactions and turns code 1 into a call to onAdMetadataChanged.
 * asInterface turns a raw IBinder into an AdMetadataListener: it returns the local object when
 * queryLocalInterface finds one of that type, and otherwise wraps the binder in
 * AdMetadataListenerProxy. Both paths use the same descriptor string, which must match the one the
 * proxy sends under.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zb;

public abstract class AdMetadataListenerStub extends zb implements AdMetadataListener {

    protected AdMetadataListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    protected final boolean s4(int code, Parcel data, Parcel reply) {
        // Code 1 is the only transaction; it carries no arguments.
        if (code == 1) {
            onAdMetadataChanged();
            reply.writeNoException();
            return true;
        }
        // Codes other than 1 are reported as unhandled, and nothing is written to the reply.
        return false;
    }

    public static AdMetadataListener asInterface(IBinder iBinder)
    {
        // A null binder gives null rather than a proxy, so callers must check the result.
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
            // A local object that does not implement AdMetadataListener is not cast; the binder is
            // wrapped in a proxy instead.
            if (queryLocalInterface instanceof AdMetadataListener) {
                return (AdMetadataListener) queryLocalInterface;
            } else {
                return new AdMetadataListenerProxy(iBinder);
            }
        }
    }
}
