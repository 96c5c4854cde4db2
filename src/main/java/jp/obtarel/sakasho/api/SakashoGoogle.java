/*
 * Static wrappers for Google account linkage. A client id is written into a static field of
 * GoogleLinkage. The status, link and unlink calls each draw the next sequence number, return a
 * context built from it, and pass a CallbackAdapter with the same number to GoogleLinkage. The
 * boolean arguments of link and unlink are forwarded unchanged.
 */
package jp.obtarel.sakasho.api;

/**
 * 連携機能。
 *
 */
public class SakashoGoogle {

    public static void setClientId(String id) {
        // clientId is a static field, so one value is shared process-wide and each call replaces
        // the last; null is not rejected here.
        unnamed.GoogleLinkage.clientId = id;
    }

    public static SakashoAPICallContext getGoogleLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
        unnamed.GoogleLinkage.getLinkage(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
        return ctx;
    }

    public static SakashoAPICallContext linkWithGoogle(boolean try_, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
        // try_ goes to GoogleLinkage.startLinking as given, ahead of the adapter.
        unnamed.GoogleLinkage.startLinking(try_, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
        return ctx;
    }

    public static SakashoAPICallContext unlinkGoogle(boolean v, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
        // v is passed through to GoogleLinkage.unlink without any check.
        unnamed.GoogleLinkage.unlink(v, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
        return ctx;
    }

    private SakashoGoogle() {

    }
}
