/*
 * Builds a flat JSON object describing the app and device, combining an AppIdentity with build,
 * locale and time zone values.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public static JSONObject buildDeviceJson(final Context context) {
        final JSONObject deviceObj = new JSONObject();

        // Each call builds a new AppIdentity, which reads and may write the stored UUID.
        AppIdentity id = new AppIdentity(context);
        String bundleId = id.packageName;
        String appVer = id.appVersion;
        String uuid = id.uuid;
        String carrier = id.carrier;
        // The device key holds the CPU ABI, not a device name.
        String device = Build.CPU_ABI;
        String model = Build.MODEL;
        String locale = context.getResources().getConfiguration().locale.toString();
        // For example, locale en_US becomes accept_lang en-us.
        String acceptLang = locale
                .toLowerCase(Locale.ENGLISH)
                .replace("_", "-");
        String tz = TimeZone.getDefault().getID();
        String osVer = Build.VERSION.RELEASE;
        String os = "A";

        try {
            deviceObj.put("app_ver", appVer);
            // duid and uiid carry the same UUID.
            deviceObj.put("duid", uuid);
            deviceObj.put("uiid", uuid);
            deviceObj.put("bundle_id", bundleId);
            deviceObj.put("carrier", carrier);
            deviceObj.put("device", device);
            deviceObj.put("model", model);
            deviceObj.put("accept_lang", acceptLang);
            deviceObj.put("locale", locale);
            deviceObj.put("tz", tz);
            deviceObj.put("os_ver", osVer);
            deviceObj.put("os", os);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceObj;
    }
}
