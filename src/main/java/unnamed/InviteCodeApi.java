/*
 * Sends the two invite-code requests through SakashoRequest and hands each answer to the caller's
 * callback through CookedResponseDelegate. Reading the player's own code takes no input and uses
 * sendWithRetry. Redeeming a code checks it and builds a JSON body first, then uses plain send.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invite code requests: this player's own code, and redeeming another player's code.
 */
public final class InviteCodeApi {
    private InviteCodeApi() {
    }

    /** GET /v1/invite_code */
    public static void getInviteCode(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/invite_code";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** POST /v1/invite_code with {"invite_code": ..} */
    public static void useInviteCode(String inviteCode, ResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // The code is checked before the body is built, so a rejected code ends as
            // ILLEGAL_ARGUMENT through the callback and no request goes out.
            Validators.validateString(inviteCode);
            body.put("invite_code", inviteCode);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/invite_code";
        // Method 1 carries the body, e.g. {"invite_code":"ABC"}, while the read above sets no
        // method at all.
        request.method = 1;
        request.body = new CookedRequestBody(body.toString());
        request.send(new CookedResponseDelegate(callback));
    }
}
