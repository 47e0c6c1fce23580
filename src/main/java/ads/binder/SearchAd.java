package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the search ad that ClientApiInterface.R0 gives.
 */
public interface SearchAd extends IInterface {
}
