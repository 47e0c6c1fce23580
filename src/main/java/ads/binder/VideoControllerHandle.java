package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of the video controller of an ad manager.
 */
public interface VideoControllerHandle extends IInterface {
}
