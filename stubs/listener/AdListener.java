// Stand-in for the ad SDK's ad listener: not served here. Each ad event is a call that does nothing
// unless a subclass overrides it.
package listener;

import error.AdError;

public abstract class AdListener {

    public AdListener(int unused) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onPayloadLoaded(Object payload) {
    }
}
