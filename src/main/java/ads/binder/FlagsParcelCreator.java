package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzfg;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int blockEnd = SafeParcelReader.validateObjectHeader(parcel);
        // Flags missing from the parcel stay false.
        boolean arg0 = false;
        boolean arg1 = false;
        boolean arg2 = false;

        // Fields may arrive in any order. Unknown ids are skipped, so a writer with extra fields
        // still parses.
        while (parcel.dataPosition() < blockEnd) {
            int fieldId = parcel.readInt();
            // The low 16 bits of the header hold the field id, so ids 2, 3 and 4 map to the three
            // flags.
            switch (fieldId & 65535) {
                case 2:
                    arg0 = SafeParcelReader.readBoolean(parcel, fieldId);
                    break;
                case 3:
                    arg1 = SafeParcelReader.readBoolean(parcel, fieldId);
                    break;
                case 4:
                    arg2 = SafeParcelReader.readBoolean(parcel, fieldId);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, blockEnd);
        return new zzfg(arg0, arg1, arg2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzfg[i];
    }
}
