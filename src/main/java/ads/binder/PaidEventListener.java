package ads.binder;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzs;

/**
 * Binder interface that receives paid events.
 */
public interface PaidEventListener extends IInterface {

    /**
     * Called once per paid event. The proxy sends it as transaction 1.
     */
    void onPaidEvent(zzs event);
}
