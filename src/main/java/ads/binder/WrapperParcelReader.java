package ads.binder;

import android.os.IBinder;
import android.os.Parcel;

import wrapper.ObjectWrapper;

public final class WrapperParcelReader {

    /**
     * Reads an object wrapper binder from the reply and recycles the parcel.
     */
    public static ObjectWrapper readObjectWrapper(Parcel parcel) {
        // The parcel is recycled before returning, so callers must not read from it afterwards.
        IBinder strongBinder = parcel.readStrongBinder();
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(strongBinder);
        parcel.recycle();
        return result;
    }
}
