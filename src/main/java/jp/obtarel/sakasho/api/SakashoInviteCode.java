package jp.obtarel.sakasho.api;

import unnamed.bs;

/**
 * Static entry points for fetching this user's invite code and for redeeming another user's code.
 * Each returns a context carrying its call id.
 */
public class SakashoInviteCode {
    private SakashoInviteCode() {
    }
    
    public static SakashoAPICallContext getInviteCode(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // The same id goes to both the context and the callback wrapper, so a result can be
        // matched to the call that made it.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        unnamed.al.a(new bs(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext useInviteCode(String inviteCode, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        unnamed.al.a(inviteCode, new bs(success, error, callId));
        return context;
    }
}
