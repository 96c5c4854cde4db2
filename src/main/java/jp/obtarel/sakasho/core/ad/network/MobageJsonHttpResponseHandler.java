/*
 * Turns raw HTTP response bodies into JSON and routes them to success or error callbacks.
 * onSuccess(String) parses the body and checks an object against three error conventions:
 * "success" false, "error" true, or an "Error" key. It then dispatches to onSuccess(JSONObject),
 * onSuccess(JSONArray) or the abstract onError(KeyValuePair, JSONObject) that subclasses
 * implement. Parse failures and transport failures both go through onFailure, each branch of which
 * ends in onError. The default success overloads report INVALID_DATA, so subclasses override the
 * ones they expect.
 */
package jp.obtarel.sakasho.core.ad.network;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.util.IFinishableReponseHandler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.ErrorCode;
import unnamed.KeyValuePair;

public abstract class MobageJsonHttpResponseHandler extends
        AsyncHttpResponseHandler {
    public static final String TAG = "MobageJsonHttpResponseHandler";

    /**
     * Optional; only onFinish reads it, forwarding the call when the handler is an
     * IFinishableReponseHandler.
     */
    private Object                 handler;

    public MobageJsonHttpResponseHandler() {
        super();
    }

    public MobageJsonHttpResponseHandler(Object handler) {
        super();
        this.handler = handler;
    }

    /**
     * Positive codes pass through, zero becomes 200, -32603 becomes 500 and other negatives become
     * 400; for example, -32600 gives 400.
     */
    private int convertErrorCode(int code) {
        if (code > 0) {
            return code;
        } else if (code < 0) {
            if (code == -32603) {
                return 500;
            } else {
                return 400;
            }
        } else {
            return 200;
        }
    }

    /**
     * Checks "success" first and reports an error when it is false. Otherwise an "error" key
     * counts only when it reads as boolean true, and otherwise the presence of "Error" decides.
     * Any value that cannot be read as a boolean makes the method return false.
     */
    private boolean isError(JSONObject json) {
        try {
            if (json.has("success")) {
                return !json.getBoolean("success");
            } else if (json.has("error")) {
                return json.getBoolean("error");
            } else {
                return json.has("Error");
            }
        } catch (JSONException ignored) {
            return false;
        }
    }

    public abstract void onError(KeyValuePair error, JSONObject context);

    /**
     * A null argument produces no callback. Otherwise code and message come from the nested
     * "error" object, so {"error":{"code":-32603,"message":"x"}} gives (500, "x"). Without that
     * object the code is 0 and the message is null.
     */
    public void onError(JSONObject error){
        if(error == null) {
            SakashoSystem.getPlatform();
        } else {
            String message = null;
            int code = 0;
            JSONObject errorObject = error.optJSONObject("error");
            if(errorObject != null) {
                code = errorObject.optInt("code");
                message = errorObject.optString("message");
                code = convertErrorCode(code);
            }
            onError(new KeyValuePair(code, message), null);
        }
    };

    @Override
    public void onFailure(Throwable error, String content) {
        SakashoSystem.getPlatform();
        // A non-null body is still parsed so that a JSON object can be passed along as the
        // payload; any other parse result becomes an empty payload.
        if (content != null) {
            try {
                Object jsonResponse = parseResponse(content);
                if (!(jsonResponse instanceof JSONObject)) {
                    onError(new KeyValuePair(ErrorCode.SERVER_ERROR),
                            new JSONObject());
                    return;
                }
                JSONObject jsonObject = (JSONObject) jsonResponse;
                onError(new KeyValuePair(ErrorCode.SERVER_ERROR), jsonObject);
            } catch (JSONException ee) {
                SakashoSystem.getPlatform();
                onError(new KeyValuePair(ErrorCode.SERVER_ERROR, (byte) 0),
                        new JSONObject());
            }
        } else {
            // A null body is treated as having no network rather than as a server error.
            onError(new KeyValuePair(ErrorCode.NETWORK_UNAVAILABLE, (byte) 0),
                    new JSONObject());
        }
    }
    @Override
    public void onFinish() {
        if (handler instanceof IFinishableReponseHandler) {
            ((IFinishableReponseHandler) handler).onFinish();
        }
    }

    /**
     * By default the array is wrapped as {"array": [...]} and reported as INVALID_DATA.
     */
    public void onSuccess(JSONArray content) {
        SakashoSystem.getPlatform();
        try {
            new RuntimeException("Unexpectedly received an object response");
            onError(new KeyValuePair(ErrorCode.INVALID_DATA, (byte) 0),
                    new JSONObject().put("array", content));
        } catch (JSONException e) {
            new RuntimeException("Unexpectedly received an object response");
            onError(new KeyValuePair(ErrorCode.INVALID_DATA, (byte) 0), new JSONObject());
        }
    }

    public void onSuccess(JSONObject content) {
        SakashoSystem.getPlatform();
        new RuntimeException("Unexpectedly received an object response");
        // By default the whole object goes out as the payload of an INVALID_DATA error.
        onError(new KeyValuePair(ErrorCode.INVALID_DATA, (byte) 0), content);
    }

    @Override
    public void onSuccess(String content) {
        SakashoSystem.getPlatform();
        try {
            Object jsonResponse = parseResponse(content);
            if (jsonResponse instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) jsonResponse;
                if (!isError(jsonObject)) {
                    onSuccess((JSONObject) jsonResponse);
                } else if (jsonObject.has("error")) {
                    int error = jsonObject.getInt("error");
                    String message = jsonObject.getString("error_msg");
                    onError(new KeyValuePair(error, message), jsonObject);
                } else if (jsonObject.has("Error")) {
                    JSONObject error = jsonObject.getJSONObject("Error");
                    // The "Code" string must parse as an integer; a non-numeric code throws
                    // NumberFormatException, which falls through to onFailure.
                    int code = Integer.parseInt(error.getString("Code"));
                    String message = error.getString("Message");

                    // For example, {"Error":{"Code":"404","Message":"m"}} gives (404, "m") with
                    // the full object as the payload.
                    onError(new KeyValuePair(code, message), jsonObject);
                } else {
                    onError(new KeyValuePair(0, jsonObject.toString()),
                            jsonObject);
                }
            } else if (jsonResponse instanceof JSONArray) {
                onSuccess((JSONArray) jsonResponse);
            }
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
            onFailure(e, content);
        } catch (NumberFormatException e) {
            onFailure(e, content);
        }
    }

    /**
     * nextValue can return an object, an array or a plain value. Turning the NullPointerException
     * that a null response causes into a JSONException lets callers handle every bad body along
     * one path.
     */
    protected Object parseResponse(String response) throws JSONException {
        try {
            return new JSONTokener(response).nextValue();
        } catch (NullPointerException e) {
            throw new JSONException(response);
        }
    }

}
