/*
 * Forwards a request's outcome to the native platform layer identified by platformId, posting the
 * work through SakashoSystem.postToMainThread. Success sends the body decoded to a string. Failure
 * first looks for an error code in the message or body; a recognized code replaces the status and
 * message. Cancelled calls are dropped, and every other failure is sent as a built error response
 * with its status. The statusCode given to the constructor is only reported back by getStatusCode.
 */
package jp.obtarel.sakasho.core.delegate;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ArrayJoiner;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses2;
import unnamed.ResponseCallback;
import unnamed.StringPair;

public class PlatformDelegate implements ResponseCallback {

    private static final String TAG = PlatformDelegate.class.getSimpleName();

    private int platformId;
    /**
     * Set once at construction and never updated from either callback's status.
     */
    private int statusCode;

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getPlatform();
        }
    }

    public PlatformDelegate(int platformId, int statusCode) {
        this.platformId = platformId;
        this.statusCode = statusCode;
    }

    @Override
    public final void onSuccess(final int status, StringPair[] headers, final byte[] body) {
        SakashoSystem.getPlatform();
        SakashoSystem.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                sendToPlatform(platformId, ArrayJoiner.decode(body));
            }
        }, true);
    }

    @Override
    public final void onFailure(final int status, final String data, final byte[] body) {
        SakashoSystem.getPlatform();
        ArrayJoiner.decode(body);
        SakashoSystem.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                String data2 = data;
                byte[] body2 = body;
                int status2 = status;
                String code = ErrorResponses2.extractErrorCode(data2, body2);
                ErrorCode2 errorCode = ErrorResponses2.parseErrorCode(code);
                // A recognized code replaces the status, the message and the body, so the error
                // response is built from the code alone.
                if (errorCode != null) {
                    status2 = errorCode.httpStatus;
                    data2 = errorCode.name;
                    body2 = ArrayJoiner.EMPTY;
                }
                // A status equal to the cancellation status is never sent to the platform.
                if (status2 == ErrorCode2.API_CALL_CANCELLED.httpStatus) {
                    SakashoSystem.getPlatform();
                } else {
                    sendToPlatform(platformId, status2, ErrorResponses2.buildErrorResponse(status2, data2, null, body2));
                }
            }
        }, true);
    }

    private static native void sendToPlatform(int platformId, int statusCode, String data);

    private static native void sendToPlatform(int platformId, String data);

    @Override
    public final int getStatusCode() {
        return statusCode;
    }
}
