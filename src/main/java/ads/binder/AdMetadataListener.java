/*
 * Declares a binder interface with one callback, which takes no arguments, for ad metadata
 * changes.
 */
package ads.binder;

import android.os.IInterface;

public interface AdMetadataListener extends IInterface {

    void onAdMetadataChanged();
}
