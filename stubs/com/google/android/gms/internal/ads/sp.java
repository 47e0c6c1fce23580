// Stand-in for the ad SDK's flags: not served here. A flag holds its default value; K3 is the
// lowest client version given the newer ad manager core, the version this client declares.
package com.google.android.gms.internal.ads;

public final class sp {
    public static final sp K3 = new sp(221310000);

    final Object value;

    private sp(Object value) {
        this.value = value;
    }
}
