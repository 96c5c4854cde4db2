/*
 * Calls the player blacklist endpoints: each method builds a URL, plus a JSON body for list
 * changes, and sends it with SakashoRequest.sendWithRetry through a CookedResponseDelegate around
 * the caller's callback. The reads leave the request method unset. addToBlacklist and
 * removeFromBlacklist share postPlayerIds and differ only in URL and method number.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBlacklistApi {

  /**
   * page and ipp are sent as given; for example, 2 and 50 give /v1/player_blacklist?page=2&ipp=50.
   */
  public static void getBlacklist(int page, int ipp, ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player_blacklist?")
      .append("page=").append(page)
      .append("&ipp=").append(ipp);
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getBlacklistEntry(int blackListedPlayerId, ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player_blacklist/").append(blackListedPlayerId);
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  /**
   * The caller chooses the URL and method; any rejected input returns before a request is created.
   */
  private static void postPlayerIds(int[] playerIds, final String url, final int method, ResponseCallback callback) {
    try {
      Validators.validateIntArray(playerIds);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    // Validation runs first, then a cap: 1000 ids are accepted, while 1001 get ILLEGAL_ARGUMENT
    // and nothing is sent.
    if (playerIds.length > 1000) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    // The body takes the form {"player_ids":[...]}, with ids in input order and duplicates kept.
    JSONArray playerIdsJSONArray = new JSONArray();
    for (int playerId : playerIds) {
      playerIdsJSONArray.put(playerId);
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("player_ids", playerIdsJSONArray);
    }
    catch (JSONException e) {
      // A failed put is reported as INTERNAL_CLIENT_ERROR rather than ILLEGAL_ARGUMENT.
      ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
      return;
    }
    SakashoRequest request = new SakashoRequest();
    request.url = url;
    request.body = new CookedRequestBody(jsonObject.toString());
    request.method = method;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getBlacklistedStatus(int playerId, ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player_blacklist/blacklist/").append(playerId).append("/blacklisted");
    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void addToBlacklist(int[] playerIds, ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player_blacklist");
    // Add uses method 1 on the base path; remove uses method 2 on /remove.
    postPlayerIds(playerIds, sb.toString(),1, callback);
  }

  public static void removeFromBlacklist(int[] playerIds, ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v1/player_blacklist/remove");
    postPlayerIds(playerIds, sb.toString(),2, callback);
  }
}
