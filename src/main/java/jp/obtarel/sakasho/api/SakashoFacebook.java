/*
 * Static entry points for reading, creating and removing Facebook account linkage, where creating
 * a link uses an access token. Each method takes the next sequence number and builds the returned
 * SakashoAPICallContext from it. It then passes the caller's callbacks, together with the same
 * number, in a CallbackAdapter to the matching FacebookLinkageApi call, so the context and the
 * adapter carry one number. The private constructor keeps the class from being instantiated.
 */
package jp.obtarel.sakasho.api;

public class SakashoFacebook {
    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkageApi.getFacebookLinkage(new unnamed.CallbackAdapter(onSuccess, onError, sequence));

		return ctx;
    }

    public static SakashoAPICallContext linkWithFacebook(String facebookAccessToken, boolean overwriteIfLinked, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// facebookAccessToken and overwriteIfLinked are forwarded unchanged; neither is checked
		// here.
		unnamed.FacebookLinkageApi.linkFacebook(facebookAccessToken, overwriteIfLinked, new unnamed.CallbackAdapter(onSuccess, onError, sequence));

		return ctx;
    }

    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkageApi.unlinkFacebook(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
        return ctx;
    }

    private SakashoFacebook() {}

}
