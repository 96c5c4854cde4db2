package net.daldanor.sdk.util;

/**
 * The advertising id comes from Google Play services; an app built without them has no such
 * class.
 */
public class AdvertisingId {
	public static boolean isSupportedEnv() {
		try {
			// This only checks that the class is present, not that Play services run on the
			// device.
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
