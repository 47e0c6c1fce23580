// Stand-in for the ad SDK's adapter-creator binder interface: not served here.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface xz extends IInterface {
}
