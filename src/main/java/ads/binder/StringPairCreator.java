/*
 * Rebuilds a zzc from a safe-parcel stream of two string fields. Id 1 becomes the first
 * constructor argument and id 2 the second. Unknown ids are skipped, and absent fields stay null.
 */
package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link zzc} from its safe-parcel form.
 */
public final class StringPairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Example: a parcel carrying only field 2 = "b" leaves first null and returns zzc(null,
        // "b").
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            switch ((char) header) {
                case 1:
                    // If an id is repeated, the later string overwrites the earlier one.
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not stop exactly at the object's end offset, so an overrunning
        // field is not silently accepted.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzc[size];
    }
}
