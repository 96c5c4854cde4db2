/*
 * Runs the Google sign-in step for account linking or account creation and then finishes itself.
 * onCreate reads the clientId and mode extras and builds a sign-in client that requests an ID
 * token and email. If an account was signed in before, it tries a silent sign-in, otherwise it
 * opens the sign-in screen. The sign-in paths end in GetIdTokenAndFinish, which picks the
 * follow-up from mode and reports through the static GoogleLinkage.callback.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.GoogleLinkage;
import unnamed.TokenManager;


public class SakashoGoogleSignInActivity extends Activity {
    private static final String TAG = "SakashoGoogleSignInActivity";
    private String clientId;
    private String mode;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SakashoSystem.getPlatform();
        super.onCreate(savedInstanceState);

        this.clientId = getIntent().getStringExtra("clientId");
        this.mode = getIntent().getStringExtra("mode");

        // Without both extras no sign-in is attempted. GetIdTokenAndFinish with null reports a
        // failure only when mode is link or create.
        if (this.clientId != null && this.mode != null) {
            try {
                this.googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.clientId).requestEmail().build());
            } catch (IllegalArgumentException e) {
                GetIdTokenAndFinish(null);
                return;
            }
            GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(this);
            if (lastAccount != null) {
                trySilentSignIn();
            } else {
                showSignInUI();
            }
        } else {
            GetIdTokenAndFinish(null);
        }
    }

    private void showSignInUI() {
        // Request code 0 is not checked later, because onActivityResult reads the outcome only
        // from the returned intent.
        startActivityForResult(this.googleSignInClient.getSignInIntent(), 0);
    }

    private void trySilentSignIn() {
        Task<GoogleSignInAccount> result = this.googleSignInClient.silentSignIn();
        // The silent sign-in task may already be complete. isSuccessful is false both for a failed
        // task and for one still pending, so those cases go to the listener below.
        if (result.isSuccessful()) {
            GetIdTokenAndFinish(result.getResult());
            return;
        }
        // Fall back to the interactive sign-in when the silent attempt fails.
        result.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public final void onComplete(Task<GoogleSignInAccount> task) {
                try {
                    GetIdTokenAndFinish(task.getResult(ApiException.class));
                } catch (ApiException e) {
                    showSignInUI();
                }
            }
        });
    }

    private GoogleSignInAccount handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // A failed sign-in becomes a null account, which GetIdTokenAndFinish turns into a
            // GOOGLE_SIGN_IN_FAILED error for the link and create modes.
            return completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
            SakashoSystem.getPlatform();
            e.getStatusCode();
            return null;
        }
    }

    private void GetIdTokenAndFinish(GoogleSignInAccount account) {
        String idToken = null;
        if (account != null) {
            idToken = account.getIdToken();
        }
        finish();
        if ("link".equals(this.mode)) {
            if (idToken == null) {
                ErrorResponses.sendError(GoogleLinkage.callback, ErrorCode2.GOOGLE_SIGN_IN_FAILED, "Failed in Google sign-in flow.");
            } else {
                GoogleLinkage.linkWithIdToken(GoogleLinkage.overwritable, idToken, GoogleLinkage.callback);
            }
            // The callback is cleared after a single use, so a later sign-in needs a new callback
            // set on GoogleLinkage. Mode values other than link and create send nothing and leave
            // the callback untouched.
            GoogleLinkage.callback = null;
        } else if ("create".equals(this.mode)) {
            if (idToken == null) {
                ErrorResponses.sendError(GoogleLinkage.callback, ErrorCode2.GOOGLE_SIGN_IN_FAILED, "Failed in Google sign-in flow.");
            } else {
                // Create mode logs in through TokenManager rather than GoogleLinkage, passing the
                // shared linkingInProgress flag along with the token.
                TokenManager.googleLogin(GoogleLinkage.linkingInProgress, idToken, GoogleLinkage.callback);
            }
            GoogleLinkage.callback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GetIdTokenAndFinish(handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data)));
    }
}
