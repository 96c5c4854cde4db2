package parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as tagged fields that ParcelReader reads back in any order. The object starts
 * with its length in bytes; each field is its id, its length in bytes, then its value.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /**
     * Reserves the object's length word and returns the position that endObject needs.
     */
    public static int beginObject(Parcel dest) {
        return beginLength(dest);
    }

    public static void endObject(Parcel dest, int dataPos) {
        endLength(dest, dataPos);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt(id);
        // The fixed lengths 4 and 8 are what ParcelReader checks.
        dest.writeInt(4);
        dest.writeInt(value);
    }

    public static void writeLong(Parcel dest, int id, long value) {
        dest.writeInt(id);
        dest.writeInt(8);
        dest.writeLong(value);
    }

    /**
     * A null value is written as an empty field when writeNull is set, and left out otherwise.
     */
    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                dest.writeInt(id);
                // Length 0 and no value, which readParcelable turns into null.
                dest.writeInt(0);
            }
            return;
        }
        dest.writeInt(id);
        int pos = beginLength(dest);
        value.writeToParcel(dest, flags);
        endLength(dest, pos);
    }

    private static int beginLength(Parcel dest) {
        int pos = dest.dataPosition();
        // Placeholder for the length, overwritten by endLength.
        dest.writeInt(0);
        return pos;
    }

    private static void endLength(Parcel dest, int pos) {
        int end = dest.dataPosition();
        dest.setDataPosition(pos);
        // The length counts only the bytes after the length word: a start at 8 and an end at 48
        // give 48 − 8 − 4 = 36.
        dest.writeInt(end - pos - 4);
        // Returns to the end so that writing carries on after the object.
        dest.setDataPosition(end);
    }
}
