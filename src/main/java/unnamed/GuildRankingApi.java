/*
 * Wraps the guild endpoints of a custom point event. The four read calls put their arguments in
 * the query string with method code 0. postGuildTotalScore sends the event, guild and score as a
 * JSON body with method code 1. Each call sends a new SakashoRequest with retry and gives the
 * response to the callback through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildRankingApi {
    public GuildRankingApi() {
        super();
    }

    public static void getGuildRankingsAround(int eventId, int guildId, int from, int to, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // from and to are passed unchecked, e.g. event 5, guild 9, from 1, to 10 gives
        // ...guild_rankings_around?event_id=5&guild_id=9&from=1&to=10.
        request.url = "/v1/straw/custom_point_event/guild_rankings_around?event_id=" + eventId + "&guild_id=" + guildId
                + "&from=" + from + "&to=" + to;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void postGuildTotalScore(int eventId, int guildId, int score, ResponseCallback callback) {
        StringBuilder urlBuffer = new StringBuilder().append("/v1/straw/custom_point_event/guild_total_score");
        JSONObject json = new JSONObject();
        try {
            json.put("event_id", eventId);
            json.put("guild_id", guildId);
            json.put("score", score);
        } catch (JSONException e) {
            // A JSON failure answers with a fixed message instead of the exception text, and no
            // request is sent.
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuffer.toString();
        request.method = 1;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildTotalScore(int eventId, int guildId, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/custom_point_event/guild_total_score?event_id=" + eventId + "&guild_id=" + guildId;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildRankingsTop(int eventId, int targetRank, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // For example, event 5 with targetRank 100 gives
        // ...guild_rankings_top?event_id=5&target_rank=100.
        request.url = "/v1/straw/custom_point_event/guild_rankings_top?event_id=" + eventId + "&target_rank=" + targetRank;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getGuildRealtimeRanking(int eventId, int guildId, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/straw/custom_point_event/guild_realtime_ranking?event_id=" + eventId + "&guild_id=" + guildId;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
