/*
 * Rebuilds a Timestamp from a parcel by reading numbered fields up to the end offset that
 * readObjectEnd returns. It then calls the three-argument Timestamp constructor with the values
 * collected.
 */
package app.promo;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class TimestampCreator implements Parcelable.Creator
{
    @Override
    public final Timestamp createFromParcel(Parcel parcel)
    {
        int dataPos = ParcelReader.readObjectEnd(parcel);
        int versionCode = 0;
        long seconds = 0L;
        long nanos = 0L;
        // Id 1 is read as an int version code, and ids 2 and 3 as longs for seconds and nanos. Any
        // other id is skipped. Absent fields stay 0, so an object with no fields yields
        // Timestamp(0, 0, 0).
        while (parcel.dataPosition() < dataPos)
        {
            int parcelableHeader = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(parcelableHeader);
            switch (fieldId)
            {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, parcelableHeader);
                    break;
                case 2:
                    seconds = ParcelReader.readLong(parcel, parcelableHeader);
                    break;
                case 3:
                    nanos = ParcelReader.readLong(parcel, parcelableHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, parcelableHeader);
            }
        }
        ParcelReader.checkEnd(parcel, dataPos);
        return new Timestamp(versionCode, seconds, nanos);
    }

    @Override
    public final Timestamp[] newArray(int size)
    {
        return new Timestamp[size];
    }
}
