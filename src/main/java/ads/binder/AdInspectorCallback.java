package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the ad inspector callback.
 */
public interface AdInspectorCallback extends IInterface {
}
