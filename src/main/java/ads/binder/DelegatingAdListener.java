/*
 * Forwards ad callbacks to a delegate that can be replaced at any time. A single lock guards the
 * delegate field. Each callback holds the lock while it calls the delegate, so setDelegate waits
 * until any callback in progress returns. Callbacks that arrive while no delegate is set are
 * dropped.
 */
package ads.binder;

import error.AdError;
import listener.AdListener;

/**
 * AdListener that forwards all of its callbacks to a settable delegate.
 */
public class DelegatingAdListener extends AdListener {
    /**
     * Guards delegate; because Java monitors are reentrant, a delegate that calls setDelegate from
     * inside a callback on the same thread does not deadlock.
     */
    private final Object lock = new Object();

    /**
     * Null until setDelegate is called, and null again if setDelegate(null) is called.
     */
    private AdListener delegate;

    public DelegatingAdListener() {
        super(0);
    }

    @Override
    public final void onAdClicked() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdClicked();
            }
        }
    }

    @Override
    public final void onAdClosed() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdClosed();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdFailedToLoad(error);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdImpression();
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdOpened() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdOpened();
            }
        }
    }

    /**
     * Sets the wrapped AdListener.
     */
    public final void setDelegate(AdListener adListener) {
        // Takes the lock, so the new delegate receives only callbacks that start after this
        // returns.
        synchronized (this.lock) {
            this.delegate = adListener;
        }
    }
}
