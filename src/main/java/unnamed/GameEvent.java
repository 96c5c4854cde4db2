/*
 * Builds an event that can be written to and read back from JSON, and turned into the flat request
 * JSON sent for the event. An event made with an id gets an empty payload and a random request id.
 * One made from JSON is filled by restoreFromJson, which reads the same "m"-prefixed keys that
 * saveToJson writes, so the two must change together. buildRequestJson merges the event fields
 * with app and device values from AdPlatformInfo, TaskRunner2 and Android, and refuses to build
 * when the app id, duid or ssaid is blank.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent extends SakashoEvent {
    /**
     * Defaults to empty, so "uid" in the request is an empty string rather than missing when no
     * user is set.
     */
    String userId = "";

    /**
     * A random UUID string set by the id constructor; it is sent as "req_id" and kept through a
     * save and restore of the same event.
     */
    private String requestId;
    String launchUrl = "";

    /**
     * Sent as the nested "payload" object; the no-arg constructor leaves it null until
     * restoreFromJson fills it.
     */
    HashMap<String, String> payload;

    public GameEvent(String eventId) {
        super(eventId);
        payload = new HashMap<>();
        requestId = UUID.randomUUID().toString();
    }

    /**
     * Leaves userId and launchUrl empty and requestId and payload null, ready to be filled from
     * JSON.
     */
    protected GameEvent() {
        // No op constructor for JSON
    }

    /**
     * restoreFromJson is final here, so a subclass cannot change how this constructor reads its
     * fields.
     */
    protected GameEvent(JSONObject json) throws JSONException {
        restoreFromJson(json);
    }

    /**
     * 送信される端末がPC端末か否かを判定する.
     * <p>
     * 本EventがPC用SDKから送信されたものであれば {@code true} をオーバーライドして返す.
     * </p>
     *
     * @return {@code true}: PC, {@code false} GC
     */
    protected boolean isPcDevice() {
        // Subclasses return true to make "src_type" read "PC" instead of "GC".
        return false;
    }

    /**
     * Copies every entry into a new JSON object; the map must not be null, since entrySet is
     * called on it directly.
     */
    private static JSONObject toJsonObject(Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }

    @Override
    protected final void restoreFromJson(JSONObject json) throws JSONException {
        super.restoreFromJson(json);
        userId = json.optString("mUserId", "");
        // Unlike the other two fields, a missing request id stays null, and saveToJson then leaves
        // it out.
        requestId = json.optString("mRequestId", null);
        launchUrl = json.optString("mLaunchUrl", "");
        // The payload is always rebuilt, so no earlier map survives a restore; a missing
        // "mPayload" gives an empty map rather than null.
        payload = new HashMap<>();
        JSONObject payloadTmp = json.optJSONObject("mPayload");
        if (payloadTmp != null) {
            for (Iterator<String> iterator = payloadTmp.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = payloadTmp.getString(key);
                payload.put(key, value);
            }
        }
    }

    @Override
    protected final void saveToJson(JSONObject json) throws JSONException {
        // Parent fields go into the same object first, so the keys here must not collide with the
        // parent's keys.
        super.saveToJson(json);
        // Null fields are left out rather than written as JSON null; on restore they come back as
        // the defaults above.
        if (userId != null) {
            json.put("mUserId", userId);
        }
        if (requestId != null) {
            json.put("mRequestId", requestId);
        }
        if (launchUrl != null) {
            json.put("mLaunchUrl", launchUrl);
        }
        if (payload != null) {
            JSONObject jsonObject = new JSONObject();
            for (String key : payload.keySet()) {
                jsonObject.put(key, payload.get(key));
            }
            json.put("mPayload", jsonObject);
        }
    }

    final JSONObject buildRequestJson(Context context, Long offset) throws JSONException {
        // AdPlatformInfo.get(context) is called again for each field. The three ids are checked
        // before anything is built, so a value such as "  " trims to length 0, throws
        // IllegalArgumentException, and no JSON is returned.
        String appId = AdPlatformInfo.get(context).appId;
        String duid = AdPlatformInfo.get(context).duid;
        String ssaid = AdPlatformInfo.get(context).ssaid;
        if (appId == null || appId.trim().length() == 0) {
            throw new IllegalArgumentException("AppId must no be null.");
        }
        if (duid == null || duid.trim().length() == 0) {
            throw new IllegalArgumentException("Duid must not be null.");
        }
        if (ssaid == null || ssaid.trim().length() == 0) {
            throw new IllegalArgumentException("Ssaid must not be null.");
        }

        String advertisingId = TaskRunner2.getAdvertisingId();
        // A null advertising id is sent as an empty string.
        if (advertisingId == null) {
            advertisingId = "";
        }
        JSONObject root = new JSONObject();
        root.put("app_ver", AdPlatformInfo.get(context).appVersion + "");
        root.put("app_id", AdPlatformInfo.get(context).appId);
        root.put("duid", AdPlatformInfo.get(context).duid);
        // "uiid" is filled with the same duid value as "duid".
        root.put("uiid", AdPlatformInfo.get(context).duid);
        root.put("idfa", advertisingId);    // parameter name is idfa, insert advertisingId.
        root.put("idfv", "");
        root.put("x_idfa", "");
        root.put("bundle_id", context.getPackageName());
        root.put("sdk_type", SdkInfo.SDK_TYPE);
        root.put("sdk_ver", SdkInfo.VERSION);
        root.put("carrier", AdPlatformInfo.get(context).carrier);
        root.put("event_id", this.eventId);
        // "launched" is "0" on the first launch and "1" on any later one.
        root.put("launched", AdEventReporter.isFirstLaunch(context) ? "0" : "1");
        root.put("device", AdPlatformInfo.getDevice());
        root.put("model", Build.MODEL);
        root.put("locale", context.getResources().getConfiguration().locale.toString());
        root.put("tz", TimeZone.getDefault().getID());

        root.put("os", "A");
        root.put("os_ver", AdPlatformInfo.getOsVersion());
        root.put("src_type", isPcDevice() ? "PC" : "GC");
        root.put("uid", (userId != null) ? userId : "");
        root.put("req_id", requestId);
        root.put("payload", toJsonObject(payload));
        // Turns a locale string such as "en_US" into "en-us" by lowercasing it and swapping the
        // underscore for a hyphen.
        root.put("accept_lang", context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.ENGLISH).replace("_", "-"));
        // A caller-supplied offset replaces the clock for "client_ts"; null falls back to the
        // current time in milliseconds.
        if (offset != null) {
            root.put("client_ts", offset.longValue());
        } else {
            root.put("client_ts", System.currentTimeMillis());
        }
        // createdTimestamp is inherited; when it is unset, "created_ts" is the time of this build.
        if (createdTimestamp != null) {
            root.put("created_ts", createdTimestamp.longValue());
        } else {
            root.put("created_ts", System.currentTimeMillis());
        }
        root.put("launch_url", launchUrl);
        root.put("ssaid", AdPlatformInfo.get(context).ssaid);
        return root;
    }
}
