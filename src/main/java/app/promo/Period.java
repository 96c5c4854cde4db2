/*
 * Immutable Parcelable holding a millisecond range and two Timestamp values, checked at
 * construction. writeToParcel emits fields 1 to 4 with the same numbering that PeriodCreator reads
 * back. equals and hashCode use the same four fields, so equal periods hash alike.
 */
package app.promo;

import android.os.Parcel;
import android.os.Parcelable;

import common.ObjectUtils;
import util.Preconditions;

import gamesimpl.ParcelableBase;

import parcel.ParcelWriter;

public final class Period extends ParcelableBase {
    private final long startMillis;
    private final long endMillis;
    private final Timestamp start;
    private final Timestamp end;

    /**
     * startMillis must not be -1, and both Timestamps must be non-null. endMillis is not checked,
     * so an end earlier than the start is accepted.
     */
    public Period(long startMillis, long endMillis, Timestamp start, Timestamp end) {
        Preconditions.checkState(startMillis != -1);
        Preconditions.checkNotNull(start);
        Preconditions.checkNotNull(end);
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.start = start;
        this.end = end;
    }

    @Override
	public boolean equals(Object other) {
		// The type test comes first, so null and objects of other types return false before any
		// field is read.
		if (!(other instanceof Period)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        Period p = (Period) other;
        return ObjectUtils.equal(startMillis, p.startMillis) && ObjectUtils.equal(endMillis, p.endMillis)
                && ObjectUtils.equal(start, p.start) && ObjectUtils.equal(end, p.end);
	}

	public static final Parcelable.Creator<Period> CREATOR = new PeriodCreator();

    @Override
    public int hashCode() {
        return ObjectUtils.hash(startMillis, endMillis, start, end);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These field ids must match the cases in PeriodCreator: 1 is startMillis, 2 endMillis, 3
        // start and 4 end. Renumbering one side alone would load values into the wrong fields or
        // skip them.
        int dataPos = ParcelWriter.beginObject(dest);
        ParcelWriter.writeLong(dest, 1, getStartMillis());
        ParcelWriter.writeLong(dest, 2, getEndMillis());
        ParcelWriter.writeParcelable(dest, 3, getStart(), flags, false);
        ParcelWriter.writeParcelable(dest, 4, getEnd(), flags, false);
        ParcelWriter.endObject(dest, dataPos);
    }

    public Timestamp getStart() {
        return start;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public Timestamp getEnd()
    {
        return end;
    }
}
