// Stand-in for the ad SDK's app-event listener type: not served here.
package com.google.android.gms.ads.internal.client;

public final class zzw {
}
