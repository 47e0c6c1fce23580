package ads.binder;

import com.google.android.gms.ads.internal.client.zze;

import listener.AdListener;

/**
 * Load callback that forwards its results to an AdListener, passing a payload on success.
 */
public final class PayloadAdListener extends AdLoadCallback {
    private final Object payload;
    private final AdListener delegate;

    /**
     * @param delegate the delegate to use
     * @param payload  the payload to pass when the ad is loaded
     */
    public PayloadAdListener(AdListener delegate, Object payload) {
        this.delegate = delegate;
        this.payload = payload;
    }
    
    @Override
    public final void onAdFailedToLoad(zze error) {
        if (this.delegate != null) {
            // The error must be non-null when a delegate is set, because m0 is called on it.
            this.delegate.onAdFailedToLoad(error.m0());
        }
    }

    @Override
    public final void onAdLoaded() {
        // Success is reported only with a non-null payload. With a null payload, a successful load
        // never reaches the delegate.
        if (this.delegate != null && this.payload != null) {
            this.delegate.onPayloadLoaded(this.payload);
        }
    }
}
