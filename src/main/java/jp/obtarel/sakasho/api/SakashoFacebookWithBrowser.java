package jp.obtarel.sakasho.api;

public class SakashoFacebookWithBrowser {

    /**
     * FacebookでOAuth認証後、コールバックURLに到達したら呼び出すメソッドです。
     * @param callbackUrl OAuth認証後のコールバックURL
     */
    public static void callCreatePlayerFromFacebookAfterOAuth(String callbackUrl) {
        // Fire-and-forget: no context is returned, and the outcome is reported only to whatever
        // callback was registered earlier.
        unnamed.FacebookLinkage.createPlayerAfterOAuth(callbackUrl);
    }
 
    /**
     * This method only registers callbacks and sends no request, so it has to run before
     * callCreatePlayerFromFacebookAfterOAuth if that call's result is to reach them.
     */
    public static SakashoAPICallContext callCreatePlayerFromFacebookAfterOauthWithCallback(String callbackUrl, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// Setting a callback replaces any earlier one rather than queuing it, so two overlapping
		// flows would share one slot.
		unnamed.FacebookLinkage.setCreatePlayerCallback(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    /**
     * FacebookでOAuth認証後、コールバックURLに到達したら呼び出すメソッドです。
     * @param callbackUrl OAuth認証後のコールバックURL
     */
    public static void callLinkWithFacebookAfterOAuth(String callbackUrl) {
        unnamed.FacebookLinkage.linkAfterOAuth(callbackUrl);
    }

     public static SakashoAPICallContext callLinkWithFacebookAfterOauthWithCallback(String callbackUrl, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// Pairs with callLinkWithFacebookAfterOAuth in the same register-then-trigger order; the
		// callbackUrl argument is not used here.
		unnamed.FacebookLinkage.setLinkCallback(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    /**
     * FacebookのログインURLを取得します。
     * @return API呼び出しコンテキスト
     */
    public static SakashoAPICallContext getAuthenticateUrl(boolean isReTry, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.getAuthenticateUrl(isReTry, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }



    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.getFacebookLinkageStatus(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext linkWithFacebook(boolean isReTry, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.linkWithFacebook(isReTry, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.unlinkFacebook(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    /**
    * Oauth前にFacebookアカウント連携をキャンセルします
    */
    public static void cancelLinkWithFacebookBeforeOauth() {
        unnamed.FacebookLinkage.cancelLinkBeforeOAuth();
    }


    /**
     * コールバックをクリアします
     */
    public static void clearCallback() {
        // Drops the callbacks that were registered, so a pending OAuth result after this point
        // reaches neither of them.
        unnamed.FacebookLinkage.clearCallback();
    }

    private SakashoFacebookWithBrowser() {
    }
}
