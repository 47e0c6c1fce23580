/*
 * Rebuilds a zzfa from a safe-parcel stream of two int fields. Id 1 becomes the first constructor
 * argument and id 2 the second. Unknown ids are skipped, and missing ones default to 0.
 */
package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzfa;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link zzfa} from its safe-parcel form.
 */
public final class AdSizeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // The locals are declared in reverse order, but the switch still maps field 1 to first and
        // field 2 to second.
        int second = 0;
        int first = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            switch ((char) header) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping by the field's encoded size keeps the loop aligned on the next
                    // header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel carrying only field 2 = 50 leaves first at 0 and returns zzfa(0, 50).
        return new zzfa(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzfa[size];
    }
}
