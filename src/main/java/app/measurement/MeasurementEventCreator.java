/*
 * Rebuilds a k from a parcel by reading tagged fields up to the end offset that readObjectEnd
 * returns. It then passes the collected name, params, origin and timestamp to the k constructor.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.h_2;
import com.google.android.gms.measurement.internal.k;

import parcel.ParcelReader;

public final class MeasurementEventCreator implements Parcelable.Creator<k>
{
	public final k createFromParcel(Parcel parcel)
	{
		int dataPos = ParcelReader.readObjectEnd(parcel);
		String name = null;
		h_2 params = null;
		String origin = null;
		long timestamp = 0;
		// Field ids 2 to 5 fill the locals in whatever order they appear, and any other id,
		// including 1, goes to skipField. A field that never appears stays null or 0 when the k is
		// built.
		while (parcel.dataPosition() < dataPos)
		{
			int header = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(header))
			{
			case 2:
				name = ParcelReader.readString(parcel, header);
				break;
			case 3:
				params = ParcelReader.readParcelable(parcel, header, h_2.CREATOR);
				break;
			case 4:
				origin = ParcelReader.readString(parcel, header);
				break;
			case 5:
				timestamp = ParcelReader.readLong(parcel, header);
				break;
			default:
				ParcelReader.skipField(parcel, header);
			}
		}
		ParcelReader.checkEnd(parcel, dataPos);
		k event = new k(name, params, origin, timestamp);
		return event;
	}

	public final k[] newArray(int size)
	{
		return new k[size];
	}
}
