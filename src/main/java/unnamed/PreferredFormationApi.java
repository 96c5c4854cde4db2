/*
 * Searches for and posts preferred formations for a stage. The search packs its filters into URL
 * path segments plus two query lists. The post sends the same kind of data, together with the
 * formation text, as a JSON body. Both methods check their id arrays and strings with Validators
 * first, and if a check fails they report ILLEGAL_ARGUMENT to the listener without sending.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreferredFormationApi {
    public static void searchPreferredFormations(
            int stageId,
            int version,
            int clearDateTime,
            int playerLevel,
            int cursorId,
            int getCount,
            boolean isClearComplete,
            String[] megiddoIds,
            String[] orbIds,
            String[] exclusiveReihoIds,
            int orderColumn,
            ResponseCallback listener)
    {
        try {
            // megiddoIds gets the full validateStringArray check, while the orb and exclusive
            // reiho arrays go only through checkStringArrayNotNull.
            Validators.validateStringArray(megiddoIds);
            Validators.checkStringArrayNotNull(orbIds);
            Validators.checkStringArrayNotNull(exclusiveReihoIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The path segments are stage, version, clear time, level, cursor, count, clear flag,
        // megiddo list and order column, in that order. For example, 10, 2, 300, 50, 0, 20, true,
        // {"m1","m2"}, 1 gives /search/10/2/300/50/0/20/1/m1,m2/1.
        String part1 = "/v1/yami/prefered_formation/search";
        part1 = part1 + ("/" + (stageId));
        part1 = part1 + ("/" + (version));
        part1 = part1 + ("/" + (clearDateTime));
        part1 = part1 + ("/" + (playerLevel));
        part1 = part1 + ("/" + (cursorId));
        part1 = part1 + ("/" + (getCount));
        // The boolean is written into the path as 1 or 0, not as true or false.
        part1 = part1 + ("/" + (isClearComplete ? "1" : "0"));
        part1 = part1 + ("/" + (EncodingHelper.joinUrlEncoded(megiddoIds, ",")));
        part1 = part1 + ("/" + (orderColumn));
        // The orb and exclusive reiho lists come after the path, in the query string, each one
        // URL-encoded and joined with commas.
        part1 = part1 + ("?orb_list=" + EncodingHelper.joinUrlEncoded(orbIds, ","));
        part1 = part1 + ("&exclusive_reiho_list=" + EncodingHelper.joinUrlEncoded(exclusiveReihoIds, ","));
        SakashoRequest req = new SakashoRequest();
        req.url = part1;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void postPreferredFormation(
            int stageId,
            int version,
            int clearDateTime,
            int playerLevel,
            boolean isClearComplete,
            String[] megiddoIds,
            String[] orbIds,
            String[] exclusiveReihoIds,
            String formationData,
            ResponseCallback listener)
    {
        try {
            Validators.validateStringArray(megiddoIds);
            Validators.checkStringArrayNotNull(orbIds);
            Validators.checkStringArrayNotNull(exclusiveReihoIds);
            Validators.validateString(formationData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String part1 = "/v1/yami/prefered_formation";
        JSONObject bodyData = new JSONObject();
        try {
            // Key names are sent exactly as written here, including camelCase stageId next to the
            // snake_case keys.
            bodyData.put("stageId", stageId);
            bodyData.put("version", version);
            bodyData.put("clear_date_time", clearDateTime);
            bodyData.put("player_level", playerLevel);
            bodyData.put("is_clear_complete", isClearComplete);
            JSONArray megiddoListJSON = new JSONArray();
            // Each array is copied element by element in order, so {"o1","o2"} becomes ["o1","o2"]
            // in the body. Each array has already passed its Validators check before this loop
            // runs.
            for (int i = 0; i < megiddoIds.length; i++) {
                String top = megiddoIds[i];
                megiddoListJSON.put(top);
            }
            bodyData.put("megiddo_list", megiddoListJSON);
            JSONArray orbListJSON = new JSONArray();
            for (int i = 0; i < orbIds.length; i++) {
                String top = orbIds[i];
                orbListJSON.put(top);
            }
            bodyData.put("orb_list", orbListJSON);
            JSONArray exclusiveReihoListJSON = new JSONArray();
            for (int i = 0; i < exclusiveReihoIds.length; i++) {
                String top = exclusiveReihoIds[i];
                exclusiveReihoListJSON.put(top);
            }
            bodyData.put("exclusive_reiho_list", exclusiveReihoListJSON);
            // formationData goes into the body as a plain string value and is not parsed as JSON.
            bodyData.put("formation_data", formationData);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(listener, "Can't make JSON.");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = part1;
        // req.method is 2 here, while most other body-carrying calls in these files use 1.
        req.method = 2;
        req.body = new CookedRequestBody(bodyData.toString());
        req.send(new CookedResponseDelegate(listener));
    }

}
