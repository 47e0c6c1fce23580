package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the search ad that ClientApi2.R0 gives.
 */
public interface SearchAd extends IInterface {
}
