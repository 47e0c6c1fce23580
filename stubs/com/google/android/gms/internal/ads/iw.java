// Stand-in for the ad SDK's ad-preloader callback binder interface: not served here.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface iw extends IInterface {
}
