package ads.binder;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Posted by LiteAdManager.loadAd: tells the listener given with setManager that the load failed.
 */
final class LoadFailedNotifier implements Runnable {
    final LiteAdManager manager;

    LoadFailedNotifier(LiteAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        AdManagerListener listener = LiteAdManager.getManager(this.manager);
        if (listener != null) {
            listener.onAdFailedToLoad(new zze(1, "The platform's ad service is missing or out of date.", "com.google.android.gms.ads", null, null));
        }
    }
}
