package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' GoogleSignInClient (Google's repository is not served here). Silent
 * sign-in succeeds only on a device with an account (see GoogleSignIn); the sign-in screen is an
 * intent that only the host or a test answers.
 */
public final class GoogleSignInClient {
    static final String EXTRA_CLIENT_ID = "serverClientId";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * The sign-in screen's intent. Answering it with this same intent as the result data means
     * the user picked the device's account; no data means the user cancelled.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(activity.getPackageName())
                .putExtra(EXTRA_CLIENT_ID, options.serverClientId);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signIn(options.serverClientId);
        if (account == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
        }
        return Task.forResult(account);
    }

    /** The device keeps its account, so the next sign-in finds it again. */
    public void signOut() {
    }
}
