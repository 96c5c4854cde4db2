package net.daldanor.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device, screen and format helpers of the SDK.
 */
public class Tools {
	/** The longer side, in dp, of the screen that the layout sizes were made for. */
	private static final float BASE_LONG_SIDE_DP = 640f;

	/**
	 * @param pixels the longer side of the screen in pixels
	 * @return the height that dp has on a base screen, scaled to this screen
	 */
	public static int getHeightPixelFromDP(int pixels, int dp) {
		// For example, on a 1280-pixel long side, 100 dp gives round(100 × 1280 / 640) = 200
		// pixels.
		return Math.round(dp * pixels / BASE_LONG_SIDE_DP);
	}

	public static int dpToPx(Context context, int dp) {
		// For example, 48 dp gives 96 pixels at density 2.0, and 72 pixels at 1.5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @return a copy, so the caller may change it
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setTo(context.getResources().getDisplayMetrics());
		return metrics;
	}

	public static void setWindowNoTitle(Activity activity) {
		// Must be called before setContentView, or the window throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * JavaScript interfaces are safe to expose from Android 4.2 (API 17) on.
	 */
	public static boolean isSupportedJSI() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * @param expire the end of validity, as yyyyMMddHHmmss
	 * @return true while that time is still ahead; false for a past or unreadable one
	 */
	public static boolean expirationCheck(String expire) {
		if (expire == null) {
			return false;
		}
		try {
			// The time is read in the device's default time zone. At exactly the end time the
			// check already counts as expired.
			Date end = new SimpleDateFormat("yyyyMMddHHmmss").parse(expire);
			return System.currentTimeMillis() < end.getTime();
		} catch (ParseException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, Class<?> service) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A match is made on the running service's class name alone.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (service.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param dir a path below the shared storage's root, such as "/Orca/"
	 */
	@SuppressWarnings("deprecation")
	public static String getAppRootDir(Context context, String dir) {
		// dir is appended as given, so it must start with a slash.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
	}

	public static String getAppRootDirWithFile(Context context, String dir, String file) {
		// For example, dir "Orca" and file "id" give the storage root followed by "/Orca/id".
		return getAppRootDir(context, "/" + dir + "/") + file;
	}

	/**
	 * @return the MD5 digest of the UTF-8 text, as 32 lower-case hex digits
	 */
	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned, so 0x0f prints as "0f" and -1 as "ff", always
				// two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
	}
}
