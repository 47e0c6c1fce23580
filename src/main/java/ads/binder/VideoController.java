package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the video controller that ClientApiInterface.R gives.
 */
public interface VideoController extends IInterface {
}
