/*
 * Uploads up to ten log entries in two steps. It first fetches /v1/log/settings as a cacheable
 * request, and only when that response is handled does it validate, filter and send the entries.
 * The settings give an overall verbosity and a map from label to level; an entry is kept when its
 * label's level is 100 or not above the verbosity. Kept entries go to /v1/log/multi as one batch,
 * or only the first of them goes to /v1/log. Every error and the final result reach the caller's
 * callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends log entries to the Sakasho server, filtered by the server's log settings.
 */
public class LogUploader2{

    private final static String TAG = "t";


    /**
     * Entries are read inside the settings callback, so what gets checked and sent is their state
     * when that response is handled, not when this method is called.
     */
    public static void sendLogs(final LogEntry[] entries, final boolean multi, final ResponseCallback callback) {

        try {

            Validators.validateObjectArray(entries);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // Exactly ten entries are accepted; eleven or more end with EXCEEDED_MAX_LOGS before any
        // request is made.
        if (entries.length > 10) {
            ErrorResponses.sendError(callback,ErrorCode2.EXCEEDED_MAX_LOGS, null);
            return;
        }

        // get log setting
        ResponseCallback logSettingCallback = new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, StringPair[] headers, byte[] responseBody) {

                String str = ArrayJoiner.decode(responseBody);
                SakashoSystem.getPlatform();
                // The do-while(false) lets the empty case break out to the end of the method,
                // while every other path returns directly.
                do {

                    try {
                        JSONObject ret = new JSONObject(str);
                        // The settings must hold an integer verbosity and a verbosity_map object
                        // whose values are integer label levels. A missing key or a wrong type
                        // throws JSONException, which is handled at the bottom.
                        final int level = ret.getInt("verbosity");
                        final JSONObject levels = ret.getJSONObject("verbosity_map");

                        List<LogEntry> logs = new ArrayList<>();
                        for (LogEntry entry : entries) {
                            final String label = entry.label;
                            final String json_data = entry.jsonData;

                            try {
                                // One invalid entry aborts the whole batch with ILLEGAL_ARGUMENT,
                                // so no log is sent even if earlier entries passed.
                                Validators.validateString(label);
                                Validators.validateString(json_data);
                            } catch (IllegalArgumentException e) {
                                ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
                                return;
                            }

                            // check label and level
                            if (!levels.has(label)) {
                                // A label absent from verbosity_map fails the whole batch with
                                // LABEL_NOT_FOUND.
                                ErrorResponses.sendError(callback,ErrorCode2.LABEL_NOT_FOUND, null);
                                return;
                            }
                            final int label_level = levels.getInt(label);
                            // a label level of 100 is always sent
                            if (label_level == 100 || level >= label_level) {
                                // Example: with verbosity 3, a label at level 2 or 3 is kept, one
                                // at level 5 is dropped, and one at level 100 is kept.
                                logs.add(entry);
                            }
                            else {
                                SakashoSystem.getPlatform();
                            }
                        }

                        // When every entry was filtered out, no log request is made. The callback
                        // gets success with the settings response's status and headers and
                        // ArrayJoiner.EMPTY as the body.
                        if (logs.size() <= 0) {
                            // nothing to send
                            callback.onSuccess(statusCode,headers,ArrayJoiner.EMPTY);
                            break;
                        }

                        // データを送信
                        if (multi) {
                            // 複数ログ送信
                            JSONArray obj_logs_array = new JSONArray();
                            for (LogEntry entry : logs) {
                                final String label = entry.label;
                                final String json_data = entry.jsonData;

                                // The byte length from ArrayJoiner.encode is checked per entry
                                // while the array is built. An entry over 65536 aborts the batch,
                                // even after earlier entries were added.
                                if (ArrayJoiner.encode(json_data).length > 65536) {
                                    ErrorResponses.sendError(callback,ErrorCode2.EXCEEDED_MAX_JSON_DATA_SIZE, null);
                                    return;
                                }

                                try {
                                    JSONObject obj = new JSONObject();
                                    // json_data must parse as a JSON object and is embedded as an
                                    // object, not as a string; an array or bad text yields
                                    // LOG_JSON_PARSE_ERROR.
                                    JSONObject json_data_obj = new JSONObject(json_data);
                                    obj.put("label", label);
                                    obj.put("json_data", json_data_obj);
                                    obj_logs_array.put(obj);
                                }
                                catch (JSONException e){
                                    ErrorResponses.sendError(callback,ErrorCode2.LOG_JSON_PARSE_ERROR, null);
                                    return;
                                }
                            }
                            JSONObject requestLogsObj = new JSONObject();
                            try {
                                requestLogsObj.put("logs", obj_logs_array);
                            } catch (JSONException e) {
                                ErrorResponses.sendErrorMessage(callback,e.getMessage());
                                return;
                            }

                            SakashoRequest request = new SakashoRequest();
                            // The body has the shape {"logs": [{"label": ..., "json_data": {...}},
                            // ...]}.
                            request.url = "/v1/log/multi";
                            request.method = 1;
                            request.body = new CookedRequestBody(requestLogsObj.toString());
                            request.sendWithRetry(new CookedResponseDelegate(callback));
                        } else {
                            // 単一ログ送信
                            final LogEntry entry = logs.get(0);
                            // Only the first kept entry is sent; any further kept entries are
                            // ignored in this mode.
                            final String label = entry.label;
                            final String json_data = entry.jsonData;

                            JSONObject json_data_obj;
                            try {
                                json_data_obj = new JSONObject(json_data);
                            } catch (JSONException e) {
                                ErrorResponses.sendError(callback,ErrorCode2.LOG_JSON_PARSE_ERROR, null);
                                return;
                            }

                            JSONObject requestLogObj = new JSONObject();
                            try {
                                requestLogObj.put("label", label);
                                requestLogObj.put("json_data", json_data_obj);
                            } catch (JSONException e) {
                                ErrorResponses.sendErrorMessage(callback,"System error");
                                return;
                            }
                            SakashoRequest request = new SakashoRequest();
                            request.url = "/v1/log";
                            request.method = 1;
                            request.body = new CookedRequestBody(requestLogObj.toString());
                            request.sendWithRetry(new CookedResponseDelegate(callback));
                        }
                        return;

                } catch (JSONException e) {
                    // Reached when the settings are malformed or a label level is not an integer;
                    // the raw response text is included in the message.
                    ErrorResponses.sendErrorMessage(callback, "Can't parse response JSON or Label value not integer: " + str);
                    return;
                }
                } while (false);
            }

            @Override
            public void onFailure(int statusCode, String error, byte[] responseBody) {
                // A failed settings request is passed straight to the caller, so no logs are sent.
                callback.onFailure(statusCode,error,responseBody);
            }

            @Override
            public int getStatusCode() {
                return callback.getStatusCode();
            }
        };

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/log/settings");
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        // The settings request is marked cacheable under the cache name log and sends no body; its
        // method is left at the request's default.
        request.cacheable = true;
        request.cacheName = "log";
        request.sendWithRetry(new CookedResponseDelegate(logSettingCallback, true));
    }

}
