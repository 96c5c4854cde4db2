package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * パスフレーズ発行に関するAPI
 */
public class PassphraseRequests {

    /**
     * パスフレーズを要求します。
     */
    public static void requestPassphrase(ResponseCallback callback) {
        SakashoRequest req = new SakashoRequest();
        req.url = "/v2/passphrase";
        // No body is set, so the request goes out with only the path and method set to 1.
        req.method = 1;
        req.send(new CookedResponseDelegate(callback));
    }

    /**
     * パスフレーズの利用失敗の報告（未対応）。常にエラーを通知します。
     */
    public static void reportPassphraseFailure(ResponseCallback callback) {
        // No request is made at all; every call ends with UNSUPPORTED_API_CALLED on the callback.
        ErrorResponses.sendError(callback, ErrorCode2.UNSUPPORTED_API_CALLED, null);
    }
}
