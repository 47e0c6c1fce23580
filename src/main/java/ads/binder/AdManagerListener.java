/*
 * Callbacks for an ad's stages: load, preload, impression, open, click, close, and failure
 * reported as a zze or an int code.
 */
package ads.binder;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder interface of the listener that LiteAdManager.setManager takes.
 */
public interface AdManagerListener extends IInterface {

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(zze fault);

    void onAdImpression();

    void onAdLoaded();

    void onAdOpened();

    void onAdPreloaded();

    void onErrorCode(int code);
}
