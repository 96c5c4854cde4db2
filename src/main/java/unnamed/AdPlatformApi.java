/*
 * Drives AdTracker for the current activity. getDuid reports the device id held by AdPlatformInfo.
 * setCustomerId and setUserId set a static tracker identifier. Each send method builds a new
 * AdTracker tagged with the player id from getSessionId and passes its JSON string through
 * applyParams. A failure in applyParams is tolerated, so the event still goes out without params.
 * The send methods differ only in how the tracker is set up before flush, and flush is the last
 * step on every path that reaches it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlatformApi {
    public AdPlatformApi() {
        super();
    }

    /**
     * Returns the player id as a string when positive, e.g. 2 gives "2"; zero or negative gives
     * an empty string.
     */
    private static String getSessionId() {
        int playerId = SakashoRequest.getPlayerId();
        if (playerId > 0) {
            return String.valueOf(playerId);
        }
        return "";
    }

    /**
     * Answers only through the callback. A missing activity or AdPlatformInfo instance reports
     * INTERNAL_CLIENT_ERROR. Otherwise onSuccess gets status 200, no headers and the encoded JSON
     * {"duid": ...}. With org.json a null duid removes the key, so the body becomes {}.
     */
    public static void getDuid(ResponseCallback callback) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, "Can't get activity");
            return;
        }

        AdPlatformInfo info = AdPlatformInfo.getInstance(activity.getApplicationContext());
        if (info == null) {
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, "Can't initialize ad-platform");
            return;
        }

        String duid = info.duid;
        SakashoSystem.getPlatform();
        JSONObject json = new JSONObject();
        try {
            json.put("duid", duid);
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, "Can't make json");
            return;
        }

        callback.onSuccess(200, new StringPair[0], ArrayJoiner.encode(json.toString()));
    }

    /**
     * The identifier is set on AdTracker statically, not on one tracker instance; setUserId makes
     * the identical call.
     */
    public static void setCustomerId(String id) {
        SakashoSystem.getPlatform();
        AdTracker.setIdentifier(id);
    }

    public static void sendEvent(String eventName, String params) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            return;
        }

        String sessionId = AdPlatformApi.getSessionId();
        AdTracker adTracker = new AdTracker(activity, sessionId);
        // A false result only means no params were attached; the event is still tracked and
        // flushed.
        if (!AdPlatformApi.applyParams(params, adTracker)) {
            SakashoSystem.getPlatform();
        }

        SakashoSystem.getPlatform();
        // An event name rejected with IllegalArgumentException is replaced by
        // SAKASHO_FALLBACK_EVENT. If that is rejected too, the method returns and flush is
        // skipped.
        try {
            adTracker.track(eventName);
        } catch (IllegalArgumentException e) {
            SakashoSystem.getPlatform();
            e.getMessage();
            try {
                adTracker.track("SAKASHO_FALLBACK_EVENT");
            } catch (IllegalArgumentException fallbackError) {
                SakashoSystem.getPlatform();
                e.getMessage();
                return;
            }
        }

        adTracker.flush();
    }

    /**
     * Returns true for an empty string without calling setParams, or after every key has been
     * copied. Returns false for an empty object "{}", unparsable JSON or any non-string value; for
     * example {"a":"x","b":1} fails on b. setParams runs only after all keys pass, so a failure
     * never leaves a partial map on the tracker. params must be non-null, since length() is read
     * outside the try.
     */
    private static boolean applyParams(String params, AdTracker adTracker) {
        if (params.length() == 0) {
            return true;
        }

        try {
            JSONObject json = new JSONObject(params);
            if (json.length() == 0) {
                SakashoSystem.getPlatform();
                return false;
            }

            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!(json.get(key) instanceof String)) {
                    throw new IllegalArgumentException("value is not String");
                }
                map.put(key, JsonUtils.getStringOrNull(json, key));
            }

            adTracker.setParams(map);
            return true;
        } catch (Exception e) {
            SakashoSystem.getPlatform();
            e.getMessage();
            return false;
        }
    }

    public static void setUserId(String id) {
        SakashoSystem.getPlatform();
        AdTracker.setIdentifier(id);
    }

    public static void sendEventFlagged(String params) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            return;
        }

        String sessionId = AdPlatformApi.getSessionId();
        AdTracker adTracker = new AdTracker(activity, sessionId);
        if (!AdPlatformApi.applyParams(params, adTracker)) {
            SakashoSystem.getPlatform();
        }

        SakashoSystem.getPlatform();
        // Same prologue as sendEvent, but no event name is tracked; the tracker is only marked
        // before flush. sendEventUnflagged differs only in passing false.
        adTracker.setFlagged(true);
        adTracker.flush();
    }

    public static void sendEventUnflagged(String params) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            return;
        }

        String sessionId = AdPlatformApi.getSessionId();
        AdTracker adTracker = new AdTracker(activity, sessionId);
        if (!AdPlatformApi.applyParams(params, adTracker)) {
            SakashoSystem.getPlatform();
        }

        SakashoSystem.getPlatform();
        adTracker.setFlagged(false);
        adTracker.flush();
    }

    public static void sendEventWithCallback(String params) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            return;
        }

        String sessionId = AdPlatformApi.getSessionId();
        AdTracker adTracker = new AdTracker(activity, sessionId);
        if (!AdPlatformApi.applyParams(params, adTracker)) {
            SakashoSystem.getPlatform();
        }

        SakashoSystem.getPlatform();
        // The callback is enabled and its AdTrackerCallback task is scheduled on TaskRunner2
        // before flush runs.
        adTracker.enableCallback();
        TaskRunner2.schedule(new AdTrackerCallback(adTracker));
        adTracker.flush();
    }

    public static void sendEventWithBuffer(String params) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            return;
        }

        String sessionId = AdPlatformApi.getSessionId();
        AdTracker adTracker = new AdTracker(activity, sessionId);
        if (!AdPlatformApi.applyParams(params, adTracker)) {
            SakashoSystem.getPlatform();
        }

        SakashoSystem.getPlatform();
        adTracker.prepare();
        adTracker.flush();
    }

    public static void sendEventFromIntent(String params) {
        Activity activity = SakashoSystem.getActivity();
        if (activity == null) {
            return;
        }

        String sessionId = AdPlatformApi.getSessionId();
        AdTracker adTracker = new AdTracker(activity, sessionId);
        if (!AdPlatformApi.applyParams(params, adTracker)) {
            SakashoSystem.getPlatform();
        }

        SakashoSystem.getPlatform();
        // getIntent returns the intent that launched the current activity. prepare is called
        // before handleIntent, the same order sendEventWithBuffer uses before flush.
        Intent intent = activity.getIntent();
        adTracker.prepare();
        adTracker.handleIntent(intent);
        adTracker.flush();
    }
}
