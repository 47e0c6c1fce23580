// Stand-in for the ad SDK's event component: not served here.
package com.google.android.gms.internal.ads;

public final class op {
}
