/*
 * Collects app and device identity values once, in the constructor, into package-visible string
 * fields that start empty: package name, version code, a persisted random UUID and the network
 * operator name. The UUID is read from private shared preferences, and a new one is committed only
 * when the stored value is missing, empty or not a String.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class AppIdentity {

    String appVersion = "";
    String uuid = "";
    String carrier = "";
    String packageName = "";

    public AppIdentity(final Context context) {
        packageName = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // appVersion stays the empty string if the package lookup fails.
            appVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences pref = context.getSharedPreferences("com.mobage.shared", Context.MODE_PRIVATE);
        String u = null;
        try {
            u = pref.getString("com.mobage.shared.uuid", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
            u = "";
        }

        UUID deviceUUID = null;
        if (u.length() == 0) {
            // nothing stored yet, create and store a new uuid
            deviceUUID = UUID.randomUUID();
            pref.edit().putString("com.mobage.shared.uuid", deviceUUID.toString()).commit();
        } else {
            // A stored value that does not parse gets a random UUID for this instance only; it is
            // not written back, so the stored value stays as it was.
            try {
                deviceUUID = UUID.fromString(u);
            } catch (NullPointerException e) {
                e.printStackTrace();
                deviceUUID = UUID.randomUUID();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                deviceUUID = UUID.randomUUID();
            } finally {
                if (deviceUUID == null) {
                    deviceUUID = UUID.randomUUID();
                }
            }
        }
        uuid = deviceUUID.toString();

        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName();
        // Null and empty operator names both leave carrier as the empty string.
        if (operator != null && operator.length() > 0) {
            carrier = operator;
        } else {
            carrier = "";
        }
    }
}
