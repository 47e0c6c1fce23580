// Stand-in for the ad SDK's callbacks listener type: not served here.
package com.google.android.gms.internal.ads;

public interface ms {
}
