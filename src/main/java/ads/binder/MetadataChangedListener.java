/*
 * Declares a binder interface with one callback, which takes no arguments, for metadata changes.
 */
package ads.binder;

import android.os.IInterface;

public interface MetadataChangedListener extends IInterface {

    void onMetadataChanged();
}
