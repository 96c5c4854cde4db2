/*
 * Wraps one private SharedPreferences file in process-wide static getters and setters keyed by the
 * string constants below. initPreferences opens the file once. Until then, every getter returns
 * its default and isString returns false. The put, remove and clear methods dereference the stored
 * instance directly, so they need initPreferences to have run first. Each write commits
 * synchronously.
 */
package net.daldanor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public final class OrcaPreference {
	/**
	 * Null until initPreferences runs; shared by every method in the class.
	 */
	private static SharedPreferences sSharedPrefs;
	private static final String sSharedPreferencesKey = "net.daldanor.sdk.prefs";
	public static final String PREFERENCE_KEY_SPNAME_BROWSER_TYPE = "browser";
	public static final String PREFERENCE_KEY_SPNAME_APP_ID = "appid";
	public static final String PREFERENCE_KEY_SPNAME_EVALUTION = "evalution";

	public static final String PREFERENCE_KEY_SPNAME_PAGE_ID = "pageid";
	public static final String PREFERENCE_KEY_SPNAME_TRACK_ID = "trackid";
	public static final String PREFERENCE_KEY_SPNAME_CLIENT_ID = "clientid";

	public static final String PREFERENCE_KEY_SPNAME_BMODE = "bmode";

	public static final String PREFERENCE_KEY_SPNAME_ADID = "adid";
	public static final String PREFERENCE_KEY_SPNAME_ADID_DIS = "adiddis";

	public static final String PREFERENCE_KEY_SPNAME_XUNIQ = "xuniq";

	public static final String PREFERENCE_KEY_SPNAME_WVFOOTER = "wvfooter";

	public static final String PREFERENCE_KEY_EVENT_INFO = "eventinfo";
	public static final String PREFERENCE_KEY_EVENT_INFO_VALUE = "eventinfo_value";
	public static final String PREFERENCE_KEY_OVERLAY_DIALOG = "overlaydialog";


	/**
	 * Only the first call opens the file; later calls do nothing, whatever context they pass.
	 */
	public static void initPreferences(Context context) {
		if (sSharedPrefs == null) {
			sSharedPrefs = context.getSharedPreferences(sSharedPreferencesKey, Context.MODE_PRIVATE);
		}
	}

	public static int getInt(String pKey, int pDefaultValue) {
		return sSharedPrefs != null ? sSharedPrefs.getInt(pKey, pDefaultValue) : pDefaultValue;
	}

	public static float getFloat(String pKey, float pDefaultValue) {
		return sSharedPrefs != null ? sSharedPrefs.getFloat(pKey, pDefaultValue) : pDefaultValue;
	}

	public static long getLong(String pKey, long pDefaultValue) {
		return sSharedPrefs != null ? sSharedPrefs.getLong(pKey, pDefaultValue) : pDefaultValue;
	}

	public static boolean getBoolean(String pKey, boolean pDefaultValue) {
		return sSharedPrefs != null ? sSharedPrefs.getBoolean(pKey, pDefaultValue) : pDefaultValue;
	}

	public static String getString(String pKey, String pDefaultValue) {
		return sSharedPrefs != null ? sSharedPrefs.getString(pKey, pDefaultValue) : pDefaultValue;
	}

	/**
	 * True only when the stored string, or the default for a missing key, is non-empty. For a
	 * missing key, default "x" gives true, while "" or null gives false.
	 */
	public static Boolean isString(String pKey, String pDefaultValue) {
		if (sSharedPrefs == null) {
			return false;
		} else {
			String str = sSharedPrefs.getString(pKey, pDefaultValue);
			if (!TextUtils.isEmpty(str)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Under the SharedPreferences contract, callers must not modify the returned set.
	 */
	public static Set<String> getStringSet(String pKey, Set<String> pDefaultValue) {
		return sSharedPrefs != null ? sSharedPrefs.getStringSet(pKey, pDefaultValue) : pDefaultValue;
	}

	/**
	 * commit writes to disk before returning, and its success flag is not passed back to the
	 * caller.
	 */
	public static void putInt(String pKey, int pValue) {
		sSharedPrefs.edit().putInt(pKey, pValue).commit();
	}

	public static void putfloat(String pKey, float pValue) {
		sSharedPrefs.edit().putFloat(pKey, pValue).commit();

	}

	public static void putLong(String pKey, long pValue) {
		sSharedPrefs.edit().putLong(pKey, pValue).commit();

	}

	public static void putBoolean(String pKey, boolean pValue) {
		sSharedPrefs.edit().putBoolean(pKey, pValue).commit();

	}

	public static void putString(String pKey, String pValue) {
		sSharedPrefs.edit().putString(pKey, pValue).commit();
	}

	public static void putStringSet(String pKey, Set<String> pValue) {
		sSharedPrefs.edit().putStringSet(pKey, pValue).commit();
	}

	/**
	 * Removing a key that is not stored leaves the file unchanged.
	 */
	public static void remove(String pKey) {
		sSharedPrefs.edit().remove(pKey).commit();
	}

	/**
	 * Empties every key in this file, including all those named by the constants above.
	 */
	public static void clear() {
		sSharedPrefs.edit().clear().commit();
	}

}
