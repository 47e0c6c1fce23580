/*
 * Abstract callback whose subclasses handle a failed and a successful ad load; the constructor
 * hands zb the string naming IAdLoadCallback.
 */
package ads.binder;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zb;

/**
 * Base stub for the callback of LiteAdManagerInterface.loadAdWithCallback.
 */
public abstract class AdLoadCallback extends zb {

    public AdLoadCallback() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    public abstract void onAdFailedToLoad(zze error);

    public abstract void onAdLoaded();
}
