/*
 * Forwards voting calls to VotingApi. Each method takes a new sequence number from the core
 * SakashoSystem and wraps the caller's callbacks in a CallbackAdapter with it. It then delegates
 * and returns a SakashoAPICallContext built from the same number. Arguments are passed on
 * unchanged, and the class keeps no state.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.VotingApi;

public class SakashoVoting {
    private SakashoVoting() {
    }
    
    public static SakashoAPICallContext getActiveSchedules(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        VotingApi.getActiveSchedules(new CallbackAdapter(success, error, callId));
        return context;
    }
    
    /**
     * Goes to the keyed overload of VotingApi.getActiveSchedules, and the keys array is passed as
     * given with no null or empty check here.
     */
    public static SakashoAPICallContext getActiveSchedulesByKeys(String[] keys, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        VotingApi.getActiveSchedules(keys, new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext getMyVoteCounts(String scheduleKey, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        VotingApi.getMyVoteCounts(scheduleKey, new CallbackAdapter(success, error, callId));
        return context;
    }

    /**
     * offset and limit are not checked or adjusted here; for example, offset 20 and limit 10 reach
     * VotingApi exactly as 20 and 10.
     */
    public static SakashoAPICallContext getVoteCounts(String scheduleKey, int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
    
        VotingApi.getVoteCounts(scheduleKey, offset, limit, new CallbackAdapter(success, error, callId));
        return context;
    }

    /**
     * value and count are passed through to VotingApi.vote unchanged. The code here does not
     * check their range.
     */
    public static SakashoAPICallContext vote(String scheduleKey, String candidateKey, int value, int count, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
    
        // The order scheduleKey, candidateKey, value, count must match VotingApi.vote, where the
        // two Strings or the two ints could be swapped without a compile error.
        VotingApi.vote(scheduleKey, candidateKey, value, count, new CallbackAdapter(success, error, callId));
        return context;
    }
    
}
