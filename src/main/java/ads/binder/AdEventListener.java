package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the paid event listener that an ad manager takes.
 */
public interface AdEventListener extends IInterface {
}
