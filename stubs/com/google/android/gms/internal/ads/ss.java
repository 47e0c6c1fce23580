// Stand-in for the ad SDK's overlay binder interface: not served here.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ss extends IInterface {
}
