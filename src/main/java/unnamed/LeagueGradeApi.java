/*
 * Reads and changes the current player's grade group in a league, with @me in the path standing
 * for that player. Each method validates its string ids and reports ILLEGAL_ARGUMENT to the
 * listener if a check fails. Otherwise it sends a request without a body, and the reply reaches
 * the listener through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class LeagueGradeApi {
    public static void getGradeGroup(
            String leagueId,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The league id goes into the path as given, so league "s1" gives
        // /v1/yami/leagues/s1/grades/players/@me/group.
        String part1 = "/" + leagueId;
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/yami/leagues" + part1 + "/grades/players/@me/group";
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void postGroupPlayers(
            String leagueId,
            String gradeId,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(leagueId);
            Validators.validateString(gradeId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String part1 = "/" + leagueId;
        String part2 = "/" + gradeId;
        SakashoRequest req = new SakashoRequest();
        // Both ids become path segments, so league "s1" and grade "g2" give
        // /v1/yami/leagues/s1/grades/g2/groups/players/@me, sent with req.method 1 and no body.
        req.url = "/v1/yami/leagues" + part1 + "/grades" + part2 + "/groups/players/@me";
        req.method = 1;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void deleteGroupPlayers(
            String leagueId,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(leagueId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String part1 = "/" + leagueId;
        SakashoRequest req = new SakashoRequest();
        // This path matches postGroupPlayers minus the grade segment, and req.method is set to 3 here.
        req.url = "/v1/yami/leagues" + part1 + "/grades/groups/players/@me";
        req.method = 3;
        req.send(new CookedResponseDelegate(listener));
    }

}
