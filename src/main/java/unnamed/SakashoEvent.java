/*
 * Holds an event id, a retry count and two optional timestamps, and converts them to and from a
 * JSONObject under the keys mEventId, mRetryCount, mOriginalClientTS and mCreatedTS. The public
 * constructor validates the id and stamps the creation time, the JSONObject constructor restores
 * every field through restoreFromJson, and the no-argument constructor leaves the defaults.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class SakashoEvent implements Serializable {

    String eventId;
    int retryCount = 0;

    Long originalClientTimestamp = null;
    Long createdTimestamp = null;

    public SakashoEvent(String eventId) {
        // TextUtils.isEmpty rejects both null and "", and ids such as "_x" are refused as well.
        if (TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventId has no content.");
        } else if (eventId.startsWith("_")) {
            throw new IllegalArgumentException(
                    "eventId which starts with '_' is reserved by SDK");
        }
        this.eventId = eventId;
        this.createdTimestamp = System.currentTimeMillis();
    }

    /**
     * Restores the fields from the given JSON object.
     */
    protected void restoreFromJson(JSONObject jsonObject) throws JSONException {
        // Missing id or retry count throws JSONException to the caller, whereas a missing
        // timestamp leaves that field unchanged.
        this.eventId = jsonObject.getString("mEventId");
        this.retryCount = jsonObject.getInt("mRetryCount");

        try {
            this.originalClientTimestamp = jsonObject.getLong("mOriginalClientTS");
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
        }
        try {
            this.createdTimestamp = jsonObject.getLong("mCreatedTS");
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
        }
    }

    /**
     * Writes the fields into the given JSON object.
     */
    protected void saveToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("mEventId", this.eventId);
        jsonObject.put("mRetryCount", this.retryCount);
        // Null timestamps are omitted, so a later restoreFromJson leaves them unchanged instead of
        // failing.
        if (this.originalClientTimestamp != null) {
            jsonObject.put("mOriginalClientTS", this.originalClientTimestamp.longValue());
        }
        if (this.createdTimestamp != null) {
            jsonObject.put("mCreatedTS", this.createdTimestamp.longValue());
        }
    }

    protected SakashoEvent() {
    }

    protected SakashoEvent(JSONObject jsonObject) throws JSONException {
        this.restoreFromJson(jsonObject);
    }
}
