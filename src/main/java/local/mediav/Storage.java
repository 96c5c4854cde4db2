/*
 * Resolves the app's storage paths and expansion-file names on the first call that reaches
 * Initialize, and caches them in static fields. Every getter runs Initialize when needed, so the
 * Context matters only on that first call and later Contexts are ignored.
 */
package local.mediav;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class Storage {
	private static boolean initialized = false;

	private static String internalFilesDirPath;

	private static String externalFilesDirPath;
	
	private static String obbFilesDirPath;
	
	/**
	 * Suffix for both expansion-file names, giving main.100 and patch.100.
	 */
	private static String obbVersion = "100";
	
	private static String obbMainFileName;
	
	private static String obbPatchFileName;
	
	private static String packageName;

	public static String GetExternalFilesDirPath(Context context) {
		if (!initialized)
			Initialize(context);
		return externalFilesDirPath;
	}
	
	/**
	 * Bytes available to the app on the filesystem that holds the external files directory, read
	 * fresh on each call rather than cached.
	 */
	public static long GetFreeSpace(Context context) {
		if (!initialized)
			Initialize(context);

		StatFs statFs = new StatFs(externalFilesDirPath);		
		return statFs.getAvailableBytes();
	}

	public static String GetInternalFilesDirPath(Context context) {
		if (!initialized)
			Initialize(context);
		return internalFilesDirPath;
	}
	
	public static String GetObbFilesDirPath(Context context) {
		if (!initialized)
			Initialize(context);
		return obbFilesDirPath;
	}

	public static String GetObbMainFileName(Context context) {
		if (!initialized)
			Initialize(context);
		return obbMainFileName;
	}

	public static String GetObbPatchFileName(Context context) {
		if (!initialized)
			Initialize(context);
		return obbPatchFileName;
	}

	public static String GetPackageName(Context context) {
		if (!initialized)
			Initialize(context);
		return packageName;
	}

	/**
	 * Returns true on both paths; the flag is set last, so a call that throws partway leaves it
	 * false and the next call starts over.
	 */
	public static boolean Initialize(Context context) {
		if (initialized)
			return true;
		internalFilesDirPath = context.getFilesDir().getPath();
		Log.d("local.mediav.Storage", "storage m_internalFilesDirPath = "
				+ internalFilesDirPath);
		externalFilesDirPath = context.getExternalFilesDir(null).getPath();
		Log.d("local.mediav.Storage", "storage m_externalFilesDirPath = "
				+ externalFilesDirPath);

		// Built from the shared external storage root plus /Android/obb/ and the package name,
		// rather than asked from the Context.
		obbFilesDirPath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/Android/obb/" + context.getPackageName();
		Log.d("local.mediav.Storage", "storage m_obbFilesDirPath = "
				+ obbFilesDirPath);

		obbMainFileName = "main."+obbVersion;
		Log.d("local.mediav.Storage", "storage m_obbMainFileName = "
				+ obbMainFileName);
		obbPatchFileName = "patch."+obbVersion;
		Log.d("local.mediav.Storage", "storage m_obbPatchFileName = "
				+ obbPatchFileName);

		packageName = context.getPackageName();
		Log.d("local.mediav.Storage", "storage m_packageName = "
				+ packageName);
		initialized = true;
		return true;
	}
}
