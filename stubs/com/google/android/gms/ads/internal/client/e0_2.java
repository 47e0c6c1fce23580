// Stand-in for one part of the ad SDK's client factory: not served here.
package com.google.android.gms.ads.internal.client;

public final class e0_2 {
}
