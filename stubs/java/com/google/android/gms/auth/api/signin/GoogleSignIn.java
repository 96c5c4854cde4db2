package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play services' GoogleSignIn (Google's repository is not served here). The device's
 * Google account is the one that the system property sakasho.googleAccount names; without it the
 * device has no account and every sign-in fails. An ID token is the account and the server
 * client id it was made for, as unsigned JSON in URL-safe base64 ({"aud": client id, "sub":
 * account}), for the game-server stand-in to read.
 */
public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Gives an account without an ID token whenever the device has one; Play services gives
        // null until the user has signed in.
        return signIn(null);
    }

    /** The answer of the sign-in screen (see GoogleSignInClient.getSignInIntent). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : signIn(data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID));
        if (account == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        return Task.forResult(account);
    }

    /** The device's account with an ID token for the client id, or null on a device without one. */
    static GoogleSignInAccount signIn(String serverClientId) {
        String account = System.getProperty("sakasho.googleAccount");
        if (account == null || account.isEmpty()) {
            return null;
        }
        if (serverClientId == null) {
            return new GoogleSignInAccount(null);
        }
        try {
            String claims = new JSONObject().put("aud", serverClientId).put("sub", account).toString();
            return new GoogleSignInAccount(Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
