// Stand-in for the ad SDK's three-flag options parcel: not served here. Written as the safe parcel
// that FlagsParcelCreator reads (fields 2 to 4).
package com.google.android.gms.ads.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.binder.FlagsParcelCreator;

public final class zzfg extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzfg> CREATOR = new FlagsParcelCreator();

    public final boolean first;
    public final boolean second;
    public final boolean third;

    public zzfg(boolean first, boolean second, boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 2, first);
        SafeParcelWriter.writeBoolean(parcel, 3, second);
        SafeParcelWriter.writeBoolean(parcel, 4, third);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
