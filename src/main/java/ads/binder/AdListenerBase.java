package ads.binder;

import com.google.android.gms.internal.ads.zb;

/**
 * Base stub implementation for {@link AdManagerListener}.
 */
public abstract class AdListenerBase extends zb implements AdManagerListener {

    public AdListenerBase() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }
}
