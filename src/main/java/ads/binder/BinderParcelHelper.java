/*
 * Reads a binder argument as an ObjectWrapper and then runs ac.c on a second parcel, so callers
 * read their last binder argument and make the ac.c call in one step.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ac;

import wrapper.ObjectWrapper;

public final class BinderParcelHelper {

    /**
     * Reads an object wrapper.
     */
    public static ObjectWrapper readObjectWrapper(Parcel parcel, Parcel data) {
        IBinder iBinder = parcel.readStrongBinder();
        ObjectWrapper iObjectWrapper = ObjectWrapper.Stub.asInterface(iBinder);
        // ClientApiStub passes the same parcel as both arguments, so this call takes the place of
        // its separate ac.c call.
        ac.c(data);
        return iObjectWrapper;
    }
}
