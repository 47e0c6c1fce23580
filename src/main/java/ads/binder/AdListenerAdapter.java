/*
 * Adapts the binder-side listener callbacks to a client AdListener by forwarding each event to the
 * delegate. Every forward is skipped when the delegate is null. onAdPreloaded and onErrorCode are
 * dropped.
 */
package ads.binder;

import com.google.android.gms.ads.internal.client.zze;

import listener.AdListener;

public final class AdListenerAdapter extends AdListenerBase {
    /**
     * May be null, in which case every callback on this adapter does nothing.
     */
    private final AdListener delegate;

    public AdListenerAdapter(AdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAdClicked() {
        if (this.delegate != null) {
            this.delegate.onAdClicked();
        }
    }

    @Override
    public final void onAdClosed() {
        if (this.delegate != null) {
            this.delegate.onAdClosed();
        }
    }

    @Override
    public final void onAdFailedToLoad(zze fault) {
        if (this.delegate != null) {
            // fault.m0() is evaluated only when a delegate exists, so a null fault with no
            // delegate does not throw.
            this.delegate.onAdFailedToLoad(fault.m0());
        }
    }

    @Override
    public final void onAdImpression() {
        if (this.delegate != null) {
            this.delegate.onAdImpression();
        }
    }

    @Override
    public final void onAdLoaded() {
        if (this.delegate != null) {
            this.delegate.onAdLoaded();
        }
    }

    @Override
    public final void onAdOpened() {
        if (this.delegate != null) {
            this.delegate.onAdOpened();
        }
    }

    @Override
    public final void onAdPreloaded() {
        // do nothing
    }

    @Override
    public final void onErrorCode(int code) {
        // do nothing
    }
}
