/*
 * Wraps the league grade group requests for fetching a user's group, joining a group and leaving
 * it. Each method draws a new sequence number and builds both the returned context and a
 * CallbackAdapter from that same number. It passes the request to LeagueGradeApi, and results come
 * back through the caller's onSuccess or onError.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.LeagueGradeApi;

public class SakashoYamiLeague {
    private SakashoYamiLeague() {
    }

    public static SakashoAPICallContext getGroup(String userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        LeagueGradeApi.getGradeGroup(userId, new CallbackAdapter(onSuccess, onError, sequenceNumber));
        return context;
    }

    public static SakashoAPICallContext joinGroup(String userId, String groupId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        // Unlike getGroup and leaveGroup, joining also needs the target groupId alongside the
        // userId, and neither id is checked for null here.
        LeagueGradeApi.postGroupPlayers(userId, groupId, new CallbackAdapter(onSuccess, onError, sequenceNumber));
        return context;
    }

    /**
     * This issues deleteGroupPlayers with only the user id; callers
     * receive whatever that request returns.
     */
    public static SakashoAPICallContext leaveGroup(String userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        LeagueGradeApi.deleteGroupPlayers(userId, new CallbackAdapter(onSuccess, onError, sequenceNumber));
        return context;
    }
}
