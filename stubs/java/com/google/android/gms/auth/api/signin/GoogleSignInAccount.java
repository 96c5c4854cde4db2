package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' GoogleSignInAccount (Google's repository is not served here): a
 * signed-in account and the ID token made for the requesting server client id (null when none
 * was asked for).
 */
public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
