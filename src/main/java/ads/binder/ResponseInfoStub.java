/*
 * Serves IResponseInfo transactions by calling the ResponseInfo getter that matches each code and
 * writing its value into the reply. Codes 1 and 2 write strings, code 3 writes a typed list, and
 * codes 4 and 5 write a parcelable through ac.e. Code 5 takes its value from the zp0 type rather
 * than the interface.
 */
package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.zb;
import com.google.android.gms.internal.ads.zp0;

import java.util.List;

/**
 * Base stub implementation for {@link ResponseInfo}.
 */
public abstract class ResponseInfoStub extends zb implements ResponseInfo {

    @Override
    protected final boolean s4(int code, Parcel data, Parcel reply) {
        // Each handled case writes no-exception first and then its value, so the caller must read
        // them in the same order.
        switch (code) {
            case 1 -> {
                // Only code 5 casts this to zp0, so a subclass that is not a zp0 throws
                // ClassCastException there.
                String mediationAdapterClassName = f();
                reply.writeNoException();
                reply.writeString(mediationAdapterClassName);
                return true;
            }
            case 2 -> {
                String responseId = zzh();
                reply.writeNoException();
                reply.writeString(responseId);
                return true;
            }
            case 3 -> {
                List adapterResponses = g();
                reply.writeNoException();
                // writeTypedList expects Parcelable elements; a null list is written as a null
                // marker.
                reply.writeTypedList(adapterResponses);
                return true;
            }
            case 4 -> {
                Parcelable parcelable = d();
                reply.writeNoException();
                ac.e(reply, parcelable);
                return true;
            }
            case 5 -> {
                // u4() belongs to zp0, not to ResponseInfo.
                Parcelable parcelable = ((zp0) this).u4();
                reply.writeNoException();
                ac.e(reply, parcelable);
                return true;
            }
            default -> {
                // Unknown codes leave the reply untouched.
                return false;
            }
        }

    }

    public ResponseInfoStub() {
        // The descriptor is fixed here, so every subclass serves the IResponseInfo interface.
        super("com.google.android.gms.ads.internal.client.IResponseInfo");
    }
}
