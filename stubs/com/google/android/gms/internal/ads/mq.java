// Stand-in for the ad SDK's video listener type: not served here.
package com.google.android.gms.internal.ads;

public interface mq {
}
