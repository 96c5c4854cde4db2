/*
 * Static entry points for linking the player account with a Google account. getLinkage,
 * linkWithIdToken and unlink each send one retried request to /v1/google_linkage, using a
 * different method value, and pass the reply to the callback through CookedResponseDelegate.
 * startLinking instead checks that clientId is set, stores the callback and overwrite flag in
 * public static fields, and starts SakashoGoogleSignInActivity in "link" mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import jp.obtarel.sakasho.app.SakashoGoogleSignInActivity;
import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GooglePlay連携を行うクラスです。
 */
public final class GoogleLinkage {
    public static boolean linkingInProgress;
    /**
     * Must be non-empty before startLinking; it is passed to the sign-in activity as the
     * "clientId" extra.
     */
    public static String clientId;
    /**
     * Written by startLinking on each call, so only the most recent link attempt keeps its
     * callback here.
     */
    public static ResponseCallback callback;
    public static boolean overwritable;

    /**
     * Returns true when it has already sent GOOGLE_SIGN_IN_FAILED, meaning the caller must stop;
     * both null and empty ids are rejected.
     */
    public static boolean checkClientId(ResponseCallback callback) {
        if (clientId == null || clientId.length() == 0) {
            ErrorResponses.sendError(callback, ErrorCode2.GOOGLE_SIGN_IN_FAILED, "You must set clientId first.");
            return true;
        }

        return false;
    }

    /**
     * Builds the intent from the current activity's application context and passes clientId and
     * mode as extras.
     */
    public static void launchSignIn(String mode) {
        final Activity activity = SakashoSystem.getActivity();
        final Intent intent = new Intent(activity.getApplicationContext(), SakashoGoogleSignInActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("mode", mode);

        activity.startActivity(intent);
    }

    /**
     * 連携済みのアカウント情報を取得する
     *
     * <p>GooglePlay連携の状態を調べることができます</p>
     *
     * @param callback コールバック。
     */
    public static void getLinkage(ResponseCallback callback) {
        // This request carries no body; the current linkage state comes back through the callback.
        final SakashoRequest request = new SakashoRequest();
        final String url = "/v1/google_linkage";
        request.url = url;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 連携設定変更
     *
     * <p>トークンによる連携設定変更</p>
     * <p>GoogleAccountsログインに成功した後のユーザー情報から、 {@code id_token} を取得し、渡すことで連携の設定や上書きを行います。</p>
     *
     * @param isOverwritable すでに連携されている場合にtrueだった場合のみ上書きで連携を行う。
     * @param idToken {@code GoogleSignInAccount}から取得したトークン
     * @param callback コールバック。
     */
    public static void linkWithIdToken(boolean isOverwritable, String idToken, ResponseCallback callback) {
        final String url = "/v1/google_linkage";
        final JSONObject jsonObject = new JSONObject();
        try {
            // If building the body fails, the exception message goes to the callback and no
            // request is sent.
            jsonObject.put("id_token", idToken);
            jsonObject.put("is_overwritable", isOverwritable);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, e.getMessage());
            return;
        }

        final SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = 1;
        // The body is the JSON text holding id_token and is_overwritable.
        request.body = new CookedRequestBody(jsonObject.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * 与えられた情報を基にした連携設定変更
     *
     * <p>エンドユーザーのデバイスでGoogleにログインし、アカウント連携をする</p>
     *
     * @param isOverwritable すでに連携されている場合にtrueだった場合のみ上書きで連携を行う。
     * @param callback コールバック。
     */
    public static void startLinking(boolean isOverwritable, ResponseCallback callback) {
        // On a missing clientId the error goes to this callback, and the static callback and flag
        // keep their previous values.
        if (checkClientId(callback)) {
            return;
        }

        GoogleLinkage.callback = callback;
        overwritable = isOverwritable;

        launchSignIn("link");
    }

    /**
     * 連携解除
     *
     * @param signOut {@code GoogleSignIn}クライアントからサインアウトするかどうかのフラグ。
     * @param callback コールバック。
     */
    public static void unlink(boolean signOut, ResponseCallback callback) {
        // GoogleSignInからサインアウト
        if (signOut) {
            // Signs out with the default sign-in options. The returned task is not awaited, so the
            // unlink request below is sent whatever the sign-out outcome.
            final GoogleSignInOptions gso =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignIn.getClient(SakashoSystem.getActivity(), gso).signOut();
        }

        // リクエスト送信
        final SakashoRequest request = new SakashoRequest();
        final String url = "/v1/google_linkage";
        request.url = url;
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
