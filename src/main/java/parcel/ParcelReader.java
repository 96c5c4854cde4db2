package parcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the tagged fields that ParcelWriter writes. readHeader gives a field's id; the read
 * methods then take its length and value.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /**
     * Reads the object's length and returns the position where the object ends.
     */
    public static int readObjectEnd(Parcel parcel) {
        int length = parcel.readInt();
        int start = parcel.dataPosition();
        // A negative length, or one that runs past the parcel's data, is rejected before any field
        // is read.
        if (length < 0 || start + length > parcel.dataSize()) {
            throw new BadParcelableException("Object length " + length + " at " + start);
        }
        // For example, a length of 36 read with the position then at 4 gives an end of 40.
        return start + length;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        // The header is the id itself, since ParcelWriter writes the id as a whole int.
        return header;
    }

    public static int readInt(Parcel parcel, int header) {
        // Int fields must declare length 4 and long fields length 8, as ParcelWriter writes them;
        // any other length throws.
        checkLength(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        checkLength(parcel, header, 8);
        return parcel.readLong();
    }

    /**
     * An empty field gives null.
     */
    public static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int length = parcel.readInt();
        // Length 0 is how writeParcelable marks a null written with writeNull.
        if (length == 0) {
            return null;
        }
        int end = parcel.dataPosition() + length;
        T value = creator.createFromParcel(parcel);
        // Jumps to the field's end, so a creator that reads less than the field still leaves the
        // reader at the next header.
        parcel.setDataPosition(end);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        int length = parcel.readInt();
        // A field the reader does not handle is passed over by its length.
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    /**
     * Throws when reading did not stop exactly at the object's end.
     */
    public static void checkEnd(Parcel parcel, int dataPos) {
        // dataPos is the end that readObjectEnd returned.
        if (parcel.dataPosition() != dataPos) {
            throw new BadParcelableException("Overread allowed size end=" + dataPos);
        }
    }

    private static void checkLength(Parcel parcel, int header, int expected) {
        int length = parcel.readInt();
        if (length != expected) {
            throw new BadParcelableException("Field " + getFieldId(header) + " has length " + length
                    + ", expected " + expected);
        }
    }
}
