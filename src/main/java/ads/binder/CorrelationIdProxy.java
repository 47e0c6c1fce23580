/*
 * Client-side binder proxy labelled with the ICorrelationIdProvider descriptor; it declares no
 * methods of its own.
 */
package ads.binder;

import android.os.IBinder;

import com.google.android.gms.internal.ads.yb;

public final class CorrelationIdProxy extends yb {

    CorrelationIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
    }

}
