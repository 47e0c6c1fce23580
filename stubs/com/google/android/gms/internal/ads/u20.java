// Stand-in for one part of the ad SDK's client factory: not served here.
package com.google.android.gms.internal.ads;

public final class u20 {
}
