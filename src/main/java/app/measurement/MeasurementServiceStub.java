/*
 * Turns each supported transaction code into one call on the MeasurementService methods that a
 * concrete subclass supplies. For each code, d reads the arguments from data in a fixed order,
 * calls the matching method, then writes the no-exception marker to reply, followed by any result.
 * Codes 3 and 8, and any code not listed, return false so the transaction counts as unhandled.
 */
package app.measurement;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.w;
import com.google.android.gms.measurement.internal.e5;
import com.google.android.gms.measurement.internal.k;
import com.google.android.gms.measurement.internal.q4;
import com.google.android.gms.measurement.internal.z4;

import java.util.List;

public abstract class MeasurementServiceStub
	extends w
	implements MeasurementService
{
	public MeasurementServiceStub()
	{
		super("com.google.android.gms.measurement.internal.IMeasurementService");
	}

	/**
	 * Returns true once a known code has been fully handled. For any other code it returns false
	 * and writes nothing to reply. flags is never read.
	 */
	@Override
	protected final boolean d(int code, Parcel data, Parcel reply, int flags)
	{
		switch (code)
		{
		case 1:
		{
			// The data parcel is consumed in the order the sender wrote it, k first and then z4.
			// Swapping these two reads would misalign every later read.
			k event = b1_2.b(data, k.CREATOR);
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			logEvent(event, appMetadata);
			// The no-exception marker goes into reply before any result. Void calls like this one
			// write nothing else.
			reply.writeNoException();
			break;
		}
		case 2:
		{
			q4 prop = b1_2.b(data, q4.CREATOR);
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			setUserProperty(prop, appMetadata);
			reply.writeNoException();
			break;
		}
		case 4:
		{
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			resetData(appMetadata);
			reply.writeNoException();
			break;
		}
		case 5:
		{
			k event = b1_2.b(data, k.CREATOR);
			String packageName = data.readString();
			String appId = data.readString();
			queueEvent(event, packageName, appId);
			reply.writeNoException();
			break;
		}
		case 6:
		{
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			resetAppData(appMetadata);
			reply.writeNoException();
			break;
		}
		case 7:
		{
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			boolean includeInternal = b1_2.e(data);
			List<q4> propValues = getPropertyValues(appMetadata, includeInternal);
			reply.writeNoException();
			// The list follows the marker written just above, so the reader of reply must consume
			// the marker first.
			reply.writeTypedList(propValues);
			break;
		}
		case 9:
		{
			k event = b1_2.b(data, k.CREATOR);
			String appId = data.readString();
			// Only one string follows the k for this code, and it is passed to getEventBytes as
			// packageName.
			byte[] bytes = getEventBytes(event, appId);
			reply.writeNoException();
			reply.writeByteArray(bytes);
			break;
		}
		case 10:
		{
			long wallTimeUtc = data.readLong();
			String eventName = data.readString();
			String paramName = data.readString();
			String appId = data.readString();
			// The three strings are passed by position: eventName becomes tag, paramName becomes
			// origin and appId becomes dimensions in logTimestamp.
			logTimestamp(wallTimeUtc, eventName, paramName, appId);
			reply.writeNoException();
			break;
		}
		case 11:
		{
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			String appInstanceId = getAppInstanceId(appMetadata);
			reply.writeNoException();
			reply.writeString(appInstanceId);
			break;
		}
		case 12:
		{
			e5 conditionalProperty = b1_2.b(data, e5.CREATOR);
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			setConditionalProperty(conditionalProperty, appMetadata);
			reply.writeNoException();
			break;
		}
		case 13:
		{
			e5 conditionalProperty = b1_2.b(data, e5.CREATOR);
			deleteConditionalProperty(conditionalProperty);
			reply.writeNoException();
			break;
		}
		case 14:
		{
			String appId = data.readString();
			String propertyName = data.readString();
			// For this code the boolean sits between the strings and the z4, while code 7 reads
			// its z4 before its boolean. Each layout must match its sender exactly.
			boolean includeInternal = b1_2.e(data);
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			List<q4> conditionalProps = getUserProperties(appId, propertyName, includeInternal, appMetadata);
			reply.writeNoException();
			reply.writeTypedList(conditionalProps);
			break;
		}
		case 15:
		{
			String appId = data.readString();
			String appId1 = data.readString();
			String appId2 = data.readString();
			boolean includeInternal = b1_2.e(data);
			// Three strings and then the boolean, with no z4, map in order onto gmsAppId,
			// packageName, origin and includeInternal.
			List<q4> conditionalProps = getUserPropertiesFor(appId, appId1, appId2, includeInternal);
			reply.writeNoException();
			reply.writeTypedList(conditionalProps);
			break;
		}
		case 16:
		{
			String appId = data.readString();
			String packageName = data.readString();
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			List<e5> props = getConditionalProperties(appId, packageName, appMetadata);
			reply.writeNoException();
			reply.writeTypedList(props);
			break;
		}
		case 17:
		{
			String appId = data.readString();
			String appId1 = data.readString();
			String appId2 = data.readString();
			List<e5> conditionalProps = getConditionalPropertiesFor(appId, appId1, appId2);
			reply.writeNoException();
			reply.writeTypedList(conditionalProps);
			break;
		}
		case 18:
		{
			z4 appMetadata = b1_2.b(data, z4.CREATOR);
			initialize(appMetadata);
			reply.writeNoException();
			break;
		}
		// Codes 3 and 8 have no handler and share the default path, as does any unlisted code such
		// as 19, so all of them return false.
		case 3:
		case 8:
		default:
			return false;
		}
		return true;
	}
}
