/*
 * Holds session helpers that rely on the native "sakasho" library. A failed library load is
 * caught, so the class still loads and only the native updateSessionId fails later. clearSession
 * clears the shared HTTP client and the current user id, then reports success to the callback
 * immediately with status 200, no headers and an empty body.
 */
package jp.obtarel.sakasho.core.aoitsuru;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import unnamed.ArrayJoiner;
import unnamed.ResponseCallback;
import unnamed.StringPair;

public class SakashoLogin {

    private static final String TAG = SakashoLogin.class.getSimpleName();

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getPlatform();
        }
    }

    /**
     * Resets the HTTP client and the current user, then reports success with an empty body.
     */
    public static void clearSession(ResponseCallback callback) {
        SakashoRequest.resetClient();
        SakashoSystem.setCurrentUserId(null);
        callback.onSuccess(200, new StringPair[0], ArrayJoiner.EMPTY);
    }

    public static native void updateSessionId(String s);


    private SakashoLogin() {
    }
}
