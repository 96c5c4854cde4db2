/*
 * Holds one log entry's event id and JSON payload string, read from a JSON object with null as the
 * fallback for either key.
 */
package unnamed;

import org.json.JSONObject;

/**
 * ロギング用のPOJO。
 */
public final class LogEvent {
    public String eventId;
    public String jsonData;

    public final void readFromJson(JSONObject jsonObject) {
        this.eventId = JsonUtils.optStringOrDefault(jsonObject, "eventId", null);
        this.jsonData = JsonUtils.optStringOrDefault(jsonObject, "jsonData", null);
    }
}
