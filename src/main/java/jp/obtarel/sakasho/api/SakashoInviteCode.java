/*
 * Forwards the two invite-code calls to InviteCodeApi and numbers each from the core SakashoSystem
 * sequence. The returned SakashoAPICallContext and the CallbackAdapter handed to InviteCodeApi
 * carry the same id.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.InviteCodeApi;

public class SakashoInviteCode {
    private SakashoInviteCode() {
    }
    
    public static SakashoAPICallContext getInviteCode(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        InviteCodeApi.getInviteCode(new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext useInviteCode(String inviteCode, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        // The code string is passed on as given, with no null or empty check made here.
        InviteCodeApi.useInviteCode(inviteCode, new CallbackAdapter(success, error, callId));
        return context;
    }
}
