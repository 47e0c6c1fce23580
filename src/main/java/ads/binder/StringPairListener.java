package ads.binder;

import android.os.IInterface;

/**
 * A listener for string pair events.
 */
public interface StringPairListener extends IInterface {

    /**
     * Callback that receives two string values per event, in the order given.
     */
    void onStringPair(String first, String second);
}
