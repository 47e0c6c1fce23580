// Stand-in for the ad SDK's main-thread helper: not served here. Holds the main-thread handler.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class a80 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
