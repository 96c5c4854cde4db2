package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Stand-in for Play services' AdvertisingIdClient (Google's repository is not served here). This
 * machine has no advertising id, so the call fails as on a device without Play services, unless
 * the system property "gms.adid" gives one; "gms.adid.limited=true" marks ad tracking as limited.
 */
public class AdvertisingIdClient {

	/**
	 * Any thread may call this here; Play services throws IllegalStateException when called on the
	 * main thread.
	 */
	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		String id = System.getProperty("gms.adid");
		if (id == null || id.isEmpty()) {
			throw new GooglePlayServicesNotAvailableException(1);
		}
		return new Info(id, Boolean.getBoolean("gms.adid.limited"));
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
