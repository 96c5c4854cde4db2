/*
 * Service contract whose methods take z4, k, q4 and e5 values and plain strings. It extends
 * IInterface, so it can be exposed over a binder. MeasurementServiceStub turns incoming
 * transaction codes into calls on these methods, for example code 1 into logEvent and code 18 into
 * initialize.
 */
package app.measurement;

import android.os.IInterface;

import com.google.android.gms.measurement.internal.e5;
import com.google.android.gms.measurement.internal.k;
import com.google.android.gms.measurement.internal.q4;
import com.google.android.gms.measurement.internal.z4;

import java.util.List;

public abstract interface MeasurementService
	extends IInterface
{
	public abstract void initialize(z4 appMetadata);

	public abstract void logEvent(k event, z4 appMetadata);

	/**
	 * Reached by code 10, which passes its three strings by position as tag, origin and
	 * dimensions.
	 */
	public abstract void logTimestamp(long wallTimeUtc, String tag, String origin, String dimensions);

	public abstract void setUserProperty(q4 property, z4 appMetadata);

	public abstract List<q4> getUserProperties(String packageName, String origin, boolean includeInternal, z4 appMetadata);

	public abstract List<q4> getPropertyValues(z4 appMetadata, boolean includeInternal);

	/**
	 * Reached by code 9, which passes its single string as packageName and writes the returned
	 * array into the reply.
	 */
	public abstract byte[] getEventBytes(k event, String packageName);

	public abstract void queueEvent(k event, String packageName, String appId);

	public abstract String getAppInstanceId(z4 appMetadata);

	public abstract void setConditionalProperty(e5 conditionalProperty, z4 appMetadata);

	public abstract void deleteConditionalProperty(e5 conditionalProperty);

	public abstract List<e5> getConditionalProperties(String origin, String name, z4 appMetadata);

	public abstract void resetAppData(z4 appMetadata);

	public abstract void resetData(z4 appMetadata);

	/**
	 * Unlike getUserProperties, this takes no z4. Code 15 reads all four arguments straight from
	 * the parcel.
	 */
	public abstract List<q4> getUserPropertiesFor(String gmsAppId, String packageName, String origin, boolean includeInternal);

	public abstract List<e5> getConditionalPropertiesFor(String propertyName, String packageName, String adEventName);
}
