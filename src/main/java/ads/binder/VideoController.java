package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the video controller that ClientApi2.R gives.
 */
public interface VideoController extends IInterface {
}
