// Stand-in for the ad SDK's pair-of-ints parcel: not served here. Written as the safe parcel that
// AdSizeCreator reads.
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.binder.AdSizeCreator;

public final class zzfa extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzfa> CREATOR = new AdSizeCreator();

    public final int first;
    public final int second;

    public zzfa(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, first);
        SafeParcelWriter.writeInt(parcel, 2, second);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
