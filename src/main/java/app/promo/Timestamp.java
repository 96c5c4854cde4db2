/*
 * Holds a version code, seconds and nanoseconds in final fields. Equality and hashing cover all
 * three fields. writeToParcel writes them as tagged fields through ParcelWriter.
 */
package app.promo;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;

import gamesimpl.ParcelableBase;

import parcel.ParcelWriter;

/**
 * A point in time as seconds and nanoseconds, with the version of its parcel form; TimestampCreator
 * rebuilds it from a parcel.
 */
public final class Timestamp extends ParcelableBase {
    public static final Parcelable.Creator<Timestamp> CREATOR = new TimestampCreator();

    private final int versionCode;
    private final long seconds;
    private final long nanos;

    public Timestamp(int versionCode, long seconds, long nanos) {
        this.versionCode = versionCode;
        this.seconds = seconds;
        this.nanos = nanos;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Timestamp)) {
            return false;
        }
        Timestamp t = (Timestamp) other;
        // The version code is compared too, so the same seconds and nanos under different versions
        // are unequal.
        return versionCode == t.versionCode && seconds == t.seconds && nanos == t.nanos;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(versionCode, seconds, nanos);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObject reserves a length word and returns its position; endObject needs that
        // position to fill in the byte count, here 44 (12 for the int field, 16 for each long).
        int dataPos = ParcelWriter.beginObject(dest);
        // The ids 1, 2 and 3 are what a reader keys on, so they must stay fixed.
        ParcelWriter.writeInt(dest, 1, versionCode);
        ParcelWriter.writeLong(dest, 2, seconds);
        ParcelWriter.writeLong(dest, 3, nanos);
        ParcelWriter.endObject(dest, dataPos);
    }
}
