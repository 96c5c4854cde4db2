/*
 * Drives a Twitter account-linkage flow through one shared instance that holds the pending
 * callback, the two tokens returned by the authenticate_url endpoint and two option flags. A start
 * method records its flag, stores the callback and fetches authenticate data: the URL variants
 * open the returned page through a VIEW intent, while the data variants strip the tokens and pass
 * the remaining JSON to the callback. confirmLinkage or updateLinkage must come later, sending the
 * stored tokens; without a stored callback and both tokens they report
 * INVALID_TWITTER_AUTHENTICATION_DATA. Tokens and flags are cleared after each completion or
 * failure, and dispose also drops the callback. Because the state is static, a new start replaces
 * the previous callback.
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

public final class TwitterLinkage {
    /**
     * Single shared state read and written by every static method; there is no other instance.
     */
    private static TwitterLinkage INSTANCE = new TwitterLinkage();

    /**
     * Set by requestAuthenticateUrl and requestAuthenticateData, used later by confirmLinkage,
     * updateLinkage and the response wrappers, and reset only by dispose.
     */
    private ResponseCallback callback;
    /**
     * Null until a start method sets it; isOverwritable is sent by updateLinkage, and
     * keepOtherPlayerDevices is sent by confirmLinkage.
     */
    private Boolean          isOverwritable;
    private Boolean          keepOtherPlayerDevices;
    private String           oauthToken;
    private String           temporaryToken;

    /**
     * Succeeds only after a start whose response stored both tokens. It builds temporary_token,
     * oauth_token and keep_other_player_devices into a JSON object, hands it with the stored
     * callback to TokenManager.twitterLogin, then clears tokens right after the hand-off. If the
     * flag is still null, org.json's put removes the key, so it is omitted from the body.
     */
    public static void confirmLinkage() {
        SakashoSystem.getPlatform();

        if (!INSTANCE.hasTokens()) {
            SakashoSystem.getPlatform();
            TwitterLinkage linkApi = INSTANCE;
            String temporaryToken = linkApi.temporaryToken;
            String oauthToken = linkApi.oauthToken;
            Objects.toString(linkApi.callback);
            // The error goes to whatever callback is stored, and the tokens are cleared so a retry
            // needs a new start.
            ErrorResponses.sendError(INSTANCE.callback, ErrorCode2.INVALID_TWITTER_AUTHENTICATION_DATA, null);
            INSTANCE.clearTokens();
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("temporary_token", INSTANCE.temporaryToken);
            obj.put("oauth_token", INSTANCE.oauthToken);
            obj.put("keep_other_player_devices", INSTANCE.keepOtherPlayerDevices);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(INSTANCE.callback, e.getMessage());
            return;
        }

        TokenManager.twitterLogin(obj, INSTANCE.callback);
        INSTANCE.clearTokens();
    }

    /**
     * Removes the "twitter" entry, the same name fetchLinkageStatus uses as its cache name, then
     * sends method code 3 to /v1/twitter_linkage; the stored tokens and callback are left
     * untouched.
     */
    public static void unlink(ResponseCallback callback) {
        Analytics.instance.remove("twitter");

        StringBuilder url = new StringBuilder();
        url.append("/v1/twitter_linkage");

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 3;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Stores the callback before sending so the wrapper callbacks and the later confirm or update
     * calls forward to it. request_type is 0 from startLinkage and 1 from startKeepDevicesLinkage.
     */
    private static void requestAuthenticateUrl(ResponseCallback callback, int requestType) {
        INSTANCE.callback = callback;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/twitter_linkage/authenticate_url");
        urlBuilder.append("?request_type=");
        urlBuilder.append(requestType);

        String url = urlBuilder.toString();

        SakashoRequest req = new SakashoRequest();
        req.url = url;
        req.method = 0;
        req.send(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public final int getStatusCode() {
                // Delegates to the stored callback, giving 0 when there is none.
                if (INSTANCE.callback != null) {
                    return INSTANCE.callback.getStatusCode();
                }
                SakashoSystem.getPlatform();
                return 0;
            }

            @Override
            public final void onFailure(int status, String statusMessage, byte[] bytes) {
                // Forwards the failure and clears tokens only when a callback is stored; with
                // none, nothing happens.
                if (INSTANCE.callback != null) {
                    INSTANCE.callback.onFailure(status, statusMessage, bytes);
                    INSTANCE.clearTokens();
                }
            }

            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                String dataString = ArrayJoiner.decode(body);

                try {
                    JSONObject msgJson = new JSONObject(dataString);

                    INSTANCE.oauthToken = JsonUtils.getStringOrNull(msgJson, "oauth_token");

                    INSTANCE.temporaryToken = JsonUtils.getStringOrNull(msgJson, "temporary_token");

                    // Open the authentication page outside the app
                    String url = JsonUtils.getStringOrNull(msgJson, "authenticate_url");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    SakashoSystem.getActivity().startActivity(intent);
                } catch (JSONException jsonException) {
                    SakashoSystem.getPlatform();

                    ErrorResponses.sendError(INSTANCE.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    INSTANCE.clearTokens();
                }
            }
        }));
    }

    /**
     * Pairs with updateLinkage, which sends the isOverwritable flag set here.
     */
    public static void startLinkage(boolean isOverwritable, ResponseCallback responseCallback) {
        Analytics.instance.remove("twitter");
        INSTANCE.isOverwritable = isOverwritable;
        requestAuthenticateUrl(responseCallback, 0);
    }

    /**
     * Sends the stored tokens and is_overwritable with method code 1 to /v1/twitter_linkage,
     * forwards the response to the stored callback and clears tokens when one is stored. A null
     * flag is dropped from the body by put, while false after clearTokens is sent as false.
     */
    public static void updateLinkage() {
        SakashoSystem.getPlatform();

        StringBuilder url = new StringBuilder();
        url.append("/v1/twitter_linkage");

        if (!INSTANCE.hasTokens()) {
            SakashoSystem.getPlatform();

            TwitterLinkage linkApi = INSTANCE;
            String temporaryToken = linkApi.temporaryToken;
            String oauth_token      = linkApi.oauthToken;
            Objects.toString(linkApi.callback);
            ErrorResponses.sendError(INSTANCE.callback, ErrorCode2.INVALID_TWITTER_AUTHENTICATION_DATA, null);
            INSTANCE.clearTokens();
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("temporary_token", INSTANCE.temporaryToken);
            body.put("oauth_token", INSTANCE.oauthToken);

            String isOverwritable = "is_overwritable";
            body.put(isOverwritable, INSTANCE.isOverwritable);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(INSTANCE.callback, e.getMessage());
            // Tokens are cleared here so a failed body build cannot be replayed with stale tokens.
            INSTANCE.clearTokens();
            return;
        }

        SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 1;
        req.body = new CookedRequestBody(body.toString());
        req.send(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public final int getStatusCode() {
                if (INSTANCE.callback != null) {
                    return INSTANCE.callback.getStatusCode();
                }
                SakashoSystem.getPlatform();
                return 0;
            }

            @Override
            public final void onFailure(int status, String statusMessage, byte[] bytes) {
                if (INSTANCE.callback != null) {
                    INSTANCE.callback.onFailure(status, statusMessage, bytes);
                    INSTANCE.clearTokens();
                }
            }

            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                if (INSTANCE.callback != null) {
                    INSTANCE.callback.onSuccess(statusCode, headers, body);
                    INSTANCE.clearTokens();
                }
            }
        }));
    }

    /**
     * Cached under the name "twitter", the same name the start and unlink methods remove, and
     * answered through a CallbackWrapper around the caller's callback.
     */
    public static void fetchLinkageStatus(ResponseCallback responseCallback) {
        StringBuilder url = new StringBuilder();
        url.append("/v1/twitter_linkage");

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 0;
        request.cacheable = true;
        request.cacheName = "twitter";
        request.send(new CookedResponseDelegate(new CallbackWrapper(responseCallback), true));
    }

    /**
     * Same request as requestAuthenticateUrl, but no page is opened: the tokens are kept on the
     * instance, removed from the JSON, and the remaining fields are re-encoded and passed to the
     * stored callback's onSuccess, so the caller never receives the tokens.
     */
    private static void requestAuthenticateData(ResponseCallback callback, int requestType) {
        INSTANCE.callback = callback;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/twitter_linkage/authenticate_url");
        urlBuilder.append("?request_type=");
        urlBuilder.append(requestType);

        String url = urlBuilder.toString();

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = 0;

        request.send(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public final int getStatusCode() {
                if (INSTANCE.callback != null) {
                    return INSTANCE.callback.getStatusCode();
                }
                SakashoSystem.getPlatform();
                return 0;
            }

            @Override
            public final void onFailure(int status, String statusMessage, byte[] bytes) {
                if (INSTANCE.callback != null) {
                    INSTANCE.callback.onFailure(status, statusMessage, bytes);
                    INSTANCE.clearTokens();
                }
            }


            @Override
            public final void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
                String dataString = ArrayJoiner.decode(body);

                try {
                    JSONObject msgJson = new JSONObject(dataString);

                    INSTANCE.oauthToken = JsonUtils.getStringOrNull(msgJson, "oauth_token");

                    INSTANCE.temporaryToken = JsonUtils.getStringOrNull(msgJson, "temporary_token");

                    msgJson.remove("oauth_token");
                    msgJson.remove("temporary_token");

                    byte[] twitterAuthBytes = ArrayJoiner.encode(msgJson.toString());

                    if (INSTANCE.callback != null) {
                        INSTANCE.callback.onSuccess(statusCode, headers, twitterAuthBytes);
                    }
                } catch (JSONException jsonException) {
                    SakashoSystem.getPlatform();

                    ErrorResponses.sendError(INSTANCE.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    INSTANCE.clearTokens();
                }
            }
        }));
    }

    /**
     * Pairs with confirmLinkage, which sends the keepOtherPlayerDevices flag set here;
     * request_type 1 is used.
     */
    public static void startKeepDevicesLinkage(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        INSTANCE.keepOtherPlayerDevices = keepOtherPlayerDevices;
        requestAuthenticateUrl(callback, 1);
    }

    /**
     * Clears tokens, flags and the callback; afterwards confirm and update fail with
     * INVALID_TWITTER_AUTHENTICATION_DATA, and in-flight wrappers find no callback to forward to.
     */
    public static void dispose() {
        SakashoSystem.getPlatform();
        Objects.toString(INSTANCE.callback);
        INSTANCE.clearTokens();
        INSTANCE.callback = null;
    }

    /**
     * Reports UNSUPPORTED_API_CALLED to the given callback without any request or change to the
     * stored state.
     */
    public static void reportNotLoggedIn(ResponseCallback responseCallback) {
        ErrorResponses.sendError(responseCallback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    /**
     * Data variant of startLinkage: tokens are kept and the other fields reach the callback
     * instead of a page being opened.
     */
    public static void startLinkageWithData(boolean isOverwritable, ResponseCallback callback) {
        Analytics.instance.remove("twitter");

        INSTANCE.isOverwritable = isOverwritable;
        requestAuthenticateData(callback, 0);
    }

    /**
     * Same immediate UNSUPPORTED_API_CALLED report as reportNotLoggedIn, with no request sent.
     */
    public static void reportNotLinkable(ResponseCallback responseCallback) {
        ErrorResponses.sendError(responseCallback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }

    /**
     * Data variant of startKeepDevicesLinkage, paired with confirmLinkage.
     */
    public static void startKeepDevicesLinkageWithData(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        Analytics.instance.remove("twitter");

        INSTANCE.keepOtherPlayerDevices = keepOtherPlayerDevices;
        requestAuthenticateData(callback, 1);
    }

    /**
     * Resets the flags to FALSE rather than null, so a later body includes false instead of
     * omitting the key; the callback is kept.
     */
    private void clearTokens() {
        SakashoSystem.getPlatform();

        oauthToken = null;
        temporaryToken = null;
        keepOtherPlayerDevices = isOverwritable = Boolean.FALSE;
    }

    private TwitterLinkage() {
    }

    /**
     * Changes no linkage state; only the platform lookup is made.
     */
    public static void init() {
        SakashoSystem.getPlatform();
    }

    /**
     * True only when the callback and both tokens are non-null; tokens left over after dispose
     * still give false because the callback is null.
     */
    private Boolean hasTokens() {
        boolean hasAll = false;
        if (this.callback != null) {
            if (this.oauthToken != null) {
                if (this.temporaryToken != null) {
                    hasAll = true;
                }
            }
        }
        return hasAll;
    }
}
