// Stand-in for the ad SDK's logger: not served here. Warnings go to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class g80 {

    public static void d(String message) {
        Log.w("Ads", message);
    }
}
