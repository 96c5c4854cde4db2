/*
 * Takes an event's origin, name, parameter bundle and timestamp, with the same shape as
 * EventListener.
 */
package app.measurement;

import android.os.Bundle;

public interface EventSink
{
	public abstract void notifyEvent(String origin, String name, Bundle bundle, long timestamp);
}
