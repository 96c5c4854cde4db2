/*
 * Wraps guild-union server calls: member lookup by union id, union id lookup by guild id, and
 * reading or reporting mission progress. Integer ids go straight into the URL path.
 * postMissionProgress validates its array and sends it as a JSON list under mission_ids. Each
 * request is sent with a CookedResponseDelegate around the caller's listener.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildUnionApi {
    public static void getMembersByGuildUnion(
            int guildUnionId,
            ResponseCallback listener)
    {
        // An int needs no encoding, so union id 12 gives a path ending in
        // /members_by_guild_union/12.
        String part1 = "/" + guildUnionId;
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/straw/guild_union/members_by_guild_union" + part1;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void getMissionProgress(ResponseCallback listener) {
        // This path is shared with postMissionProgress; only the value set in req.method differs
        // between the two.
        String urlPart0 = "/v2/straw/guild_union/mission_progress";
        SakashoRequest req = new SakashoRequest();
        req.url = urlPart0;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void postMissionProgress(
            int[] missionIds,
            ResponseCallback listener)
    {
        try {
            // A rejected array sends ILLEGAL_ARGUMENT to the listener and returns before any JSON
            // is built.
            Validators.validateIntArray(missionIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String urlPart0 = "/v2/straw/guild_union/mission_progress";
        JSONObject bodyData = new JSONObject();
        try {
            JSONArray missionIdsJSON = new JSONArray();
            // Ids are copied in array order, so {3, 7} becomes the body {"mission_ids":[3,7]}.
            for (int i = 0; i < missionIds.length; i++) {
                int top = missionIds[i];
                missionIdsJSON.put(top);
            }
            bodyData.put("mission_ids", missionIdsJSON);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(listener, "Can't make JSON.");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = urlPart0;
        req.method = 1;
        req.body = new CookedRequestBody(bodyData.toString());
        req.send(new CookedResponseDelegate(listener));
    }

    public static void getIdByGuild(
            int guildId,
            ResponseCallback listener)
    {
        // A guildId of 8 gives /v1/straw/guild_union/id_by_guild/8, sent with req.method 0 like
        // the other lookups in this class.
        String part1 = "/" + guildId;
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/straw/guild_union/id_by_guild" + part1;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

}
