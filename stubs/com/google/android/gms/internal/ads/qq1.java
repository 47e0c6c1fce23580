// Stand-in for the ad SDK's built component: not served here. Its products are null (see hf0).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public final class qq1 {

    public IInterface b() {
        return null;
    }

    public IInterface zza() {
        return null;
    }

    public IInterface e() {
        return null;
    }
}
