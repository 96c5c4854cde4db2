/*
 * Rebuilds a Period from a parcel by reading numbered fields up to the end offset that
 * readObjectEnd returns. It then passes them to the Period constructor, whose checks apply to
 * whatever was read.
 */
package app.promo;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class PeriodCreator implements Parcelable.Creator
{
    @Override
    public final Period createFromParcel(Parcel parcel)
    {
        int dataPos = ParcelReader.readObjectEnd(parcel);
        Timestamp start = null;
        Timestamp end = null;
        long startMillis = 0L;
        long endMillis = 0L;
        // Ids 1 to 4 match Period.writeToParcel, and any other id goes to skipField. A missing
        // field 1 leaves startMillis at 0, which passes the constructor's -1 check. Missing fields
        // 3 or 4 leave start or end null when they reach checkNotNull.
        while (parcel.dataPosition() < dataPos)
        {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header))
            {
                case 1:
                    startMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    endMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    start = ParcelReader.readParcelable(parcel, header, Timestamp.CREATOR);
                    break;
                case 4:
                    end = ParcelReader.readParcelable(parcel, header, Timestamp.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.checkEnd(parcel, dataPos);
        return new Period(startMillis, endMillis, start, end);
    }

    @Override
    public final Period[] newArray(int size)
    {
        return new Period[size];
    }
}
