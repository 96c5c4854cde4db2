/*
 * Sends the colosseum battle requests that save a replay and search replays by stage and score
 * range. Each method takes a fresh sequence number and puts it into the returned context and into
 * the CallbackAdapter that wraps the caller's callbacks. It then hands the request to
 * ColosseumBattleApi and returns the context.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ColosseumBattleApi;

public class SakashoYamiColosseumBattle {
    private SakashoYamiColosseumBattle() {
    }

    public static SakashoAPICallContext saveReplayData(int stageId, String userId, String data, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        ColosseumBattleApi.postBattle(stageId, userId, data, new CallbackAdapter(onSuccess, onError, sequenceNumber));
        return context;
    }

    public static SakashoAPICallContext searchReplayData(int stageId, int fromScore, int toScore, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        // The score bounds and limit are forwarded unchanged, and nothing here checks that
        // fromScore is not above toScore.
        ColosseumBattleApi.searchBattles(stageId, fromScore, toScore, limit, new CallbackAdapter(onSuccess, onError, sequenceNumber));
        return context;
    }
}
