// Stand-in for the ad SDK's version-info parcel: not served here. Holds what the client declares.
package com.google.android.gms.internal.ads;

public final class zzcfo {
    public final int a;
    public final int b;
    public final boolean c;
    public final boolean d;

    public zzcfo(int a, int b, boolean c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
