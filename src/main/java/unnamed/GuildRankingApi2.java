/*
 * Builds requests for the guild ranking endpoints under /v1/straw/guild_ranking/{rankingId} and
 * sends them with retry, passing every outcome to the caller's ResponseCallback through a
 * CookedResponseDelegate. Each method first validates its arguments. A failed check reports
 * ILLEGAL_ARGUMENT to the callback and returns before any request is made. The ranking id is
 * URL-encoded into the path, while the id lists of the two score lookups go into the query string.
 * Only score submission carries a JSON body; the four lookups send none and set a different method
 * code.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildRankingApi2 {
    /**
     * Errors are reported in a fixed order: a bad rankingId or names comes first
     * (ILLEGAL_ARGUMENT), then an unparsable player_saved_data_string (INVALID_JSON_DATA), then a
     * failure while building the body. Each of these returns without sending.
     * my_guild_score_unique_key is not validated.
     */
    public static void submitGuildScore(String rankingId, int score, String my_guild_score_unique_key, int my_guild_score, String[] names, String player_saved_data_string, boolean replace, ResponseCallback callback) {

        String arg_rankingId;
        String[] arg_names;
        try {
            Validators.validateString(rankingId);
            arg_rankingId = rankingId;
            Validators.checkStringArrayNotNull(names);
            arg_names = names;
        }
        catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/straw/guild_ranking").append( "/" + EncodingHelper.urlEncode(arg_rankingId)) .append("/score");

        JSONObject player_saved_data;
        try {
            // The saved data must be a JSON object, not an array or scalar, and it is embedded as
            // a nested object rather than as a string.
            player_saved_data = new JSONObject(player_saved_data_string);
        } catch (JSONException e) {
            ErrorResponses.sendError(callback, ErrorCode2.INVALID_JSON_DATA, null);
            return;
        }


        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("score", score);
            // org.json drops a key whose value is null, so a null unique key leaves this field out
            // of the body.
            jsonObj.put("my_guild_score_unique_key", my_guild_score_unique_key);
            jsonObj.put("my_guild_score", my_guild_score);

            // Names are copied in array order, and an empty array yields "names": [].
            JSONArray names_jsonArray = new JSONArray();
            for (int i = 0; i < arg_names.length; i++) {
                names_jsonArray.put(arg_names[i]);
            }
            jsonObj.put("names",names_jsonArray);


            jsonObj.put("player_saved_data", player_saved_data);
            jsonObj.put("replace", replace);
        } catch(JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.body = new CookedRequestBody(jsonObj.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildRankingAround(String rankingId, ResponseCallback callback) {

        String arg_rankingId;
        try {
            Validators.validateString(rankingId);
            arg_rankingId = rankingId;
        }
        catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // For an id that encoding leaves unchanged, such as weekly, the request goes to
        // /v1/straw/guild_ranking/weekly/around.
        String arg_idx = "/" + EncodingHelper.urlEncode(arg_rankingId);
        SakashoRequest request = new SakashoRequest();
        request.url =  "/v1/straw/guild_ranking"  + arg_idx  + "/around" ;
        request.method = 0;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildScores(String rankingId, int[] guildIds, ResponseCallback callback) {

        String arg_rankingId;
        int[] arg_guildIds;
        try {
            Validators.validateString(rankingId);
            arg_rankingId = rankingId;
            Validators.validateIntArray(guildIds);
            arg_guildIds = guildIds;
        }
        catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String arg_idx = "/" + EncodingHelper.urlEncode(arg_rankingId);
        // The result of ArrayJoiner.join with a comma separator becomes the guild_ids query value
        // as is; unlike rankingId, it is not URL-encoded.
        String guild_ids = ArrayJoiner.join(arg_guildIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url =  "/v1/straw/guild_ranking"  + arg_idx  + "/guild" + "/score?" + "guild_ids=" +guild_ids ;
        request.method = 0;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildRankingTop(String rankingId, ResponseCallback callback) {

        String arg_rankingId;
        try {
            Validators.validateString(rankingId);
            arg_rankingId = rankingId;
        }
        catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String arg_idx = "/" + EncodingHelper.urlEncode(arg_rankingId);
        SakashoRequest request = new SakashoRequest();
        // Validation and path building match the around lookup; only the final segment differs.
        request.url =  "/v1/straw/guild_ranking"  + arg_idx  + "/top" ;
        request.method = 0;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getMemberScores(String rankingId, int[] playerIds, ResponseCallback callback) {

        String arg_rankingId;
        int[] arg_playerIds;
        try {
            Validators.validateString(rankingId);
            arg_rankingId = rankingId;
            Validators.validateIntArray(playerIds);
            arg_playerIds = playerIds;
        }
        catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String arg_idx = "/" + EncodingHelper.urlEncode(arg_rankingId);
        // Mirrors getGuildScores but targets the member segment and sends the joined player ids as
        // player_ids.
        String player_ids = ArrayJoiner.join(arg_playerIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url =  "/v1/straw/guild_ranking"  + arg_idx  + "/member" + "/score?" + "player_ids=" +player_ids ;
        request.method = 0;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

}
