// Stand-in for the ad SDK's flag reader: not served here. A flag reads as its default value.
package com.google.android.gms.internal.ads;

public final class rp {

    public Object b(sp flag) {
        return flag.value;
    }
}
