/*
 * Validates a batch of log events and posts them, together with the shared device data, in one
 * request to /v1/hadoop_log/multi. Each event's checks run in order, and the first bad event ends
 * the call with an error, so a request is sent only when every event passes.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sakashoのログ送信機能です。
 */
public class LogUploader {
    /**
     * @param logs ログ配列。
     * @param callback コールバック。
     */
    public static void uploadLogs(LogEvent[] logs, ResponseCallback callback) {
        if (logs == null) {
            // A null array is treated as empty, so an empty logs list is still posted with the
            // device data.
            logs = new LogEvent[0];
        }
        final int maxLogs = 10;
        final JSONArray logArray = new JSONArray();
        // maxLogs件を超えるログは受け付けない
        if (logs.length > maxLogs) {
            ErrorResponses.sendError(callback, ErrorCode2.EXCEEDED_MAX_LOGS, null);
            return;
        }
        // ログ内容の確認
        final int numLogs = logs.length;
        for (int i = 0; i < numLogs; i++) {
            final LogEvent event = logs[i];
            final String eventId = event.eventId;
            String jsonData = event.jsonData;
            boolean parseFailed = jsonData == null;
            // Event ids must be non-empty and must not start with an underscore; for example, "_x"
            // is rejected with INVALID_EVENT_ID.
            if (eventId == null || eventId.length() == 0 || eventId.startsWith("_")) {
                ErrorResponses.sendError(callback, ErrorCode2.INVALID_EVENT_ID, null);
                return;
            }
            // jsonDataのチェック
            if (!parseFailed) {
                try {
                    new JSONObject(jsonData);
                } catch (JSONException e) {
                    parseFailed = true;
                }
            }
            if (parseFailed) {
                ErrorResponses.sendError(callback, ErrorCode2.INVALID_JSON_DATA, null);
                return;
            }
            try {
                // 1ログ分のJSON文字列を作成
                final JSONObject aLog = new JSONObject();
                // The payload is parsed again so json_data is nested as an object rather than
                // embedded as a quoted string.
                final JSONObject jsonObject = new JSONObject(event.jsonData);
                aLog.put("event_id", event.eventId);
                aLog.put("json_data", jsonObject);
                logArray.put(aLog);
            } catch (JSONException ignored) {
            }
        }
        // requestBodyの作成
        final JSONObject parameters = new JSONObject();
        final JSONObject deviceData = SakashoSystem.getCommonData();
        try {
            parameters.put("logs", logArray);
            parameters.put("device_data", deviceData);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, e.getMessage());
            return;
        }
        // リクエスト送信
        final SakashoRequest request = new SakashoRequest();
        request.url = "/v1/hadoop_log/multi";
        request.method = 1;
        request.body = new CookedRequestBody(parameters.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback, true));
    }
}
