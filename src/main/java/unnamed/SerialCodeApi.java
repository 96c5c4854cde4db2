/*
 * Validates the code, URL-encodes it as the last path segment under /v1/serial_codes, and sends it
 * with retry and no request body.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Posts a serial code to the Sakasho server.
 */
public final class SerialCodeApi {
    public static void requestSerialCode(String serialCode, ResponseCallback callback) {

        try {
            Validators.validateString(serialCode);
        }
        catch(IllegalArgumentException e) {
            // A rejected code is reported as ILLEGAL_ARGUMENT and no request is made.
            ErrorResponses.sendError(callback,ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String arg_serialCode = "/" + EncodingHelper.urlEncode(serialCode);
        SakashoRequest request = new SakashoRequest();
        request.url =  "/v1/serial_codes"  + arg_serialCode ;
        request.method = 1;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

}
