/*
 * Static wrappers for the player-counter endpoints under /v1/player_counter. Each method builds a
 * relative URL, optionally a JSON body, and sends a request whose response goes to the caller's
 * callback through a CookedResponseDelegate. Input validation failures report ILLEGAL_ARGUMENT to
 * the callback and send nothing; a JSONException while building the body reports "System error"
 * and likewise sends nothing. The methods share no state.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerCounterApi {
    /**
     * page and ipp are always appended and are not checked; label only when non-null. Example:
     * label null, page 1, ipp 20 gives /v1/player_counter/masters?page=1&ipp=20, and label 3 adds
     * &label=3. The request method is left at its default.
     */
    public static void getPlayerCounterMasters(Integer label, int page, int ipp, ResponseCallback callback) {
        StringBuilder url = new StringBuilder();
        url.append("/v1/player_counter");
        url.append("/masters?page=");
        url.append(page);
        url.append("&ipp=");
        url.append(ipp);
        if (label != null) {
            url.append("&label=");
            url.append(label);
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * The validated name is placed in the path as given, with no encoding, and the body is a JSON
     * object with player_id and count_delta, sent with method code 2.
     */
    public static void updatePlayerCounter(String name, int playerId, int countDelta, ResponseCallback callback) {
        try {
            Validators.validateString(name);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append("/v1/player_counter");
        url.append("/masters/");
        url.append(name);

        JSONObject body = new JSONObject();
        try {
            body.put("player_id", playerId);
            body.put("count_delta", countDelta);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 2;
        request.body = new CookedRequestBody(body.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * The ids are passed to ArrayJoiner.join with "," as separator and placed after ?player_ids=,
     * so ids 5, 7 and 9 are expected to appear as player_ids=5,7,9.
     */
    public static void getPlayerCounters(String masterName, int[] playerIds, ResponseCallback callback) {
        try {
            // Both checks share one catch, so either failing stops the call before any URL is
            // built.
            Validators.validateString(masterName);
            Validators.validateIntArray(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        String joinedIds = ArrayJoiner.join(playerIds, ",");

        StringBuilder url = new StringBuilder();
        url.append("/v1/player_counter/masters/");
        url.append(masterName);
        url.append("?player_ids=");
        url.append(joinedIds);

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Validates the outer array and then every element's master-name array; any failure aborts
     * before the body is built. The body is target_counters, an array with one object per player
     * in input order, each holding player_id and its list of player_counter_master_names, sent
     * with method code 2.
     */
    public static void getPlayersCounters(PlayerInfo[] playerInfos, ResponseCallback callback) {
        try {
            Validators.validateObjectArray(playerInfos);

            for (int i = 0; i < playerInfos.length; i++) {
                Validators.validateStringArray(playerInfos[i].playerCounterMasterNames);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append("/v1/player_counter");
        url.append("/multi_get");

        JSONObject body = new JSONObject();
        JSONArray playerArray = new JSONArray();
        try {
            for (int i = 0; i < playerInfos.length; i++) {
                JSONObject playerJson = new JSONObject();
                PlayerInfo playerData = playerInfos[i];
                playerJson.put("player_id", playerData.playerId);

                JSONArray masterNames = new JSONArray();
                for (int j = 0; j < playerData.playerCounterMasterNames.length; j++) {
                    masterNames.put(playerData.playerCounterMasterNames[j]);
                }
                playerJson.put("player_counter_master_names", masterNames);
                playerArray.put(playerJson);
            }
            body.put("target_counters", playerArray);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 2;
        request.body = new CookedRequestBody(body.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Only the array itself is validated here; each entry's id, master name and delta are copied
     * into counter_update_info in input order without further checks, and the body is sent with
     * method code 2.
     */
    public static void updatePlayerCounters(CounterUpdate[] counterUpdates, ResponseCallback callback) {
        try {
            Validators.validateObjectArray(counterUpdates);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append("/v1/player_counter");
        url.append("/multi_update");

        JSONObject body = new JSONObject();
        JSONArray updatesArray = new JSONArray();
        try {
            for (int i = 0; i < counterUpdates.length; i++) {
                JSONObject updateJson = new JSONObject();
                CounterUpdate updateData = counterUpdates[i];
                updateJson.put("player_id", updateData.playerId);
                updateJson.put("player_counter_master_name", updateData.playerCounterMasterName);
                updateJson.put("count_delta", updateData.countDelta);
                updatesArray.put(updateJson);
            }
            body.put("counter_update_info", updatesArray);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "System error");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 2;
        request.body = new CookedRequestBody(body.toString());
        request.send(new CookedResponseDelegate(callback));
    }
}
