/*
 * Handles a broadcast given its Context and Intent, and exposes a BroadcastReceiver.PendingResult.
 */
package app.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface ReceiverHandler
{
	public abstract void dispatch(Context context, Intent intent);
	public abstract BroadcastReceiver.PendingResult getPendingResult();
}
