package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API exception (Google's repository is not served here), under the
 * a failed call with its status code.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.getStatusCodeString(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
