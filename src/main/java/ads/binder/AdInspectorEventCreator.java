/*
 * Rebuilds a zze from its safe-parcel form. It reads field headers until the end offset taken from
 * the object header, and stores each known field id (1 to 5) in a local. Unknown ids are skipped.
 * Field 4 is itself a zze read through zze.CREATOR, so events can nest. Any field that never
 * appears keeps its default: 0 for the number and null for the two strings, the nested event and
 * the binder.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link zze} from its safe-parcel form.
 */
public final class AdInspectorEventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end position returned here bounds the loop, so fields that belong to an enclosing
        // object are never read as part of this one.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If a field id appears twice, the later value wins, because each case simply overwrites
        // its local.
        int number = 0;
        String first = null;
        String second = null;
        zze nested = null;
        IBinder iBinder = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            switch ((char) header) {
                case 1:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    nested = SafeParcelReader.createParcelable(parcel, header, zze.CREATOR);
                    break;
                case 5:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Skipping an unknown id moves past that field's encoded length, so the next
                    // readInt lands on a header again.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at end; a field that overran the object makes this check fail
        // instead of returning a partly read zze.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel holding only field 1 = 7 and field 2 = "x" yields zze(7, "x", null,
        // null, null).
        return new zze(number, first, second, nested, iBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zze[size];
    }
}
