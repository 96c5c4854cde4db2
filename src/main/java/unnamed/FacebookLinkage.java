/*
 * Runs a browser-based account linkage flow around one static instance. That instance holds the
 * caller's listener, a server-issued temporary token and the keepOtherDevices and overwritable
 * flags. A start method records its flag and calls requestAuthUrl, which opens the returned URL in
 * a browser, or requestAuthUrlStripToken, which hands the response to the listener without the
 * token; both store the token. A later submitCode (login through TokenManager, sending
 * keepOtherDevices) or completeLinkage (its own request, sending overwritable) combines that token
 * with the code hash. Either one fails with INVALID_FACEBOOK_AUTHENTICATION_DATA when no token is
 * pending.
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

public final class FacebookLinkage {
    private ResponseCallback listener;
    private String temporaryToken;
    /**
     * Null until the first clearState sets it to FALSE. While it is null, org.json leaves
     * keep_other_player_devices out of submitCode's body.
     */
    private Boolean keepOtherDevices;
    /**
     * Null until the first clearState; while null, is_overwritable is left out of
     * completeLinkage's body.
     */
    private Boolean overwritable;
    /**
     * Created once at class load and shared by every static method, so starting a second flow
     * overwrites the first flow's listener, token and flags.
     */
    private static FacebookLinkage instance = new FacebookLinkage();

    /**
     * Drops the pending token and the listener without notifying the listener, so a later
     * submitCode or completeLinkage reports
     * INVALID_FACEBOOK_AUTHENTICATION_DATA.
     */
    public static void cancel() {
        SakashoSystem.getPlatform();
        Objects.toString(instance.listener);
        instance.clearState();
        instance.listener = null;
    }

    public static void unlink(ResponseCallback callback) {
        Analytics.instance.remove("facebookWithBrowser");
        StringBuilder urlBuffer = new StringBuilder().append("/v2/facebook_linkage");
        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    // Fetches the authentication URL, keeps the temporary token and opens the URL in a browser.
    private static void requestAuthUrl(ResponseCallback callback, int requestType) {
        // Replaces any listener from an earlier flow, and that earlier caller is no longer
        // notified.
        instance.listener = callback;
        SakashoRequest request = new SakashoRequest();
        // The type comes from the start method, e.g. startBrowserLink passes 0, giving
        // authenticate_url?request_type=0.
        request.url = "/v2/facebook_linkage/authenticate_url?request_type=" + requestType;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                String response = ArrayJoiner.decode(body);
                try {
                    JSONObject json = new JSONObject(response);
                    // The token may be null if the key is absent; hasPendingSession then stays
                    // false and the later submit step fails with
                    // INVALID_FACEBOOK_AUTHENTICATION_DATA.
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");
                    openBrowser(JsonUtils.getStringOrNull(json, "authenticate_url"));
                    return;
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    // A malformed response ends the flow: the listener gets INTERNAL_CLIENT_ERROR and the
                    // token and flags are reset.
                    ErrorResponses.sendError(instance.listener, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    instance.clearState();
                    return;
                }
            }

            @Override
            public final void onFailure(int statusCode, String message, byte[] body) {
                // Failures reach the listener only if one is still set. A cancel() in the meantime
                // silences them, and state is cleared only in that branch.
                if (instance.listener != null) {
                    instance.listener.onFailure(statusCode, message, body);
                    instance.clearState();
                }
            }

            @Override
            public final int getStatusCode() {
                // Passes through the listener's status code, or 0 once cancel() has removed it.
                if (instance.listener != null) {
                    return instance.listener.getStatusCode();
                }
                SakashoSystem.getPlatform();
                return 0;
            }
        }));
    }

    public static void submitCode(String codeHash) {
        SakashoSystem.getPlatform();
        // Needs both a listener and a temporary token from an earlier requestAuthUrl; otherwise
        // INVALID_FACEBOOK_AUTHENTICATION_DATA goes to the listener, which may be null.
        if (!instance.hasPendingSession()) {
            SakashoSystem.getPlatform();
            Objects.toString(instance.listener);
            ErrorResponses.sendError(instance.listener, ErrorCode2.INVALID_FACEBOOK_AUTHENTICATION_DATA, null);
            instance.clearState();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("temporary_token", instance.temporaryToken);
            json.put("code_hash", codeHash);
            json.put("keep_other_player_devices", instance.keepOtherDevices);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(instance.listener, e.getMessage());
            return;
        }

        // The token is cleared right after the hand-off rather than when the login answers, so
        // each token serves a single submission.
        TokenManager.facebookV2Login(json, instance.listener);
        instance.clearState();
    }

    /**
     * Drops the cached linkage status, stores the overwritable flag for completeLinkage, and opens
     * the browser flow with request type 0.
     */
    public static void startBrowserLink(boolean overwritable, ResponseCallback callback) {
        Analytics.instance.remove("facebookWithBrowser");
        instance.overwritable = Boolean.valueOf(overwritable);
        FacebookLinkage.requestAuthUrl(callback, 0);
    }

    public static void getLinkageStatus(ResponseCallback callback) {
        StringBuilder urlBuffer = new StringBuilder().append("/v2/facebook_linkage");
        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.method = 0;
        request.cacheable = true;
        // Cached under "facebookWithBrowser"; starting a link or unlinking drops that cache.
        request.cacheName = "facebookWithBrowser";
        request.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(callback), true));
    }

    // Fetches the authentication URL, keeps the temporary token and passes the rest of the response on.
    private static void requestAuthUrlStripToken(ResponseCallback callback, int requestType) {
        instance.listener = callback;
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/facebook_linkage/authenticate_url?request_type=" + requestType;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                String response = ArrayJoiner.decode(body);
                try {
                    JSONObject json = new JSONObject(response);
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");
                    // The token is kept here and removed from the JSON before re-encoding. For
                    // example, {"temporary_token":"t","authenticate_url":"u"} reaches the listener
                    // as {"authenticate_url":"u"}.
                    json.remove("temporary_token");
                    // A cancel() before the response arrives leaves no listener, and the result is dropped.
                    if (instance.listener != null) {
                        instance.listener.onSuccess(statusCode, headers, ArrayJoiner.encode(json.toString()));
                    }
                    return;
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    ErrorResponses.sendError(instance.listener, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    instance.clearState();
                    return;
                }
            }

            @Override
            public final void onFailure(int statusCode, String message, byte[] body) {
                if (instance.listener != null) {
                    instance.listener.onFailure(statusCode, message, body);
                    instance.clearState();
                }
            }

            @Override
            public final int getStatusCode() {
                if (instance.listener != null) {
                    return instance.listener.getStatusCode();
                }
                SakashoSystem.getPlatform();
                return 0;
            }
        }));
    }

    /**
     * Unlike submitCode, this keeps the token until the server answers. State is cleared in the
     * response callbacks, and only when a listener is still set.
     */
    public static void completeLinkage(String codeHash) {
        SakashoSystem.getPlatform();
        StringBuilder urlBuffer = new StringBuilder().append("/v2/facebook_linkage");
        // Requires a prior requestAuthUrl or requestAuthUrlStripToken that stored a token;
        // otherwise the flow is reset with INVALID_FACEBOOK_AUTHENTICATION_DATA.
        if (!instance.hasPendingSession()) {
            SakashoSystem.getPlatform();
            Objects.toString(instance.listener);
            ErrorResponses.sendError(instance.listener, ErrorCode2.INVALID_FACEBOOK_AUTHENTICATION_DATA, null);
            instance.clearState();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("temporary_token", instance.temporaryToken);
            json.put("code_hash", codeHash);
            json.put("is_overwritable", instance.overwritable);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(instance.listener, e.getMessage());
            instance.clearState();
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.method = 1;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                // As in requestAuthUrlStripToken, a cancel() while the request ran drops the result.
                if (instance.listener != null) {
                    instance.listener.onSuccess(statusCode, headers, body);
                    instance.clearState();
                }
            }

            @Override
            public final void onFailure(int statusCode, String message, byte[] body) {
                if (instance.listener != null) {
                    instance.listener.onFailure(statusCode, message, body);
                    instance.clearState();
                }
            }

            @Override
            public final int getStatusCode() {
                if (instance.listener != null) {
                    return instance.listener.getStatusCode();
                }
                SakashoSystem.getPlatform();
                return 0;
            }
        }));
    }

    /**
     * Leaves the cached linkage status in place and opens the browser flow with request type 1.
     * The stored flag is read by submitCode.
     */
    public static void startLinkKeepDevices(boolean keepOtherDevices, ResponseCallback callback) {
        instance.keepOtherDevices = Boolean.valueOf(keepOtherDevices);
        FacebookLinkage.requestAuthUrl(callback, 1);
    }

    /**
     * Fails at once with UNSUPPORTED_API_CALLED and sends no request; reportInvalid does the same.
     */
    public static void reportPending(ResponseCallback callback) {
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    static void openBrowser(String url) {
        // An ACTION_VIEW intent started from the current activity lets the system choose an app to
        // show the URL.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        SakashoSystem.getActivity().startActivity(intent);
    }

    /**
     * Same as startBrowserLink, except that requestAuthUrlStripToken delivers the URL response to
     * the listener instead of opening a browser.
     */
    public static void startBrowserLinkOverwritable(boolean overwritable, ResponseCallback callback) {
        Analytics.instance.remove("facebookWithBrowser");
        instance.overwritable = Boolean.valueOf(overwritable);
        FacebookLinkage.requestAuthUrlStripToken(callback, 0);
    }

    public static void reportInvalid(ResponseCallback callback) {
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    /**
     * Counterpart of startLinkKeepDevices that delivers the URL to the listener, and it does drop
     * the cached status.
     */
    public static void startLinkKeepDevicesAuthUrl(boolean keepOtherDevices, ResponseCallback callback) {
        Analytics.instance.remove("facebookWithBrowser");
        instance.keepOtherDevices = Boolean.valueOf(keepOtherDevices);
        FacebookLinkage.requestAuthUrlStripToken(callback, 1);
    }

    /**
     * Resets the token and both flags but keeps listener, so hasPendingSession turns false until a
     * new token arrives.
     */
    private void clearState() {
        SakashoSystem.getPlatform();
        this.temporaryToken = null;
        this.keepOtherDevices = this.overwritable = Boolean.FALSE;
    }

    private FacebookLinkage() {
        super();
    }

    /**
     * No state is prepared here; the singleton already exists from the static initializer.
     */
    public static void init() {
        SakashoSystem.getPlatform();
    }

    /**
     * A listener alone is not enough. After clearState the token is null, so this returns false
     * even with a listener set, and callers unbox the result with !.
     */
    private Boolean hasPendingSession() {
        return this.listener != null && this.temporaryToken != null;
    }
}
