/*
 * Builds repeated-achievement requests. Each method first checks its arguments with Validators; on
 * failure it reports to the callback through ErrorResponses and returns without sending. Otherwise
 * it builds a path and, for writes, a JSON body wrapped in CookedRequestBody. The read puts the
 * keys in the path, while the writes post keys, and optionally exp, to /v1/repeated_achievements,
 * or send keys, parsed saved data and as_received to /v2/player/{ids}/achievements. Every request
 * sent hands its reply to the callback through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 実績API群です。実績、継続する実績、プレイヤー実績などのAPIに対するリクエストを行う静的メソッドです。
 * 実績や継続実績、プレイヤー実績のREST API実行の結果は、{@link ResponseCallback}を実装したコールバックオブジェクトに渡されます。
 */
public class RepeatedAchievementApi
{
    /**
     * キーで指定された継続する実績を取得します。
     * @param keys 実績キーの配列
     * @param callback 結果を受け取るコールバック
     */
    public static void getRecords(final String[] keys, final ResponseCallback callback)
    {
        try {
            // An IllegalArgumentException from validation becomes an ILLEGAL_ARGUMENT error
            // instead of reaching the caller, and the return stops the request from being sent.
            Validators.validateStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // The keys become one path segment, joined with a comma by EncodingHelper.joinUrlEncoded,
        // so one request covers all of them.
        final String joinedKeysValue = EncodingHelper.joinUrlEncoded(keys, ",");

        final SakashoRequest request = new SakashoRequest();
        request.url = "/v1/repeated_achievements/" + joinedKeysValue;
        // No method code is assigned here, so the request keeps the default value of
        // SakashoRequest.method, unlike the writes below, which set 1, 2 or 4.
        request.send(new CookedResponseDelegate(callback));
    }

    

    /**
     * キーで指定された継続する実績に対して、対応する経験値を与えます。
     * @param keys 継続する実績のキーの配列
     * @param exp 加える経験値の配列
     * @param callback 結果を受け取るコールバック
     */
    public static void claimPrizesSetInventoryClosedAt(final String[] keys, final int[] exp, final ResponseCallback callback)
    {
        try {
            Validators.validateStringArray(keys);
            // Both arrays are validated, but their lengths are not compared here; each is copied
            // into the body as given.
            Validators.validateIntArray(exp);
        } catch (IllegalArgumentException e) {
            // A failure from either array gives the same ILLEGAL_ARGUMENT error, so the callback
            // cannot tell which one failed.
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        url.append("/v1/repeated_achievements");

        final JSONObject data = new JSONObject();
        try {
            JSONArray keysValue = new JSONArray();
            // Elements keep their input order, so keys {"k1","k2"} with exp {10,20} send keys
            // ["k1","k2"] and exp [10,20].
            for (int i = 0; i < keys.length; i++) {
                keysValue.put(keys[i]);
            }
            data.put("keys", keysValue);

            JSONArray expValue = new JSONArray();
            for (int i = 0; i < exp.length; i++) {
                expValue.put(exp[i]);
            }
            data.put("exp", expValue);
        } catch (JSONException e) {
            // A JSONException here becomes a message-only error rather than an error code, and
            // nothing is sent.
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        final SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 1;
        request.body = new CookedRequestBody(data.toString());
        request.send(new CookedResponseDelegate(callback));
    }
    
    /**
     * キーで指定された継続する実績をリクエスト本文で送信します。
     * @param keys 継続する実績のキーの配列
     * @param callback 結果を受け取るコールバック
     */
    public static void claimPrizes(final String[] keys, final ResponseCallback callback)
    {
        try {
            Validators.validateStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The body holds only the keys array, for example {"keys":["k1"]} for keys {"k1"}.
        final JSONObject data = new JSONObject();
        try {
            JSONArray keysValue = new JSONArray();
            for (int i = 0; i < keys.length; i++) {
                keysValue.put(keys[i]);
            }
            data.put("keys", keysValue);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        final SakashoRequest request = new SakashoRequest();
        // Same path and request type as claimPrizesSetInventoryClosedAt, but the body carries only keys.
        request.url = "/v1/repeated_achievements";
        request.method = 1;
        request.body = new CookedRequestBody(data.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 指定されたプレイヤーIDと実績キーの配列に対して、実績の送信を行います。
     * REST API: /v2/player/{player_ids}/achievements 
     * @param keys 実績キーの配列
     * @param playerIds プレイヤーIDの配列
     * @param savedData プレイヤーの保存データ(JSON文字列)
     * @param asReceived as_received に設定する値
     * @param isPatch 送信に使うリクエスト種別の切り替え
     * @param callback 結果を受け取るコールバック
     */
    public static void claimPrizesAndSave(final String[] keys, final String[] playerIds, final String savedData, final boolean asReceived, final boolean isPatch, final ResponseCallback callback)
    {
        JSONObject saveDataObject;
        try {
            Validators.validateStringArray(keys);
            Validators.validateStringArray(playerIds);
            Validators.validateString(savedData);
            // Parsing savedData up front rejects a string that is not a JSON object before any
            // path or body is built. The parsed object is later nested as an object, not as a
            // string.
            saveDataObject = new JSONObject(savedData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        } catch (JSONException e) {
            // A malformed savedData is reported as ILLEGAL_ARGUMENT, unlike
            // claimPrizesAndSaveSetInventoryClosedAt.
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        // Player IDs are joined with commas into one segment between /v2/player/ and
        // /achievements.
        url.append("/v2/player").append("/")
                .append(EncodingHelper.joinUrlEncoded(playerIds, ","))
                .append("/")
                .append("achievements");

        final JSONObject data = new JSONObject();
        try {
            JSONArray keysValue = new JSONArray();
            for (int i = 0; i < keys.length; i++) {
                keysValue.put(keys[i]);
            }
            data.put("keys", keysValue);
            // player_saved_data is the parsed JSONObject, so it is sent as a nested object, and
            // as_received is a JSON boolean.
            data.put("player_saved_data", saveDataObject);
            data.put("as_received", asReceived);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        final SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        int type;
        // isPatch true sets request type 2, false sets 4. claimPrizesAndSaveSetInventoryClosedAt uses the
        // same mapping.
        if (isPatch){
            type=2;
        }else{
            type=4;
        }
        request.method = type;
        request.body = new CookedRequestBody(data.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 指定されたプレイヤーIDと継続する実績の配列に対して、経験値とともに実績の送信を行います。
     * REST API: /v2/player/{player_ids}/achievements 
     * @param keys 実績キーの配列
     * @param playerIds プレイヤーIDの配列
     * @param savedData プレイヤーの保存データ(JSON文字列)
     * @param asReceived as_received に設定する値
     * @param isPatch 送信に使うリクエスト種別の切り替え
     * @param exp 加える経験値の配列
     * @param callback 結果を受け取るコールバック
     */
    public static void claimPrizesAndSaveSetInventoryClosedAt(final String[] keys, final String[] playerIds, final String savedData, final boolean asReceived, boolean isPatch,final int[] exp, final ResponseCallback callback)
    {
        try {
            Validators.validateStringArray(keys);
            Validators.validateStringArray(playerIds);
            // Unlike claimPrizesAndSave, savedData is not passed to Validators here; its only
            // check is the JSON parse below.
            Validators.validateIntArray(exp);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        // The path is built before savedData is parsed, but it is used only if parsing succeeds.
        url.append("/v2/player").append("/")
                .append(EncodingHelper.joinUrlEncoded(playerIds, ","))
                .append("/")
                .append("achievements");

        JSONObject saveDataObject;
        try {
            saveDataObject = new JSONObject(savedData);
        } catch (JSONException e) {
            // A savedData string that is not a JSON object is reported as INVALID_JSON_DATA, a
            // different code from the ILLEGAL_ARGUMENT used for array validation.
            ErrorResponses.sendError(callback, ErrorCode2.INVALID_JSON_DATA, null);
            return;
        }

        final JSONObject data = new JSONObject();
        try {
            JSONArray keysValue = new JSONArray();
            for (int i = 0; i < keys.length; i++) {
                keysValue.put(keys[i]);
            }
            data.put("keys", keysValue);
            data.put("player_saved_data", saveDataObject);
            data.put("as_received", asReceived);
            JSONArray expValue = new JSONArray();
            for (int i = 0; i < exp.length; i++) {
                expValue.put(exp[i]);
            }
            // The body carries keys, player_saved_data, as_received and exp, and keys and exp are
            // again not checked for equal length.
            data.put("exp", expValue);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        final SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        int type;
        if (isPatch){
            type=2;
        }else{
            type=4;
        }
        request.method = type;
        request.body = new CookedRequestBody(data.toString());
        request.send(new CookedResponseDelegate(callback));
    }

}
