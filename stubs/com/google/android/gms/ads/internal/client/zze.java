// Stand-in for the ad SDK's ad-error parcel: not served here. Code, message, domain, the error that
// caused it and a response-info binder, written as the safe parcel that AdInspectorEventCreator reads.
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import ads.binder.AdInspectorEventCreator;
import error.AdError;

public final class zze extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zze> CREATOR = new AdInspectorEventCreator();

    public final int code;
    public final String message;
    public final String domain;
    public final zze cause;
    public final IBinder responseInfo;

    public zze(int code, String message, String domain, zze cause, IBinder responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }

    public AdError m0() {
        return new AdError(code, message, domain, cause == null ? null : cause.m0());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, code);
        SafeParcelWriter.writeString(parcel, 2, message, false);
        SafeParcelWriter.writeString(parcel, 3, domain, false);
        SafeParcelWriter.writeParcelable(parcel, 4, cause, flags, false);
        SafeParcelWriter.writeIBinder(parcel, 5, responseInfo, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
