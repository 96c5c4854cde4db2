package net.daldanor.sdk.util;

import android.util.Log;

/**
 * SDK log output. Debug and verbose lines are written only after the init answer has switched the
 * debug log on; errors are always written.
 */
public class DebugTools {
	private static boolean sDebugLog = false;

	public static void setDebugLog(boolean debugLog) {
		sDebugLog = debugLog;
	}

	public static void d(String tag, String msg) {
		// Off until setDebugLog(true); only d and v check this flag.
		if (sDebugLog) {
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (sDebugLog) {
			Log.v(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
