// Stand-in for the ad SDK's click listener type: not served here.
package com.google.android.gms.internal.ads;

public interface a50 {
}
