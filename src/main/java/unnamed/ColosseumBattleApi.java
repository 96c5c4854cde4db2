/*
 * Builds and sends colosseum battle requests through SakashoRequest, and each reply goes to the
 * caller's ResponseCallback through a CookedResponseDelegate. searchBattles puts its four integers
 * into the URL path. postBattle first checks its two strings, then packs them with the version
 * into a JSON body. If a check or the JSON build fails, postBattle reports the error to the
 * listener and sends nothing.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColosseumBattleApi {
    public static void searchBattles(
            int enemyRank,
            int type3,
            int type1,
            int type2,
            ResponseCallback listener)
    {
        // The path order is enemyRank, type3, type1, type2, so the arguments 5, 3, 1, 2 give a URL
        // ending in /search/5/3/1/2.
        String part1 = "/" + enemyRank;
        String part2 = "/" + type3;
        String part3 = "/" + type1;
        String part4 = "/" + type2;
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/yami/colosseum_battle/search" + part1 + part2 + part3 + part4;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void postBattle(
            int version,
            String formation,
            String replay,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(formation);
            Validators.validateString(replay);
        } catch (IllegalArgumentException e) {
            // A failed string check ends the call here with ILLEGAL_ARGUMENT, so no body is built
            // and no request is sent.
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String urlPart0 = "/v1/yami/colosseum_battle";
        JSONObject bodyData = new JSONObject();
        try {
            bodyData.put("version", version);
            bodyData.put("formation_data", formation);
            bodyData.put("replayData", replay);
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

}
