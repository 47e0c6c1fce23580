// Stand-in for the ad SDK's ad-overlay binder interface: not served here.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface x20 extends IInterface {
}
