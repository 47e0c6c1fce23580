/*
 * Declares a binder interface with a single callback that receives a zze event, which may be null.
 */
package ads.binder;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

import javax.annotation.Nullable;

public interface AdInspectorClosedListener extends IInterface {

    void onAdInspectorClosed(@Nullable zze event);
}
