/*
 * Builds friend and friend-request calls to the server. Each method puts a URL, and sometimes a
 * JSON body, on a new SakashoRequest and sends it with retry; CookedResponseDelegate then hands
 * the response to the caller's callback. Methods taking ID arrays validate them first and join
 * them with commas into one path segment. A validation or JSON failure answers the callback
 * directly and sends no request. No state is kept between calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendApi {
    public FriendApi() {
        super();
    }

    /**
     * page and ipp are inserted with no range check, e.g. page 2 with 20 per page gives
     * /v1/friends?page=2&ipp=20. The method code is left at the request's default.
     */
    public static void getFriends(int page, int itemsPerPage, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friends?page=" + page + "&ipp=" + itemsPerPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void acceptFriendRequest(int requestId, ResponseCallback callback) {
        // For example, requestId 15 gives /v1/friend_requests/15/acception.
        String idPath = "/" + requestId;
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests" + idPath + "/acception";
        request.method = 2;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void acceptFriendRequestAuto(int playerId, boolean autoAccept, ResponseCallback callback) {
        StringBuilder urlBuffer = new StringBuilder();
        urlBuffer.append("/v1/friend_requests");
        urlBuffer.append("/" + playerId);
        // The query is added only when autoAccept is true, e.g. player 42 gives
        // /v1/friend_requests/42?auto_acception=true.
        if (autoAccept) {
            urlBuffer.append("?auto_acception=true");
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getFriendLimit(ResponseCallback callback) {
        StringBuilder urlBuffer = new StringBuilder().append("/v1/friends/limit");
        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void setFavoriteFriends(int[] friendIds, int favorite, ResponseCallback callback) {
        // A null array becomes empty before validation, so null is treated like {}.
        // refuseFriendRequests has no such step.
        if (friendIds == null) {
            friendIds = new int[0];
        }

        StringBuilder urlBuffer = new StringBuilder();
        try {
            Validators.validateIntArray(friendIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The joined IDs form one path segment between /v1/friends/ and /favorite, and the body
        // carries the favorite value.
        StringBuilder url = urlBuffer.append("/v1/friends").append("/").append(ArrayJoiner.join(friendIds, ","))
                .append("/favorite");

        JSONObject json = new JSONObject();
        try {
            json.put("favorite", favorite);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 2;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void refuseFriendRequests(int[] requestIds, ResponseCallback callback) {
        StringBuilder urlBuffer = new StringBuilder();
        try {
            Validators.validateIntArray(requestIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder url = urlBuffer.append("/v1/friend_requests").append("/").append(ArrayJoiner.join(requestIds, ","))
                .append("/refusal");

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 2;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Player IDs are validated and joined into the path, and the dont_delete=true query is sent in
     * every case.
     */
    public static void updatePlayerFriendsLimit(String[] playerIds, String savedData, boolean overwrite, int friendLimit,
            ResponseCallback callback) {
        try {
            Validators.validateStringArray(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder urlBuffer = new StringBuilder().append("/v1/player/").append(ArrayJoiner.join(playerIds, ","))
                .append("/friends/limit").append("?dont_delete=true");
        JSONObject savedDataJson;
        try {
            // savedData is parsed so it is nested as a JSON object, not a quoted string, under
            // player_saved_data. Text that fails to parse answers INVALID_JSON_DATA before any
            // request is made.
            savedDataJson = new JSONObject(savedData);
        } catch (JSONException e) {
            ErrorResponses.sendError(callback, ErrorCode2.INVALID_JSON_DATA, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("friend_limit", friendLimit);
            json.put("player_saved_data", savedDataJson);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        // overwrite selects method code 2; otherwise 4 is used, with the same URL and body.
        request.method = overwrite ? 2 : 4;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getReceivedFriendRequests(int page, int itemsPerPage, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests/received_request?page=" + page + "&ipp=" + itemsPerPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void refuseFriendRequest(int requestId, ResponseCallback callback) {
        // Single-ID form of refuseFriendRequests, e.g. 8 gives /v1/friend_requests/8/refusal.
        String idPath = "/" + requestId;
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests" + idPath + "/refusal";
        request.method = 2;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getSentFriendRequests(int page, int itemsPerPage, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests/sent_request?page=" + page + "&ipp=" + itemsPerPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void removeFriend(int friendId, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friends/" + friendId;
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void cancelFriendRequest(int requestId, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // Same path form as acceptFriendRequestAuto (/v1/friend_requests/{id}) but with method
        // code 3 and no query.
        request.url = "/v1/friend_requests/" + requestId;
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Shares /v1/friends/limit with getFriendLimit and sends the body {"friend_limit": n}.
     */
    public static void setFriendLimit(int friendLimit, ResponseCallback callback) {
        StringBuilder urlBuffer = new StringBuilder().append("/v1/friends/limit");
        JSONObject json = new JSONObject();
        try {
            json.put("friend_limit", friendLimit);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.method = 2;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
