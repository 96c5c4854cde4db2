/*
 * Runs LINE account linking and login as a two-step flow through one shared static instance. A
 * start method records an option flag and the caller's callback, asks the server for an
 * authenticate URL, and keeps the returned temporary token; the linkage variants open that URL in
 * a browser, while the login variants hand the rest of the response to the callback. A later
 * linkAccount or confirmLinkage sends the stored token and flag, proceeds only if both callback
 * and token are set, and afterwards clears the token and flags. Because the state is shared,
 * starting a new flow replaces the previous callback and token.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LINE account Linkage Functionality
 */
public final class LineLinkage {

    /**
     * Eager singleton; every static method reads and writes this one instance, so overlapping
     * flows overwrite each other's token, flags and callback.
     */
    private static LineLinkage instance = new LineLinkage();

    /**
     * Set from the "temporary_token" field of an authenticate-URL response; null before that and
     * after clearState, which makes isReady false.
     */
    private String temporaryToken;
    /**
     * Assigned when an authenticate URL is requested; clearState keeps it and only reset sets it
     * back to null, so the response handlers keep forwarding to it until then.
     */
    private ResponseCallback callback;
    /**
     * Sent as is_overwritable by linkAccount; null until startLinkage, startLogin or clearState
     * sets it.
     */
    private Boolean overwritable;
    /**
     * Sent as keep_other_player_devices by confirmLinkage; set by startLinkageKeepDevices and
     * loginKeepDevices.
     */
    private Boolean keepOtherDevices;

    private LineLinkage() {
    }
    
    public static void init() {
        SakashoSystem.getPlatform();
    }

    /**
     * Completes a flow with the stored token and keepOtherDevices, handing them to
     * TokenManager.lineLogin along with the stored callback.
     */
    public static void confirmLinkage() {
        SakashoSystem.getPlatform();
        if (!instance.isReady()) {
            SakashoSystem.getPlatform();
            String message = "";
            message += instance.temporaryToken;
            message += " / " + instance.callback;
            ErrorResponses.sendError(
                    instance.callback, ErrorCode2.INVALID_LINE_AUTHENTICATION_DATA, null);
            instance.clearState();
            return;
        }
        JSONObject settings = new JSONObject();
        try {
            settings.put("temporary_token", instance.temporaryToken);
            settings.put("keep_other_player_devices", instance.keepOtherDevices);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(instance.callback, e.getMessage());
            return;
        }

        TokenManager.lineLogin(settings, instance.callback);
        // Cleared right after the hand-off, so a second call without a new start fails isReady
        // instead of resending the token.
        instance.clearState();
    }

