/*
 * Builds a zzfg from a SafeParcel block. Each field is located by its id rather than by its
 * position. Ids 2, 3 and 4 are read as booleans; any other id is skipped. Fields that are absent
 * keep the default false.
 */
package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzfg;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's block ends; the loop must not read past it.
        int blockEnd = SafeParcelReader.validateObjectHeader(parcel);
        boolean first = false;
        boolean second = false;
        boolean third = false;

        while (parcel.dataPosition() < blockEnd) {
            int header = parcel.readInt();
            // The low 16 bits of a header hold the field id; a header whose low bits equal 3 fills
            // second. If an id appears twice, the later value wins.
            switch (header & 65535) {
                case 2:
                    first = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    second = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    third = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at blockEnd once the loop is done.
        SafeParcelReader.ensureAtEnd(parcel, blockEnd);
        return new zzfg(first, second, third);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new zzfg[size];
    }
}
