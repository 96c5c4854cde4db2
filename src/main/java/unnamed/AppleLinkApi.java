/*
 * Sends the link and unlink requests for an Apple account to the same path, /v1/apple_linkage, and
 * the two differ only in the method code set on the SakashoRequest. Neither request has a body,
 * and the result reaches the caller's callback through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Appleアカウント連携に関するAPI群です。
 */
public final class AppleLinkApi
{
    /**
     * Appleアカウント連携のリクエストを送信します。
     * REST API: /v1/apple_linkage
     * @param callback 結果を受け取るコールバック
     */
    public static void linkAppleAccount(final ResponseCallback callback)
    {
        final StringBuilder url = new StringBuilder();
        url.append("/v1/apple_linkage");

        final SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    /**
     * Appleアカウントとの連携を解除します。
     * REST API: /v1/apple_linkage
     * @param callback 結果を受け取るコールバック
     */
    public static void unlinkAppleAccount(final ResponseCallback callback)
    {
        final StringBuilder url = new StringBuilder();
        url.append("/v1/apple_linkage");

        final SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        // Method code 3 instead of 0 is what separates unlinking from linking at this shared path.
        request.method = 3;
        request.send(new CookedResponseDelegate(callback));
    }
}
