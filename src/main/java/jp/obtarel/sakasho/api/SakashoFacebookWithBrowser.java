/*
 * Exposes Facebook linkage steps as static wrappers around FacebookLinkage, including steps for
 * after a browser OAuth callback URL is reached. Each method that takes callbacks draws the next
 * sequence number and builds the returned SakashoAPICallContext from it. It then hands a
 * CallbackAdapter carrying the same number to a single FacebookLinkage call. The void methods
 * instead pass a callback URL, or nothing, straight to FacebookLinkage, so no context of their own
 * is returned. The class keeps no state and its constructor is private.
 */
package jp.obtarel.sakasho.api;

public class SakashoFacebookWithBrowser {

    /**
     * FacebookでOAuth認証後、コールバックURLに到達したら呼び出すメソッドです。
     * @param callbackUrl OAuth認証後のコールバックURL
     */
    public static void callCreatePlayerFromFacebookAfterOAuth(String callbackUrl) {
        // Fire-and-forget: no context is returned, and the outcome is reported only to the
        // callback of the call that started the flow. The value is sent as the code hash.
        unnamed.FacebookLinkage.submitCode(callbackUrl);
    }
 
    /**
     * Not offered on this platform: it always reports UNSUPPORTED_API_CALLED, as the bridge does.
     */
    public static SakashoAPICallContext callCreatePlayerFromFacebookAfterOauthWithCallback(String callbackUrl, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // callbackUrl is never read; only the callbacks, wrapped with the sequence number, reach
        // FacebookLinkage.reportInvalid.
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.reportInvalid(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    /**
     * FacebookでOAuth認証後、コールバックURLに到達したら呼び出すメソッドです。
     * @param callbackUrl OAuth認証後のコールバックURL
     */
    public static void callLinkWithFacebookAfterOAuth(String callbackUrl) {
        // Unlike the WithCallback variant below, this method passes callbackUrl on and returns
        // nothing, so the caller gets no context to match a result against.
        unnamed.FacebookLinkage.completeLinkage(callbackUrl);
    }

     public static SakashoAPICallContext callLinkWithFacebookAfterOauthWithCallback(String callbackUrl, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// Not offered on this platform: always UNSUPPORTED_API_CALLED; callbackUrl is not used.
		unnamed.FacebookLinkage.reportPending(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    /**
     * FacebookのログインURLを取得します。
     * @return API呼び出しコンテキスト
     */
    public static SakashoAPICallContext getAuthenticateUrl(boolean isReTry, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// isReTry is forwarded unchanged to startBrowserLinkOverwritable. linkWithFacebook below
		// passes it to startBrowserLink instead, and that target is the only difference between
		// the two methods.
		unnamed.FacebookLinkage.startBrowserLinkOverwritable(isReTry, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }



    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// Same pattern as SakashoFacebook's method of this name, but it goes through
		// FacebookLinkage.getLinkageStatus rather than FacebookLinkageApi.
		unnamed.FacebookLinkage.getLinkageStatus(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext linkWithFacebook(boolean isReTry, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.startBrowserLink(isReTry, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FacebookLinkage.unlink(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    /**
    * Oauth前にFacebookアカウント連携をキャンセルします
    */
    public static void cancelLinkWithFacebookBeforeOauth() {
        // Takes no callback and returns nothing; it only calls FacebookLinkage.init.
        unnamed.FacebookLinkage.init();
    }


    /**
     * コールバックをクリアします
     */
    public static void clearCallback() {
        // Calls FacebookLinkage.cancel and nothing else; no sequence number, adapter or context is
        // involved.
        unnamed.FacebookLinkage.cancel();
    }

    private SakashoFacebookWithBrowser() {
    }
}
