// Stand-in for the ad SDK's native-ad-loader binder interface: not served here.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface q20 extends IInterface {
}
