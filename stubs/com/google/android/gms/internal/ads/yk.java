// Stand-in for the ad SDK's ad handler type: not served here.
package com.google.android.gms.internal.ads;

public interface yk {
}
