package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' sign-in status-code strings (Google's repository is not served
 * here), under the package the code imports: the name of each status code that the sign-in
 * stand-in gives.
 */
public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int DEVELOPER_ERROR = 10;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";
            case DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case SIGN_IN_CANCELLED:
                return "SIGN_IN_CANCELLED";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
