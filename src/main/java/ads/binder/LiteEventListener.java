package ads.binder;

import com.google.android.gms.ads.internal.client.zzs;

/**
 * Paid event listener that ignores every event.
 */
public final class LiteEventListener extends PaidEventListenerStub {

    /**
     * Paid events are dropped: nothing is recorded or forwarded.
     */
    @Override
    public final void onPaidEvent(zzs value) {

    }
}
