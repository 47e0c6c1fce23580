// Stand-in for the ad SDK's ad-request parcel: not served here.
package com.google.android.gms.ads.internal.client;

public final class zzl {
}
