/*
 * Handles the response to a session login. It parses the player id, active game id, settings
 * object and server time delta from the JSON body and stores them in the shared SakashoSystem and
 * SakashoRequest state. It then processes the pending request queue, passes the settings to the
 * listeners and finally forwards the unchanged response to the wrapped callback. A parse failure
 * or a missing session id is reported to the wrapped callback as INTERNAL_SERVER_ERROR and stops
 * the sequence. Failures and status codes pass straight through, with 0 when there is no wrapped
 * callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionCallback implements ResponseCallback {
    /**
     * Downstream callback. It may be null, in which case success and failure are dropped and
     * getStatusCode returns 0.
     */
    final ResponseCallback callback;

    @Override
    public void onSuccess(int httpCode, StringPair[] headers, byte[] data) {
        String body = ArrayJoiner.decode(data);
        SakashoSystem.getPlatform();

        JSONObject jsonObject;
        int playerId;
        String activeGameId;
        JSONObject iTMap;
        int serverTimeDelta;
        try {
            jsonObject = new JSONObject(body);
            playerId = jsonObject.getInt("player_id");
            activeGameId = jsonObject.getString("active_game_id");
            iTMap = jsonObject.getJSONObject("setting");

            // The current user id is set inside the try, before the date-time field is read. A
            // missing SAKASHO_CURRENT_DATE_TIME therefore still leaves the new user id in place
            // while the error is reported.
            SakashoSystem.setCurrentUserId(activeGameId);
            serverTimeDelta = jsonObject.getInt("SAKASHO_CURRENT_DATE_TIME");
        } catch (JSONException e) {
            ErrorResponses.sendError(this.callback,
                                     ErrorCode2.INTERNAL_SERVER_ERROR,
                                     "Can't parse response JSON: " +
                                     body);
            return;
        }

        // The player id is stored before the client id is read. A null client id aborts before the
        // session id, time delta or queue are touched.
        SakashoRequest.setPlayerId(playerId);
        String currentSessionId = SakashoRequest.getClientId();
        if (currentSessionId == null) {
            ErrorResponses.sendError(this.callback,
                                     ErrorCode2.INTERNAL_SERVER_ERROR,
                                     "Can't get session id");
            return;
        }

        SakashoSystem.getPlatform();

        SakashoLogin.updateSessionId(currentSessionId);

        SakashoSystem.saveServerTimeDelta(serverTimeDelta);

        // Queued requests are processed only after the session id and server time delta have been
        // saved.
        RequestQueue.instance.processRequestQueue();

        try {
            SakashoSystem.notifyListeners(iTMap);
        } catch (JSONException ign) {
            SakashoSystem.getPlatform();
        }

        if (this.callback != null) {
            this.callback.onSuccess(httpCode, headers, data);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorName, byte[] data) {
        if (this.callback != null) {
            this.callback.onFailure(errorCode, errorName, data);
        }
    }

    @Override
    public int getStatusCode() {
        if (this.callback != null) {
            return this.callback.getStatusCode();
        }

        return 0;
    }

    SessionCallback(ResponseCallback callback) {
        this.callback = callback;
    }
}
