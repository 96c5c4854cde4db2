/*
 * Callback invoked with an event's origin, name, parameter bundle and timestamp.
 */
package app.measurement;

import android.os.Bundle;

public interface EventListener
{
	public abstract void onEventLogged(String origin, String name, Bundle bundle, long timestamp);
}
