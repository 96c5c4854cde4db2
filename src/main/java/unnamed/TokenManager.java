/*
 * Drives the player-token and session lifecycle against the server. Most login entry points build
 * a JSON body and hand it to post_login, which first runs checkStatus, then adds a device name and
 * the stored player tokens and posts to the given path. PlayerTokenCallback saves the returned
 * token and device name for the returned active game id, then runs loginWithSession, whose
 * SessionCallback sets up the session. CreationCheckCallback turns status failures about the
 * player into a success body carrying an is_created player type. Tokens and device names live in
 * per-game settings under fixed keys, and buildPlayerTokens collects them for the login requests.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {
    static final String logTag = "h2";

    // Player types used internally by "is_created" field
    private static int existingPlayerType = 2;
    /**
     * Never assigned, so it keeps Java's default of 0. CreationCheckCallback reports it as
     * is_created for PLAYER_NOT_FOUND.
     */
    private static int newPlayerType;
    private static int createdPlayerType = 3;

    /**
     * Both failUnsupported methods only report UNSUPPORTED_API_CALLED with no message and make no
     * request.
     */
    public static void failUnsupportedA(ResponseCallback callback) {
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED,
                                 null);
        return;
    }

    public static void failUnsupportedB(ResponseCallback callback) {
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED,
                                 null);
        return;
    }

    /**
     * Sends a request to /v3/token/player with retry. The local login session is cleared only on
     * success, so a failed request leaves it in place. A null callback is tolerated on every path.
     */
    public static void clearDeviceLoginData(ResponseCallback callback) {
        SakashoSystem.getPlatform();
        String url = "/v3/token/player";

        final ResponseCallback finalCallback = callback;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = 3;
        request.sendWithRetry(new ResponseCallback() {
                    @Override
                    public void onSuccess(int httpCode, StringPair[] headers,
                                          byte[] data) {
                        clearLogin();
                        if (finalCallback != null) {
                            finalCallback.onSuccess(httpCode, headers, data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorName,
                                          byte[] data) {
                        if (finalCallback != null) {
                            finalCallback.onFailure(errorCode, errorName, data);
                        }
                    }

                    @Override
                    public int getStatusCode() {
                        if (finalCallback != null) {
                            return finalCallback.getStatusCode();
                        }

                        return 0;
                    }
                });
    }

    /**
     * Queries /v1/status through CookedResponseDelegate. The caller hears back through
     * CreationCheckCallback, which may turn player-related failures into a success response.
     */
    public static void checkStatus(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/status";
        request.send(new CookedResponseDelegate(
                new CreationCheckCallback(callback, false)));
    }

    public static void prepareLogin() {
        SakashoSystem.getPlatform();
    }

    public static void resetAll() {
        SakashoSystem.getPlatform();
    }

    public static void clearCache() {
        SakashoSystem.getPlatform();
    }

    /**
     * Clears the login session without waiting on the result: the callback ignores both success
     * and failure and reports status 0.
     */
    public static void clearLogin() {
        SakashoSystem.getPlatform();
        SakashoSystem.getPlatform();

        SakashoLogin.clearSession(new ResponseCallback() {
                @Override
                public int getStatusCode() {
                    return 0;
                }

                @Override
                public void onFailure(int errorCode, String errorName,
                                      byte[] data) {
                    /* ignore */
                }

                @Override
                public void onSuccess(int httpCode, StringPair[] headers,
                                      byte[] data) {
                    /* ignore */
                }
            });
    }

    /**
     * Runs three steps in order: clear the session, post the stored player tokens to
     * /v3/token/activate_device with device data, then run checkStatus and forward its result. A
     * failure at any step goes to callback and ends the chain. Several paths call callback without
     * a null check, so a non-null callback is required.
     */
    public static void activateDevice(final ResponseCallback callback) {
        SakashoSystem.getPlatform();

        SakashoLogin.clearSession(new ResponseCallback() {
                @Override
                public void onSuccess(int httpCode, StringPair[] headers,
                                      byte[] data) {
                    JSONArray jsonArray = null;

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Tokens are gathered only after the session clear has succeeded.
                        jsonArray = buildPlayerTokens(SakashoSystem.getGameId());
                        jsonObject.put("player_tokens", jsonArray);
                    } catch (JSONException e) {
                        ErrorResponses.sendErrorMessage(callback,
                                                        "Can't build json object: " +
                                                        e.getMessage());
                        return;
                    }

                    SakashoRequest request = new SakashoRequest();
                    request.url = "/v3/token/activate_device";
                    // The active game id comes from the login user id, and the body carries only
                    // player_tokens.
                    SakashoRequest postRequest = request.setActiveGameId(SakashoSystem.getLoginUserId()).withDeviceData(true);
                    postRequest.method = 1;
                    postRequest.body = new RequestBody(jsonObject.toString());
                    postRequest.sendWithRetry(new ResponseCallback() {
                            @Override
                            public void onSuccess(int httpCode, StringPair[] headers,
                                                  byte[] data) {
                                // The caller is answered with the checkStatus result, not the
                                // activation response. That result may be the is_created success
                                // that CreationCheckCallback builds.
                                TokenManager.checkStatus(new ResponseCallback() {
                                        @Override
                                        public void onSuccess(int httpCode, StringPair[] headers,
                                                              byte[] data) {
                                            callback.onSuccess(httpCode, headers, data);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorName,
                                                              byte[] data) {
                                            if (callback != null) {
                                                callback.onFailure(errorCode, errorName, data);
                                            }
                                        }

                                        @Override
                                        public int getStatusCode() {
                                            if (callback != null) {
                                                return callback.getStatusCode();
                                            }

                                            return 0;
                                        }
                                    });
                            }

                            @Override
                            public void onFailure(int errorCode, String errorName,
                                                  byte[] data) {
                                callback.onFailure(errorCode, errorName, data);
                            }

                            @Override
                            public int getStatusCode() {
                                return callback.getStatusCode();
                            }
                        });
                }

                @Override
                public int getStatusCode() {
                    return 0;
                }

                @Override
                public void onFailure(int errorCode, String errorName,
                                      byte[] data) {
                    callback.onFailure(errorCode, errorName, data);
                }
            });
    }

    /**
     * Answers synchronously, without a network request. The body is the device name stored for
     * gameId, or JSON null when none is saved, sent with status 200 and no headers. For example,
     * with nothing saved the body is {"device_name":null}.
     */
    public static void getDeviceName(String gameId,
                                     ResponseCallback callback) {
        Object deviceName =
            SakashoSystem.getSetting(gameId, "sakasho_random_uuid");
        if (deviceName == null) {
            deviceName = JSONObject.NULL;
        }

        JSONObject answer;
        try {
            answer = new JSONObject();
            answer.put("device_name", deviceName);
            callback.onSuccess(200, new StringPair[0],
                               ArrayJoiner.encode(answer.toString()));
        } catch (JSONException e) {
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR,
                                     null);
            return;
        }
    }

    /**
     * Same shape as getDeviceName, but reads SAKASHO_TOKEN_KEY and answers under user_token.
     */
    public static void getUserToken(String gameId,
                                    ResponseCallback callback) {
        Object userToken =
            SakashoSystem.getSetting(gameId, "SAKASHO_TOKEN_KEY");
        if (userToken == null) {
            userToken = JSONObject.NULL;
        }

        JSONObject answer;
        try {
            answer = new JSONObject();
            answer.put("user_token", userToken);
            callback.onSuccess(200, new StringPair[0],
                               ArrayJoiner.encode(answer.toString()));
        } catch (JSONException e) {
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR,
                                     null);
            return;
        }
    }

    /**
     * The token argument is saved as the device name, under sakasho_random_uuid for gameId, where
     * getDeviceName and buildPlayerTokens read it.
     */
    public static void storeDeviceName(String token,
                                       String gameId) {
        SakashoSystem.saveSetting(gameId, "sakasho_random_uuid", token);
    }

    /**
     * Saves the value under SAKASHO_TOKEN_KEY for gameId, where getUserToken and buildPlayerTokens
     * read it back.
     */
    public static void storeUserToken(String token,
                                      String gameId) {
        SakashoSystem.saveSetting(gameId, "SAKASHO_TOKEN_KEY", token);
    }

    /**
     * Hands the caller's object to post_login as is. post_login later writes device_name and
     * player_tokens into this same object.
     */
    public static void lineLogin(JSONObject jsonObject,
                                 ResponseCallback callback) {
        SakashoSystem.getPlatform();
        jsonObject.toString();

        post_login(jsonObject, "/v1/token/line", callback);
    }

    /**
     * Builds {access_token, keep_other_player_devices} and posts it to /v1/token/facebook. A JSON
     * build error is reported with its message and nothing is sent.
     */
    public static void facebookLogin(String authToken,
                                     boolean keepOtherPlayerDevices,
                                     ResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", authToken);
            jsonObject.put("keep_other_player_devices", keepOtherPlayerDevices);
            post_login(jsonObject, "/v1/token/facebook", callback);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback,
                                            "Can't build json object: " +
                                            e.getMessage());
            return;
        }
    }

    /**
     * Like lineLogin, twitterLogin and appleWithBrowserLogin, this only picks the path. The caller
     * supplies the whole body apart from the fields post_login adds.
     */
    public static void facebookV2Login(JSONObject jsonObject,
                                       ResponseCallback callback) {
        SakashoSystem.getPlatform();
        jsonObject.toString();

        post_login(jsonObject, "/v2/token/facebook", callback);
    }

    /**
     * isCreation is sent as keep_other_player_devices. On a build error the reported message is
     * just the exception text, without the prefix the other builders use.
     */
    public static void googleLogin(boolean isCreation,
                                   String idToken,
                                   ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_token", idToken);
            jsonObject.put("keep_other_player_devices", isCreation);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, e.getMessage());
            return;
        }

        post_login(jsonObject, "/v1/token/google", callback);
    }

    public static void twitterLogin(JSONObject jsonObject,
                                    ResponseCallback callback) {
        SakashoSystem.getPlatform();
        jsonObject.toString();

        post_login(jsonObject, "/v1/token/twitter", callback);
    }

    public static void appleWithBrowserLogin(JSONObject jsonObject,
                                             ResponseCallback callback) {
        SakashoSystem.getPlatform();
        jsonObject.toString();

        post_login(jsonObject, "/v1/token/apple_with_browser", callback);
    }

    /**
     * Sends only original_player_id; post_login adds the device name and tokens.
     */
    public static void debugSwitchPlayer(int originalPlayerId,
                                      ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("original_player_id", originalPlayerId);
            post_login(jsonObject, "/v1/token/debug_switch_player", callback);
            return;
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback,
                                            "Can't make JSON.");
            return;
        }
    }

    /**
     * Posts passphrase, original_player_id and keep_other_player_devices to
     * /v1/token/passphrase_with_player_id through post_login.
     */
    public static void passphraseLogin(int originalPlayerId, String passphrase,
                                       boolean keepOtherPlayerDevices,
                                       ResponseCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("passphrase", passphrase);
            jsonObject.put("original_player_id", originalPlayerId);
            jsonObject.put("keep_other_player_devices",
                           keepOtherPlayerDevices);
            post_login(jsonObject, "/v1/token/passphrase_with_player_id",
                       callback);
            return;
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback,
                                            "Can't build json object: " +
                                            e.getMessage());
            return;
        }
    }

    public static void loginWithLineSession(boolean keepOtherPlayerDevices,
                                            ResponseCallback callback) {
        // loginWithLineSession, loginWithFacebookSession and loginWithDeviceLink only forward to
        // their linkage helpers.
        LineLinkage.startLinkageKeepDevices(keepOtherPlayerDevices, callback);
    }

    public static void loginWithFacebookSession(boolean keepOtherPlayerDevices,
                                                ResponseCallback callback) {
        FacebookLinkage.startLinkKeepDevices(keepOtherPlayerDevices, callback);
    }

    public static void loginWithDeviceLink(boolean keepOtherPlayerDevices,
                                           ResponseCallback callback) {
        SignInHelper.signInAndKeepDevices(keepOtherPlayerDevices,
                                          callback);
    }

    /**
     * Registers a new device. A fresh random id becomes device_name, and the body carries the
     * stored tokens for the current game id. It also carries, under previous_game_version_info,
     * what buildPlayerTokens collects when called with an empty string.
     */
    public static void requestPlayerToken(final ResponseCallback callback) {
        SakashoSystem.getPlatform();
        String deviceName = SakashoSystem.createRandomId();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_name", deviceName);
            jsonObject.put("player_tokens", buildPlayerTokens(SakashoSystem.getGameId()));
            jsonObject.put("previous_game_version_info",
                           buildPlayerTokens(""));
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback,
                                            "Can't build json object: " +
                                            e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/token/player";
        SakashoRequest postRequest = request.setActiveGameId(SakashoSystem.getLoginUserId()).withDeviceData(true);
        postRequest.method = 1;
        postRequest.body = new RequestBody(jsonObject.toString());
        // The same deviceName is passed on, so PlayerTokenCallback saves exactly the id that was
        // sent.
        postRequest.sendWithRetry(new TokenManager.PlayerTokenCallback(callback, deviceName));
    }

    /**
     * Acts only when GoogleLinkage.checkClientId returns false. It then stores the callback and
     * the useLinkWithGoogle flag in GoogleLinkage's static fields and launches sign-in with
     * "create". The result arrives later through GoogleLinkage.callback, so a second call before
     * completion replaces the stored callback.
     */
    public static void createPlayer(final boolean useLinkWithGoogle,
                                    final ResponseCallback finalCallback) {
        if (!GoogleLinkage.checkClientId(finalCallback)) {
            GoogleLinkage.callback = finalCallback;
            GoogleLinkage.linkingInProgress = useLinkWithGoogle;
            GoogleLinkage.launchSignIn("create");
        }
    }

    public static void loginWithGoogle(final boolean keepOtherPlayerDevices,
                                       final ResponseCallback finalCallback) {
        // loginWithGoogle and loginWithGoogleLink forward to TwitterLinkage methods, not to
        // GoogleLinkage.
        TwitterLinkage.startKeepDevicesLinkage(keepOtherPlayerDevices, finalCallback);
    }

    public static void loginWithGoogleLink(final boolean keepOtherPlayerDevices,
                                           final ResponseCallback finalCallback) {
        TwitterLinkage.startKeepDevicesLinkageWithData(keepOtherPlayerDevices, finalCallback);
    }

    public static void loginWithLineLink(final boolean keepOtherPlayerDevices,
                                         final ResponseCallback finalCallback) {
        LineLinkage.loginKeepDevices(keepOtherPlayerDevices, finalCallback);
    }

    public static void loginWithFacebookLink(final boolean keepOtherPlayerDevices,
                                             final ResponseCallback finalCallback) {
        FacebookLinkage.startLinkKeepDevicesAuthUrl(keepOtherPlayerDevices, finalCallback);
    }

    /**
     * Clears the current session, then posts the stored player tokens to /v3/token/session with
     * device data. SessionCallback handles the response. If the clear fails, the failure is
     * forwarded and nothing is posted.
     */
    public static void loginWithSession(final ResponseCallback finalCallback) {
        SakashoSystem.getPlatform();

        SakashoLogin.clearSession(new ResponseCallback() {
                @Override
                public void onSuccess(int httpCode, StringPair[] headers,
                                      byte[] data) {
                    JSONArray jsonArray = null;

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonArray = buildPlayerTokens(SakashoSystem.getGameId());
                        jsonObject.put("player_tokens", jsonArray);
                    } catch (JSONException e) {
                        ErrorResponses.sendErrorMessage(finalCallback,
                                                        "Can't build json object: " +
                                                        e.getMessage());
                        return;
                    }

                    SakashoRequest request = new SakashoRequest();
                    request.url = "/v3/token/session";
                    SakashoRequest postRequest = request.setActiveGameId(SakashoSystem.getLoginUserId()).withDeviceData(true);
                    postRequest.method = 1;
                    postRequest.body = new RequestBody(jsonObject.toString());
                    postRequest.sendWithRetry(new SessionCallback(finalCallback));
                }

                @Override
                public void onFailure(int errorCode, String errorName,
                                      byte[] data) {
                    if (finalCallback != null) {
                        finalCallback.onFailure(errorCode, errorName, data);
                    }
                }

                @Override
                public int getStatusCode() {
                    if (finalCallback != null) {
                        return finalCallback.getStatusCode();
                    }

                    return 0;
                }
            });
    }

    // Backs up the token and device name once, then removes the originals.
    public static boolean hasStoredCredentials(String gameId) {
        // Backups are written only when neither backup key exists yet, so a later call keeps the
        // first backup; with backups already present the originals are still removed. Returns
        // false without removing anything if either backup save fails, and false if either removal
        // fails. For example, if both backup saves and both removals succeed on a first call, both
        // originals are backed up and removed and it returns true.
        String backupToken = SakashoSystem.getSetting(gameId, "SAKASHO_TOKEN_KEY.backup");
        boolean result;
        if (backupToken == null
                && SakashoSystem.getSetting(gameId, "sakasho_random_uuid.backup") == null) {
            result = SakashoSystem.saveSetting(gameId,
                                     "SAKASHO_TOKEN_KEY.backup",
                                     SakashoSystem.getSetting(gameId,
                                                     "SAKASHO_TOKEN_KEY"));
            if (!SakashoSystem.saveSetting(gameId,
                                 "sakasho_random_uuid.backup",
                                 SakashoSystem.getSetting(gameId,
                                                 "sakasho_random_uuid"))) {
                result = false;
            }
        } else {
            result = true;
        }

        if (!result) {
            return false;
        }

        if (!SakashoSystem.removeSetting(gameId, "SAKASHO_TOKEN_KEY")) {
            result = false;
        }
        if (!SakashoSystem.removeSetting(gameId, "sakasho_random_uuid")) {
            result = false;
        }

        return result;
    }

    /**
     * Public route into post_login for a path chosen by the caller.
     */
    public static void postLoginWithPath(JSONObject jsonObject,
                                         String path,
                                         ResponseCallback callback) {
        post_login(jsonObject, path, callback);
    }

    /**
     * Login requests built by the methods above pass through here. checkStatus runs first, and the
     * login request is built only in its onSuccess, so a status failure reaches the caller and no
     * login is posted. CreationCheckCallback reports invalid, missing or deleted players as
     * success, so the login still proceeds in those cases.
     */
    private static void post_login(final JSONObject jsonObject, final String path,
                                   final ResponseCallback callback) {
        try {
            // Only a null toString() result counts as invalid. The exception is thrown and caught
            // locally so that case is reported as ILLEGAL_ARGUMENT.
            if (jsonObject.toString() == null) {
                throw new IllegalArgumentException("string validate error, string is null");
            }
        } catch (IllegalArgumentException err) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final ResponseCallback finalCallback = callback;
        checkStatus(new ResponseCallback() {
                @Override
                public void onSuccess(int httpCode, StringPair[] headers, byte[] data) {
                    SakashoSystem.getPlatform();
                    jsonObject.toString();

                    // Reuses the device name saved for the current user when there is a current
                    // user id and a saved value; otherwise a new random id is created.
                    String deviceName = null;
                    if (SakashoSystem.getCurrentUserId() != null) {
                        deviceName = SakashoSystem.getUserSetting("sakasho_random_uuid");
                    }
                    if (deviceName == null) {
                        deviceName = SakashoSystem.createRandomId();
                    }

                    JSONArray jsonArray = null;

                    try {
                        // These puts write into the caller's jsonObject and replace any earlier
                        // device_name and player_tokens values.
                        jsonObject.put("device_name", deviceName);
                        jsonArray = buildPlayerTokens(SakashoSystem.getGameId());
                        jsonObject.put("player_tokens", jsonArray);
                    } catch (JSONException e) {
                        ErrorResponses.sendErrorMessage(finalCallback,
                                                        "Can't build json object: " +
                                                        e.getMessage());
                        return;
                    }

                    SakashoRequest request = new SakashoRequest();
                    request.url = path;
                    SakashoRequest loginRequest = request.setActiveGameId(SakashoSystem.getLoginUserId()).withDeviceData(true);
                    loginRequest.method = 2;
                    loginRequest.body = new RequestBody(jsonObject.toString());
                    // The chosen deviceName goes with the callback, so PlayerTokenCallback saves
                    // the value that was actually sent.
                    loginRequest.sendWithRetry(new PlayerTokenCallback(finalCallback, deviceName));
                }

                @Override
                public void onFailure(int errorCode, String errorName, byte[] data) {
                    if (finalCallback != null) {
                        finalCallback.onFailure(errorCode, errorName, data);
                    }
                }

                @Override
                public int getStatusCode() {
                    if (finalCallback != null) {
                        return finalCallback.getStatusCode();
                    }

                    return 0;
                }

            });
    }

    /**
     * Handles a token-issuing response. It reads player_token and active_game_id, makes that game
     * id current, and saves the token and the caller's device name as user settings. It then runs
     * loginWithSession and returns that session response filtered by JsonUtils.filterKeys with
     * PRESERVED_KEYS. Failures are forwarded, and a null callback drops every result.
     */
    static final class PlayerTokenCallback implements ResponseCallback {
        private ResponseCallback callback = null;
        private String deviceName = null;

        private static final Set<String> PRESERVED_KEYS =
            Collections.unmodifiableSet(
                new HashSet<String>(
                    Arrays.asList("player_id",
                                  "player_account_status")));

        public PlayerTokenCallback(ResponseCallback callback, String deviceName) {
            this.callback = callback;
            this.deviceName = deviceName;
        }

        @Override
        public void onSuccess(int httpCode, StringPair[] headers, byte[] data) {
            String body = ArrayJoiner.decode(data);
            SakashoSystem.getPlatform();

            // Retrieve player token and active game id from JSON
            String sakashoPlayerToken = null;
            String activeGameId = null;
            try {
                JSONObject jsonObject = new JSONObject(body);
                // Both fields are required. A missing one reports INTERNAL_SERVER_ERROR with the
                // raw body, and nothing is stored.
                sakashoPlayerToken =
                    jsonObject.getString("player_token");
                activeGameId =
                    jsonObject.getString("active_game_id");
            } catch (JSONException e) {
                ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_SERVER_ERROR,
                                         "Can't parse response JSON: " + body);
                return;
            }

            // Clear previous values
            SakashoSystem.setCurrentUserId(activeGameId);
            // If isGameIdValid rejects the new active game id, processing stops before the token
            // or device name is saved.
            if (!SakashoSystem.isGameIdValid(activeGameId)) {
                ErrorResponses.sendErrorMessage(callback,
                                                "Can't clear old player values");
                return;
            }

            // Store token and device name
            if (!SakashoSystem.saveUserSetting("SAKASHO_TOKEN_KEY", sakashoPlayerToken) ||
                !SakashoSystem.saveUserSetting("sakasho_random_uuid", this.deviceName)) {
                // Both keys are removed even when only one save failed, so the pair is kept
                // together.
                SakashoSystem.removeUserValue("SAKASHO_TOKEN_KEY");
                SakashoSystem.removeUserValue("sakasho_random_uuid");
                ErrorResponses.sendErrorMessage(callback,
                                                "Can't store player token or device name: "+
                                                sakashoPlayerToken +
                                             ", " + this.deviceName);
                return;
            }

            // Login via session and remove unnecessary information from response
            loginWithSession(new ResponseCallback() {
                    @Override
                    public void onSuccess(int httpCode, StringPair[] headers,
                                          byte[] data) {
                        // With no callback, the session login still runs but its response is
                        // discarded.
                        if (callback != null) {
                            String body = ArrayJoiner.decode(data);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // Only the session response's body is filtered; the HTTP code and
                                // headers are passed through unchanged.
                                jsonObject =
                                    JsonUtils.filterKeys(jsonObject, PRESERVED_KEYS, true);
                                callback.onSuccess(httpCode, headers,
                                                   ArrayJoiner.encode(
                                                       jsonObject.toString()));
                            } catch (JSONException e) {
                                ErrorResponses.sendErrorMessage(callback,
                                                                "Can't parse response json: " +
                                                                body);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorName,
                                          byte[] data) {
                        if (callback!= null) {
                            callback.onFailure(errorCode, errorName, data);
                        }
                    }

                    @Override
                    public int getStatusCode() {
                        if (callback != null) {
                            return callback.getStatusCode();
                        } else {
                            return 0;
                        }
                    }
                });
        }

        @Override
        public void onFailure(int errorCode, String errorName, byte[] data) {
            if (callback != null) {
                callback.onFailure(errorCode, errorName, data);
            }
        }

        @Override
        public int getStatusCode() {
            if (callback != null) {
                return callback.getStatusCode();
            } else {
                return 0;
            }
        }
    }

    /**
     * Wraps the /v1/status result. Successes pass straight through. Failures naming an invalid,
     * missing or deleted player become a success carrying an is_created type, and any other
     * failure is forwarded with a code and name that may have been remapped.
     */
    static final class CreationCheckCallback implements ResponseCallback {
        private ResponseCallback callback = null;
        private boolean isCreated;

        public CreationCheckCallback(ResponseCallback callback, boolean isCreated) {
            this.callback = callback;
            this.isCreated = false;
        }

        @Override
        public void onSuccess(int httpCode, StringPair[] headers, byte[] data) {
            if (this.callback == null) {
                return;
            }

            this.callback.onSuccess(httpCode, headers, data);
        }

        @Override
        public void onFailure(int errorCode, String errorName,
                              byte[] data) {
            if (this.callback == null) {
                return;
            }

            // The error name and detail object are extracted from the failure body; the name may
            // differ from errorName.
            String newErrorName = ErrorResponses2.extractErrorCode(errorName, data);
            JSONObject extraJson = ErrorResponses2.extractErrorDetail(data);
            // SESSION_NOT_FOUND is split by the detail's message. For example, a message equal to
            // PLAYER_NOT_FOUND's name becomes PLAYER_NOT_FOUND with that code's httpStatus, which
            // leads below to a success with is_created 0.
            if (newErrorName.equals(ErrorCode2.SESSION_NOT_FOUND.name)) {
                // The response message tells the actual reason
                String message =
                    JsonUtils.optStringOrDefault(extraJson, "message", null);
                if (ErrorCode2.INVALID_PLAYER_TOKEN.name.equals(message)) {
                    errorCode = ErrorCode2.INVALID_PLAYER_TOKEN.httpStatus;
                    newErrorName = ErrorCode2.INVALID_PLAYER_TOKEN.name;
                } else if (ErrorCode2.PLAYER_NOT_FOUND.name.equals(message)) {
                    errorCode = ErrorCode2.PLAYER_NOT_FOUND.httpStatus;
                    newErrorName = ErrorCode2.PLAYER_NOT_FOUND.name;
                } else if (ErrorCode2.PLAYER_ALREADY_DELETED.name.equals(message)) {
                    errorCode = ErrorCode2.PLAYER_ALREADY_DELETED.httpStatus;
                    newErrorName = ErrorCode2.PLAYER_ALREADY_DELETED.name;
                } else if (ErrorCode2.ACTIVE_GAME_NOT_FOUND.name.equals(message)) {
                    errorCode = ErrorCode2.ACTIVE_GAME_NOT_FOUND.httpStatus;
                    newErrorName = ErrorCode2.ACTIVE_GAME_NOT_FOUND.name;
                } else {
                    // Any other message is reported as a network error
                    errorCode = ErrorCode2.NETWORK_ERROR.httpStatus;
                    newErrorName = ErrorCode2.NETWORK_ERROR.name;
                }
            }

            // Only these three names lead to the success path. Anything else, including
            // ACTIVE_GAME_NOT_FOUND and NETWORK_ERROR from the remapping, is forwarded as a
            // failure.
            if (!newErrorName.equals(ErrorCode2.INVALID_PLAYER_TOKEN.name) &&
                !newErrorName.equals(ErrorCode2.PLAYER_NOT_FOUND.name) &&
                !newErrorName.equals(ErrorCode2.PLAYER_ALREADY_DELETED.name)) {
                this.callback.onFailure(errorCode, newErrorName, data);
                return;
            }

            int playerType;
            // INVALID_PLAYER_TOKEN maps to existingPlayerType (2), PLAYER_NOT_FOUND to
            // newPlayerType (0) and PLAYER_ALREADY_DELETED to createdPlayerType (3).
            if (newErrorName.equals(ErrorCode2.INVALID_PLAYER_TOKEN.name)) {
                playerType = TokenManager.existingPlayerType;

                // Delete old values if player token is invalid
                String activeGameId =
                    JsonUtils.optStringOrDefault(extraJson, "active_game_id", null);
                // An invalid token must come with active_game_id in the detail. Without it,
                // INTERNAL_SERVER_ERROR is sent with the raw body.
                if (activeGameId == null) {
                    ErrorResponses.sendError(this.callback,
                                             ErrorCode2.INTERNAL_SERVER_ERROR,
                                             "Illegal JSON response: " +
                                             ArrayJoiner.decode(data));
                    return;
                }

                // A false result from isGameIdValid for that game id aborts with an error instead
                // of a success.
                if (!this.isCreated && !SakashoSystem.isGameIdValid(activeGameId)) {
                    ErrorResponses.sendErrorMessage(this.callback,
                                                    "Unable to delete previous user's data");
                    return;
                }
            } else if (newErrorName.equals(ErrorCode2.PLAYER_NOT_FOUND.name)) {
                playerType = TokenManager.newPlayerType;
            } else {
                playerType = TokenManager.createdPlayerType;
            }

            handleCreateResponse(data, playerType);
        }

        @Override
        public int getStatusCode() {
            if (this.callback != null) {
                return this.callback.getStatusCode();
            }

            return 0;
        }

        /**
         * Builds the success body from the failure response. Every top-level key not starting with
         * SAKASHO_ is dropped, is_created is added, and the result is sent with status 200 and no
         * headers. For example, {"SAKASHO_CURRENT_DATE_TIME":5,"message":"x"} with type 3 becomes
         * {"SAKASHO_CURRENT_DATE_TIME":5,"is_created":3}.
         */
        private void handleCreateResponse(byte[] data, int playerType) {
            String body = ArrayJoiner.decode(data);
            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(body);

                JSONArray validKeys = jsonObject.names();
                for (int i = 0; i < validKeys.length(); i++) {
                    String currentKey = validKeys.getString(i);
                    if (currentKey.startsWith("SAKASHO_")) {
                        continue;
                    }
                    jsonObject.remove(currentKey);
                }

                jsonObject.put("is_created", playerType);
                this.callback.onSuccess(200, new StringPair[0],
                                        ArrayJoiner.encode(
                                            jsonObject.toString()));
            } catch (JSONException e) {
                ErrorResponses.sendError(this.callback,
                                         ErrorCode2.INTERNAL_SERVER_ERROR,
                                         "Can't create JSON: " + body);
                return;
            }
        }
    }

    /**
     * Adds one {game_id, player_token, device_name} entry for each id from
     * getGameIds(jsonArrayString). Any id missing either a saved token or a saved device name is
     * skipped, so the array may be empty. For example, two ids where only one has both values give
     * a one-element array.
     */
    private static JSONArray buildPlayerTokens(String jsonArrayString) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (String gameId : SakashoSystem.getGameIds(jsonArrayString)) {
            String playerToken =
                SakashoSystem.getSetting(gameId, "SAKASHO_TOKEN_KEY");
            String deviceName =
                SakashoSystem.getSetting(gameId, "sakasho_random_uuid");
            SakashoSystem.getPlatform();
            if (playerToken == null || deviceName == null) {
                continue;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_id", gameId);
            jsonObject.put("player_token", playerToken);
            jsonObject.put("device_name", deviceName);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }
}
