/*
 * Browser-based linking: linkWithApple starts sign-in through SignInHelper with a call-id adapter,
 * and the two AfterOauth methods forward to SignInHelper with no callback or return value.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.SignInHelper;

public class SakashoAppleWithBrowser {
    private SakashoAppleWithBrowser() {
    }

    public static SakashoAPICallContext linkWithApple(boolean allowLinkTransfer, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        SignInHelper.signInWithBrowser(allowLinkTransfer, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    /**
     * Returns nothing and takes no callback, so this method reports no outcome itself.
     */
    public static void callCreatePlayerFromAppleWithBrowserAfterOauth() {
        SignInHelper.syncOtherDevices();
    }

    public static void callLinkWithAppleAfterOauth() {
        SignInHelper.linkWithBrowser();
    }

}
