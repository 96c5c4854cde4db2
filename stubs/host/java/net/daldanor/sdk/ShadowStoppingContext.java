package net.daldanor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric glue for the device's part (OrcaDevice): on a device a stopped service is off
 * ActivityManager's running services as soon as stopService returns, so the SDK's thread that
 * asks next sees it gone. Robolectric only notes the stop; this also takes the service off the
 * list at once (the device destroys it when it settles).
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowStoppingContext extends ShadowContextImpl {

	@Implementation
	@Override
	protected boolean stopService(Intent name) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
		return super.stopService(name);
	}
}