    /**
     * Sends request method 3 to /v1/line_linkage; the reply goes straight to the given callback
     * and the singleton state is left untouched.
     */
    public static void unlink(ResponseCallback callback) {
        // Drops the "line" entry of Analytics.instance, the same name getLinkageStatus uses as its
        // cacheName.
        Analytics.instance.remove("line");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/v1/line_linkage");
        SakashoRequest sakashoRequest = new SakashoRequest();
        String url = stringBuilder.toString();
        sakashoRequest.url = url;
        sakashoRequest.method = 3;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(callback));
    }

    // Requests the authenticate URL and opens it in a browser
    private static void requestAuthenticateUrl(ResponseCallback callback, int requestType) {
        // Stored before sending so the handlers below, and a later linkAccount or confirmLinkage,
        // report to this caller.
        instance.callback = callback;

        SakashoRequest request = new SakashoRequest();
        // requestType is 0 from startLinkage and 1 from startLinkageKeepDevices.
        request.url = "/v1/line_linkage/authenticate_url?request_type=" + requestType;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public void onSuccess(int status, StringPair[] headers, byte[] payload) {
                String parsable = ArrayJoiner.decode(payload);
                try {
                    JSONObject object = new JSONObject(parsable);
                    instance.temporaryToken =
                            JsonUtils.getStringOrNull(object, "temporary_token");
                    String urlStr =
                            JsonUtils.getStringOrNull(object, "authenticate_url");
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                               Uri.parse(urlStr));
                    // The stored callback is not called on success; it hears back only through a
                    // later linkAccount or confirmLinkage, or through the error paths here.
                    SakashoSystem.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    // A reply that is not a JSON object ends the flow with INTERNAL_CLIENT_ERROR
                    // and clears any token left from before.
                    ErrorResponses.sendError(
                            instance.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    instance.clearState();
                }
            }

            @Override
            public void onFailure(int status, String message, byte[] payload) {
                // Failures are forwarded unchanged only while a callback is stored; after reset
                // they are dropped.
                if (instance.callback != null) {
                    instance.callback.onFailure(status, message, payload);
                    instance.clearState();
                }
            }

            @Override
            public int getStatusCode() {
                // Delegates to the stored callback, falling back to 0 once reset has cleared it.
                if (instance.callback != null) {
                    return instance.callback.getStatusCode();
                } else {
                    SakashoSystem.getPlatform();
                    return 0;
                }
            }
        }));
    }

    /**
     * First step for linkAccount: remembers overwritable, then requests an authenticate URL of
     * request type 0 and opens it in a browser.
     */
    public static void startLinkage(boolean overwritable, ResponseCallback callback) {
        Analytics.instance.remove("line");
        instance.overwritable = overwritable;
        requestAuthenticateUrl(callback, 0);
    }

    /**
     * Posts the stored token and overwritable flag to /v1/line_linkage with method 1 and forwards
     * the reply to the stored callback.
     */
    public static void linkAccount() {
        SakashoSystem.getPlatform();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/v1/line_linkage");
        // Without both callback and token there is nothing to send, so the call ends with
        // INVALID_LINE_AUTHENTICATION_DATA.
        if (!instance.isReady()) {
            SakashoSystem.getPlatform();
            String message = "";
            message += instance.temporaryToken;
            message += " / " + instance.callback;
            ErrorResponses.sendError(
                    instance.callback, ErrorCode2.INVALID_LINE_AUTHENTICATION_DATA, null);
            instance.clearState();
            return;
        }
        JSONObject settings = new JSONObject();
        try {
            settings.put("temporary_token", instance.temporaryToken);
            settings.put("is_overwritable", instance.overwritable);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(instance.callback, e.getMessage());
            instance.clearState();
            return;
        }

        SakashoRequest sakashoRequest = new SakashoRequest();
        String url = stringBuilder.toString();
        sakashoRequest.url = url;
        sakashoRequest.method = 1;
        sakashoRequest.body = new CookedRequestBody(settings.toString());
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public void onSuccess(int status, StringPair[] headers, byte[] payload) {
                // Like onFailure, the response is forwarded only while a callback is still set.
                if (instance.callback != null) {
                    instance.callback.onSuccess(status, headers, payload);
                    instance.clearState();
                }
            }

            @Override
            public void onFailure(int status, String message, byte[] payload) {
                if (instance.callback != null) {
                    instance.callback.onFailure(status, message, payload);
                    instance.clearState();
                }
            }

            @Override
            public int getStatusCode() {
                if (instance.callback != null) {
                    return instance.callback.getStatusCode();
                } else {
                    SakashoSystem.getPlatform();
                    return 0;
                }
            }
        }));
    }

    /**
     * Fetches the current linkage with method 0, marked cacheable under "line", the name the start
     * methods and unlink pass to Analytics.instance.remove.
     */
    public static void getLinkageStatus(ResponseCallback callback) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/v1/line_linkage");
        SakashoRequest sakashoRequest = new SakashoRequest();
        String url = stringBuilder.toString();
        sakashoRequest.url = url;
        sakashoRequest.method = 0;
        sakashoRequest.cacheable = true;
        sakashoRequest.cacheName = "line";
        sakashoRequest.sendWithRetry(
                new CookedResponseDelegate(new CallbackWrapper(callback), true));
    }

    // Requests the authenticate URL and passes the response without the token to the callback
    private static void requestAuthenticateUrlForLogin(
            ResponseCallback callback, int requestType) {
        // Same bookkeeping as requestAuthenticateUrl, but the response goes back to the caller
        // instead of opening a browser.
        instance.callback = callback;

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/line_linkage/authenticate_url?request_type=" + requestType;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public void onSuccess(int status, StringPair[] headers, byte[] payload) {
                String parsable = ArrayJoiner.decode(payload);
                try {
                    JSONObject object = new JSONObject(parsable);
                    instance.temporaryToken =
                            JsonUtils.getStringOrNull(object, "temporary_token");
                    // The token stays only on the singleton; e.g.
                    // {"temporary_token":"t","authenticate_url":"u"} reaches the callback as
                    // {"authenticate_url":"u"}.
                    object.remove("temporary_token");
                    // State is kept on success because clearing it would null the token and make
                    // the next linkAccount or confirmLinkage fail isReady.
                    if (instance.callback != null) {
                        instance.callback.onSuccess(status, headers,
                                                    ArrayJoiner.encode(object.toString()));
                    }
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    ErrorResponses.sendError(
                            instance.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    instance.clearState();
                }
            }

            @Override
            public void onFailure(int status, String message, byte[] payload) {
                if (instance.callback != null) {
                    instance.callback.onFailure(status, message, payload);
                    instance.clearState();
                }
            }

            @Override
            public int getStatusCode() {
                if (instance.callback != null) {
                    return instance.callback.getStatusCode();
                } else {
                    SakashoSystem.getPlatform();
                    return 0;
                }
            }
        }));
    }

    public static void startLinkageKeepDevices(
            boolean shouldKeepOtherDevices, ResponseCallback callback) {
        // The flag is later read by confirmLinkage; request type 1 selects the other kind of
        // authenticate URL.
        instance.keepOtherDevices = shouldKeepOtherDevices;
        requestAuthenticateUrl(callback, 1);
    }

    /**
     * Abandons any flow: clears token and flags and drops the callback, so late replies to
     * requests already sent are no longer forwarded.
     */
    public static void reset() {
        SakashoSystem.getPlatform();
        Objects.toString(instance.callback);
        instance.clearState();
        instance.callback = null;
    }

    /**
     * Reports UNSUPPORTED_API_CALLED straight to the given callback without touching the shared
     * state.
     */
    public static void notSupported(ResponseCallback callback) {
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    /**
     * Like startLinkage with request type 0, but the authenticate-URL response is returned to the
     * callback without its token.
     */
    public static void startLogin(boolean overwritable, ResponseCallback callback) {
        Analytics.instance.remove("line");
        instance.overwritable = overwritable;
        requestAuthenticateUrlForLogin(callback, 0);
    }

    public static void notSupportedLogin(ResponseCallback callback) {
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    /**
     * Sets keepOtherDevices for confirmLinkage and requests type 1 through the path that returns
     * the URL data to the callback.
     */
    public static void loginKeepDevices(
            boolean shouldKeepOtherDevices, ResponseCallback callback) {
        Analytics.instance.remove("line");
        instance.keepOtherDevices = shouldKeepOtherDevices;
        requestAuthenticateUrlForLogin(callback, 1);
    }

    /**
     * Resets per-flow data but keeps callback, so handlers of requests still in flight can report
     * to it.
     */
    private void clearState() {
        SakashoSystem.getPlatform();
        temporaryToken = null;
        // Chained assignment: overwritable becomes Boolean.FALSE and keepOtherDevices takes the
        // same value, so neither is null afterwards.
        keepOtherDevices = overwritable = false;
    }

    /**
     * False before an authenticate-URL reply supplies the token and after any clearState.
     */
    private Boolean isReady() {
        return ((callback != null) && (temporaryToken != null));
    }
}
