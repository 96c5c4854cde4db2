/*
 * Linkage calls built on AppleLinkApi: each method takes a new call id, wraps the callbacks in a
 * CallbackAdapter with it, and returns a call context with the same id. Results are reported only
 * through those callbacks.
 */
package jp.obtarel.sakasho.api;

import unnamed.AppleLinkApi;
import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;

public class SakashoApple {

    private SakashoApple() {
    }

    public static SakashoAPICallContext getAppleLinkageStatus(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        // Delegates to AppleLinkApi.linkAppleAccount with the adapter as its only argument.
        AppleLinkApi.linkAppleAccount(new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    public static SakashoAPICallContext linkWithApple(boolean allowLinkTransfer, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        // No linking request is made here: the adapter is handed
        // ErrorCode2.UNSUPPORTED_API_CALLED; SakashoAppleWithBrowser.linkWithApple is the variant
        // that calls SignInHelper.
        ErrorResponses.sendError(new CallbackAdapter(success, error, callId), ErrorCode2.UNSUPPORTED_API_CALLED, null);
        return apiContext;
    }

    public static SakashoAPICallContext unlinkApple(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AppleLinkApi.unlinkAppleAccount(new CallbackAdapter(success, error, callId));
        return apiContext;
    }
    
}
