// Stand-in for the ad SDK's object wrapper: not served here. An object held in a binder, to be had
// again in this process through ObjectWrapperUtil.
package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    class Stub extends Binder implements ObjectWrapper {
        final Object object;

        public Stub(Object object) {
            this.object = object;
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            return binder == null ? null : (ObjectWrapper) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
