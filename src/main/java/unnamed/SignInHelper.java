/*
 * Runs a browser-based account sign-in or linking flow in two phases that share state in one
 * static instance. signInWithBrowser and signInAndKeepDevices store a flag and the caller's
 * listener, then call startSession. startSession requests a temporary token from the server,
 * fetches a second token through SssApi and opens a sign-in page in the external browser. A later
 * call to linkWithBrowser or syncOtherDevices sends the stored token and flag to the server and
 * reports the result to the stored listener. reset clears the token and flags after an outcome but
 * keeps the listener.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInHelper {
    /**
     * All static methods read and write this one instance, so starting a new flow before the
     * previous one finishes replaces its listener and token.
     */
    private static SignInHelper instance;
    private ResponseCallback listener;
    private String temporaryToken;
    /**
     * Null until a sign-in call sets it or reset sets it to FALSE.
     */
    private Boolean overwritable;
    private Boolean keepOtherPlayerDevices;

    /**
     * Must follow a startSession that stored a temporary token; otherwise the stored listener gets
     * a verification-failed error and the state is cleared.
     */
    public static void linkWithBrowser() {
        String path = "/v1/apple_linkage/apple_with_browser";
        if (!instance.isReady()) {
            ErrorResponses.sendError(instance.listener, ErrorCode2.APPLE_VERIFICATION_FAILED, null);
            instance.reset();
            return;
        }
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("temporary_token", instance.temporaryToken);
            // If overwritable is still null, org.json's put removes the key, so is_overwritable is
            // left out of the body.
            postBody.put("is_overwritable", instance.overwritable);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(instance.listener, e.getMessage());
            instance.reset();
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = path;
        req.method = 1;
        req.body = new CookedRequestBody(postBody.toString());
        // The wrapper forwards the response to the stored listener and clears the token and flags
        // on success or failure. Failures are dropped when no listener is stored.
        req.send(new CookedResponseDelegate(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, StringPair[] headers, byte[] data) {
                        instance.listener.onSuccess(statusCode, headers, data);
                        instance.reset();
                    }

                    @Override
                    public void onFailure(int statusCode, String error, byte[] data) {
                        if (instance.listener != null) {
                            instance.listener.onFailure(statusCode, error, data);
                            instance.reset();
                        }
                    }

                    @Override
                    public int getStatusCode() {
                        // Without a stored listener the status code defaults to 0.
                        if (instance.listener != null) {
                            return instance.listener.getStatusCode();
                        } else {
                            SakashoSystem.getPlatform();
                            return 0;
                        }
                    }
                }
        ));
    }

    /**
     * requestType is 0 from signInWithBrowser and 1 from signInAndKeepDevices, and reaches the
     * browser page as request_type.
     */
    private static void startSession(ResponseCallback listener, final int requestType) {
        // Stored before the request so that every callback below reports to this listener.
        instance.listener = listener;
        final String path = "/v1/apple_linkage/session";
        SakashoRequest req = new SakashoRequest();
        req.url = path;
        req.method = 1;
        req.send(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, StringPair[] headers, byte[] data) {
                String str = ArrayJoiner.decode(data);
                try {
                    JSONObject json = new JSONObject(str);
                    // Kept for the later linkWithBrowser or syncOtherDevices call; a missing key
                    // leaves it null, which makes isReady fail there.
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");
                    String pathInner = "/apple_linkages/sign_in";
                    // The second token is fetched only after the session token arrives, and only
                    // its response triggers the browser launch.
                    SssApi.getTemporaryToken(new ResponseCallback() {
                        @Override
                        public void onSuccess(int statusCode, StringPair[] headers, byte[] data) {
                            String sstr = ArrayJoiner.decode(data);
                            try {
                                JSONObject json = new JSONObject(sstr);
                                String pathSssInner = SssApi.appendLocale(pathInner);
                                // If the localized path already carries a query, for example
                                // sign_in?x=1, the added parameters are joined with '&'; otherwise
                                // they start with '?'.
                                char com = pathSssInner.indexOf('?') != -1 ? '&' : '?';
                                String query = SssApi.getCommonQuery();
                                // Open the sign-in page in the external browser
                                String url = SakashoSystem.getSssBaseUrl() + pathSssInner + com + "sss_temporary_token=" + EncodingHelper.urlEncode(JsonUtils.getStringOrNull(json, "sss_temporary_token")) + "&request_type=" + String.valueOf(requestType) + "&temporary_token=" + instance.temporaryToken + query;
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                // Control then leaves the app; nothing here waits for the browser
                                // to return.
                                SakashoSystem.getActivity().startActivity(intent);
                            } catch (JSONException e) {
                                SakashoSystem.getPlatform();
                                // A second response that is not valid JSON reports an internal
                                // client error to the stored listener.
                                ErrorResponses.sendError(instance.listener, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error, byte[] data) {
                            if (instance.listener != null) {
                                instance.listener.onFailure(statusCode, error, data);
                                instance.reset();
                            }
                        }

                        @Override
                        public int getStatusCode() {
                            if (instance.listener != null) {
                                return instance.listener.getStatusCode();
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    ErrorResponses.sendError(instance.listener, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    instance.reset();
                }
            }

            @Override
            public void onFailure(int statusCode, String error, byte[] data) {
                if (instance.listener != null) {
                    instance.listener.onFailure(statusCode, error, data);
                    instance.reset();
                }
            }

            @Override
            public int getStatusCode() {
                if (instance.listener != null) {
                    return instance.listener.getStatusCode();
                } else {
                    SakashoSystem.getPlatform();
                    return 0;
                }
            }
        }));
    }

    public static void signInWithBrowser(boolean isOverwritable, ResponseCallback listener) {
        Analytics.instance.remove("AppleWithBrowser");
        // The overwrite choice is stored for linkWithBrowser, which reads it after the browser
        // step.
        instance.overwritable = Boolean.valueOf(isOverwritable);
        startSession(listener, 0);
    }

    public static void syncOtherDevices() {
        // Same readiness check as linkWithBrowser: a stored listener and a temporary token are
        // both required.
        if (!instance.isReady()) {
            ErrorResponses.sendError(instance.listener, ErrorCode2.APPLE_VERIFICATION_FAILED, null);
            instance.reset();
            return;
        }
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("temporary_token", instance.temporaryToken);
            // A null keep flag, set only by signInAndKeepDevices or reset, leaves
            // keep_other_player_devices out of the body.
            postBody.put("keep_other_player_devices", instance.keepOtherPlayerDevices);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(instance.listener, e.getMessage());
            return;
        }
        // The body already holds the token, so clearing state right after the hand-off does not
        // change this request, and the listener is passed on directly for its result.
        TokenManager.appleWithBrowserLogin(postBody, instance.listener);
        instance.reset();
    }

    public static void signInAndKeepDevices(boolean keepOtherPlayerDevices, ResponseCallback listener) {
        Analytics.instance.remove("AppleWithBrowser");
        // The keep-devices choice is stored for syncOtherDevices, which reads it after the browser
        // step.
        instance.keepOtherPlayerDevices = Boolean.valueOf(keepOtherPlayerDevices);
        startSession(listener, 1);
    }

    private SignInHelper() {
    }

    /**
     * Clears the token and sets both flags to FALSE, but keeps the listener so that later failure
     * callbacks can still report.
     */
    private void reset() {
        SakashoSystem.getPlatform();
        instance.temporaryToken = null;
        Boolean bool = Boolean.FALSE;
        instance.keepOtherPlayerDevices = bool;
        instance.overwritable = bool;
    }

    private Boolean isReady() {
        // Ready only when a listener and a temporary token are both stored.
        return Boolean.valueOf(instance.listener != null && instance.temporaryToken != null);
    }

    static {
        // The single instance is created when the class loads, before any static method runs.
        instance = new SignInHelper();
    }
}
