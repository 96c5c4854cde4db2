/*
 * Builds URLs for SSS web pages. Each page first fetches a temporary token from the server. The
 * URL is then built from the page path, an optional locale and time zone, the token and device
 * query parameters, and it is returned in the response JSON under "url_with_token". Each public
 * page method checks its input, reports ILLEGAL_ARGUMENT through ErrorResponses when the input is
 * bad, and otherwise hands a path to getWithToken. setLocalization saves locale preferences as a
 * JSON user setting, and loadLocalization reads them back for appendLocale and getLocalization.
 * setup fills the static device fields and must run before any URL is built.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSS向けのAPI群.
 */
public class SssApi {
    private static final String logTag = "g2";

    /**
     * Holds the "&"-prefixed device query built by setup; it is null until setup has run.
     */
    private static String commonQuery;
    private static String appVersion;
    private static String osVersion;
    private static String deviceModel;

    /**
     * ユーザー端末があるロケールを使用しているかの判定および言語のセット
     *
     * @param initialURLString 初期URL
     */
    public static String appendLocale(String initialURLString) {
        // loadLocalization never returns null, and with no saved setting it reports is_default
        // true, so the URL comes back unchanged.
        JSONObject params = loadLocalization();

        StringBuilder sb = new StringBuilder();
        sb.append(initialURLString);
        boolean isDefaultLocale = true;
        // A missing or non-boolean "is_default" leaves the flag true, so nothing is appended.
        try {
            isDefaultLocale = params.getBoolean("is_default");
        } catch (JSONException ignored) {
        }
        if (!isDefaultLocale) {       // ユーザー端末の言語と異なる >>> 言語設定されている
            // Uses '?' when the URL has no query yet and '&' otherwise. For example, "/inquiries"
            // becomes "/inquiries?locale=en&time_zone=PST", while "/a?x=1" gets
            // "&locale=en&time_zone=PST".
            int initialQueryMark = '?';
            if (initialURLString.indexOf('?') != -1) {
                initialQueryMark = '&';
            }

            try {
                // Both values are read before anything is appended, so if either is missing the
                // exception skips the whole locale query and no half of it is added.
                String locale = params.getString("locale");
                String timezone = params.getString("time_zone");
                sb.append(((char) initialQueryMark));
                // The values are appended without URL encoding; every value setLocalization
                // accepts is plain letters or an underscore.
                sb.append("locale=").append(locale).append("&time_zone=").append(timezone);
            } catch (JSONException e) {
            }
        }
        return sb.toString();
    }

    /**
     * "Report Violation"ダイアログ表示用のwebviewアクティビティを作成.
     *
     * @param offenderPlayerId ユーザーID
     * @param offenderPlayerName ユーザー名
     * @param  violationContentExtra 違反の内容
     * @param callback コールバック(成功時はurlWithTokenが返される)
     */
    public static void reportViolation(final int offenderPlayerId, final String offenderPlayerName,
            final String violationContentExtra, final ResponseCallback callback) {
        // A zero or negative id is rejected before any request is sent.
        if (offenderPlayerId <= 0) {
            // 不正な引数
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder path = new StringBuilder();
        path.append("/violation_reports").append("?offender_player_id=").append(offenderPlayerId);
        // The name and the extra text are optional; each is URL-encoded and added only when it is
        // non-empty.
        if (offenderPlayerName != null && !offenderPlayerName.isEmpty()) {
            String offenderPlayerNameEncoded = EncodingHelper.urlEncode(offenderPlayerName);
            path.append("&offender_player_name=").append(offenderPlayerNameEncoded);
        }
        if (violationContentExtra != null && !violationContentExtra.isEmpty()) {
            String violationContentExtraEncoded = EncodingHelper.urlEncode(violationContentExtra);
            path.append("&violation_content_extra=").append(violationContentExtraEncoded);
        }
        // Passes false, so a missing player session is not retried with a game token.
        getWithToken(path.toString(), false, callback);
    }

    /**
     * テンプレートWebViewを作成。
     *
     * @param templateName テンプレート名
     * @param callback コールバック(成功時はurlWithTokenが返される)
     */
    public static void getTemplate(String templateName, ResponseCallback callback) {
        try {
            Validators.validateString(templateName);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // Passes true: when the player token request fails because the player is not found, the
        // game-level token is fetched instead.
        getWithToken("/templates/" + EncodingHelper.urlEncode(templateName), true, callback);
    }

    /**
     * 端末設定のローカライズ情報を保存.
     *
     * @param locale ローカライズ設定
     * @param timeZone タイムゾーン設定
     * @param callback 処理結果
     */
    public static void setLocalization(String locale, String timeZone, ResponseCallback callback) {
        // Accepts only four locales and a fixed list of time zone abbreviations; any other value,
        // such as "fr" or "CET", gets ILLEGAL_ARGUMENT and nothing is saved. A null locale or time
        // zone throws NullPointerException from equals.
        if (!(locale.equals("ja") || locale.equals("en") || locale.equals("zh_TW") || locale.equals("ko"))
            || !(timeZone.equals("ADT") || timeZone.equals("AKDT") || timeZone.equals("AKST") || timeZone.equals("AST")
            || timeZone.equals("CDT") || timeZone.equals("CST") || timeZone.equals("ChST") || timeZone.equals("EDT")
            || timeZone.equals("EST") || timeZone.equals("HADT") || timeZone.equals("HAST") || timeZone.equals("HKT")
            || timeZone.equals("HST") || timeZone.equals("JST") || timeZone.equals("KST") || timeZone.equals("MDT")
            || timeZone.equals("MST") || timeZone.equals("MDT") || timeZone.equals("NST") || timeZone.equals("PDT")
            || timeZone.equals("PST") || timeZone.equals("SST") || timeZone.equals("UTC") || timeZone.equals("WAKT"))) {
            // 不正な引数
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("locale", locale);
            params.put("time_zone", timeZone);
            // is_default false is what makes appendLocale add these values to later URLs.
            params.put("is_default", false);
            // Saves the JSON text under "sss_localization", the same key loadLocalization reads.
            boolean saved = SakashoSystem.saveUserSetting("sss_localization",
                                            params.toString());
            // A failed save is reported to the caller as SESSION_NOT_FOUND.
            if (!saved) {
                // 保存に失敗しました. クライアントにエラーを返します
                ErrorResponses.sendError(callback, ErrorCode2.SESSION_NOT_FOUND, null);
                return;
            }
        } catch (JSONException e) {
            // JSONException. クライアントにエラーを返します
            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
        }

        // Answers with status 200, no headers, and the saved locale, time_zone and is_default
        // encoded by ArrayJoiner as the body.
        callback.onSuccess(HttpURLConnection.HTTP_OK, new StringPair[0], ArrayJoiner.encode(params.toString()));
    }

    /**
     * 端末設定のローカライズ情報を読み込み.
     *
     * @return 端末設定のローカライズ情報
     */
    private static JSONObject loadLocalization() {
        String localizationJSONString = SakashoSystem.getUserSetting("sss_localization");
        JSONObject params = new JSONObject();
        try {
            // With no saved setting, the defaults ja and JST are returned with is_default true. A
            // stored string that fails to parse leaves an empty object, which appendLocale treats
            // as the default.
            if (localizationJSONString != null) {
                params = new JSONObject(localizationJSONString);
            } else {
                params.put("locale", "ja");
                params.put("time_zone", "JST");
                params.put("is_default", true);
            }
        } catch (JSONException ignored) {
        }
        return params;
    }

    /**
     * 現在設定中のローカライズ情報を取得. また、一度も端末設定しなかったユーザーの場合は
     * 「日本語」「JST」を返す
     *
     * @param callback 処理結果
     */
    public static void getLocalization(final ResponseCallback callback) {
        // Answers at once with status 200 and sends no server request.
        final JSONObject params = loadLocalization();
        callback.onSuccess(HttpURLConnection.HTTP_OK, new StringPair[0], ArrayJoiner.encode(params.toString()));
    }

    /**
     * Fetches a temporary token, then wraps the caller's callback so that on success the token
     * JSON gains "url_with_token". Failures and status queries pass straight through, and a null
     * callback is tolerated.
     */
    private static void getWithToken(final String path, final boolean enableGameTemporaryToken, final ResponseCallback callback) {
        requestTemporaryToken(enableGameTemporaryToken, new ResponseCallback() {
            @Override
            public void onSuccess(int httpStatusCode, StringPair[] headers, byte[] body) {
                String bodyStr = ArrayJoiner.decode(body);
                try {
                    JSONObject jsonResponse = new JSONObject(bodyStr);
                    String temporaryTokenKey = "sss_temporary_token";
                    // With the game-token option on, a reply that has no "sss_temporary_token" is
                    // taken to come from the game-token fallback, so the URL carries
                    // "game_temporary_token" instead.
                    if (enableGameTemporaryToken) {
                        if (!jsonResponse.has("sss_temporary_token")) {
                           temporaryTokenKey = "game_temporary_token";
                        }
                    }
                    // トークンを含んだURLをレスポンスJSONにつけて返す
                    String pathWithLocale = appendLocale(path);
                    char urlPostfix = '?';
                    if (pathWithLocale.indexOf('?') != -1) {
                        urlPostfix = '&';
                    }
                    // The URL is the base URL, then the path with any locale query, then '?' or
                    // '&', then the token key, "=", the encoded token, and finally commonQuery.
                    // For example: base +
                    // "/information?locale=en&time_zone=PST&sss_temporary_token=abc&_app_version=1.0&_os=android...".
                    // A reply without the token key makes getStringOrNull throw, which lands in
                    // the catch below.
                    jsonResponse.put("url_with_token", SakashoSystem.getSssBaseUrl() + pathWithLocale + urlPostfix + temporaryTokenKey + "=" + EncodingHelper.urlEncode(JsonUtils.getStringOrNull(jsonResponse, temporaryTokenKey)) + commonQuery);

                    if (callback != null) {
                        callback.onSuccess(httpStatusCode, headers, ArrayJoiner.encode(jsonResponse.toString()));
                    }
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    // A body that is not JSON, or that lacks the token key, ends as
                    // INTERNAL_CLIENT_ERROR.
                    ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                }
            }

            // Failures are passed on untouched, with the original status, range and body.
            @Override
            public void onFailure(int httpStatusCode, String range, byte[] body) {
                if (callback != null) {
                    callback.onFailure(httpStatusCode, range, body);
                }
            }

            @Override
            public int getStatusCode() {
                if (callback != null) {
                    return callback.getStatusCode();
                }
                // 0 stands in for the status when no caller callback was given.
                return 0;
            }
        });
    }

    /**
     * SSSの「お知らせ一覧」画面を表示する
     *
     * @param callback 処理結果
     */
    public static void getInformation(ResponseCallback callback) {
        getWithToken("/information", false, callback);
    }

    /**
     * SSSの「お知らせ詳細」画面を表示する
     *
     * @param uniqueKey 取得するinformationのユニークキー
     * @param callback 処理結果
     */
    public static void getInformationDetail(String uniqueKey, ResponseCallback callback) {
        try {
            Validators.validateString(uniqueKey);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The key is URL-encoded as the unique_key value; because the path already has a '?',
        // appendLocale and the token then join with '&'.
        getWithToken("/information/detail" + "?unique_key=" + EncodingHelper.urlEncode(uniqueKey), false, callback);
    }

    /**
     * SSSの「お知らせトップ」画面を表示する
     *
     * @param callback 処理結果
     */
    public static void getInformationTop(ResponseCallback callback) {
        getWithToken("/information/top", false, callback);
    }

    /**
     * SSSの「お問い合わせ一覧」画面を表示する
     *
     * @param callback 処理結果
     */
    public static void getInquiries(ResponseCallback callback) {
        getWithToken("/inquiries", false, callback);
    }

    /**
     * SSSの「ゲームへの意見」画面を開く
     *
     * @param callback 処理結果
     */
    public static void getNewOpinion(ResponseCallback callback) {
        getWithToken("/opinions/new", false, callback);
    }

    /**
     * プレイヤーの保存データ一覧を取得する
     *
     * @param callback 処理結果
     */
    public static void getPlayerSavedData(ResponseCallback callback) {
        getWithToken("/player_saved_data", false, callback);
    }

    /**
     * プレイヤーの保存データ編集ページを取得する
     *
     * @param saveDataId 取得する保存データのID
     * @param callback 処理結果
     */
    public static void editPlayerSavedData(String saveDataId, ResponseCallback callback) {
        try {
            Validators.validateString(saveDataId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // saveDataId is placed into the path as given, without URL encoding.
        getWithToken("/player_saved_data" + "/" + saveDataId + "/edit", false, callback);
    }

    /**
     * ギルド掲示板のスレッド一覧ページを取得する
     *
     * @param callback 処理結果
     */
    public static void getGuildThreads(ResponseCallback callback) {
        getWithToken("/bbs_guild_threads", false, callback);
    }

    /**
     * ユーザーの所持するインゲーム通貨の残高を取得する
     *
     * @param virtualCurrencyIDs インゲーム通貨ID
     * @param callback コールバック(成功時はurlWithTokenが返される)
     */
    public static void getVirtualCurrencyBalances(int[] virtualCurrencyIDs, ResponseCallback callback) {
        try {
            Validators.validateIntArray(virtualCurrencyIDs);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The ids are joined with commas; for example {1, 5} gives
        // "/payment/virtual_currencies/1,5/balances".
        getWithToken("/payment/virtual_currencies" + "/" + ArrayJoiner.join(virtualCurrencyIDs, ",") + "/balances", false, callback);
    }

    /**
     * テンプレートWebViewを作成。
     *
     * @param templateName テンプレート名
     * @param callback コールバック(成功時はurlWithTokenが返される)
     */
    public static void getOriginalTemplate(String templateName, ResponseCallback callback) {
        try {
            Validators.validateString(templateName);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        getWithToken("/original_templates" + "/" + EncodingHelper.urlEncode(templateName), false, callback);
    }

    /**
     * Temporary Tokenを取得する.
     * enableGameTemporaryToken が true の場合、プレイヤートークンの取得に失敗したときは
     * ゲームトークンで再リクエストする.
     */
    private static void requestTemporaryToken(final boolean enableGameTemporaryToken,
                                              final ResponseCallback callback) {
        if (enableGameTemporaryToken) {
            // まずはプレイヤートークンでリクエスト
            SakashoRequest sakashoRequest = new SakashoRequest();
            sakashoRequest.url = "/v1/sss_token/temporary_token";
            sakashoRequest.method = 1;
            // The first try uses the player token endpoint; on success the reply is forwarded
            // as-is, and on failure it is inspected below.
            sakashoRequest.send(new CookedResponseDelegate(new ResponseCallback() {
                @Override
                public void onSuccess(int httpStatusCode, StringPair[] headers, byte[] body) {
                    if (callback != null) {
                        callback.onSuccess(httpStatusCode, headers, body);
                    }
                }

                @Override
                public void onFailure(int httpStatusCode, String range, byte[] body) {
                    // The error code comes from the failure range and body, and the detail message
                    // from the body's error detail JSON.
                    String errorCode = ErrorResponses2.extractErrorCode(range, body);
                    // プレイヤートークンが見つからない場合は、ゲームトークンでリクエスト
                    JSONObject errorDetailJson = ErrorResponses2.extractErrorDetail(body);
                    String errorDetailMessage = JsonUtils.optStringOrDefault(errorDetailJson, "message", null);

                    SakashoSystem.getPlatform();

                    // Falls back to the game token only when the error code is SESSION_NOT_FOUND
                    // and the detail message equals PLAYER_NOT_FOUND's name; any other failure
                    // goes to the caller unchanged.
                    boolean doesSessionNotFoundOccur = errorCode.equals(ErrorCode2.SESSION_NOT_FOUND.name);
                    boolean doesPlayerNotFoundOccur = ErrorCode2.PLAYER_NOT_FOUND.name.equals(errorDetailMessage);
                    if (doesSessionNotFoundOccur && doesPlayerNotFoundOccur) {
                        SakashoRequest sakashoRequest = new SakashoRequest();
                        sakashoRequest.url = "/v1/sss_token/game_temporary_token";
                        sakashoRequest.method = 1;
                        // The fallback uses sendWithRetry and is given the caller's callback
                        // directly, so its result is not inspected again.
                        sakashoRequest.sendWithRetry(new CookedResponseDelegate(callback));
                    } else {
                        if (callback != null) {
                            callback.onFailure(httpStatusCode, range, body);
                        }
                    }
                }

                @Override
                public int getStatusCode() {
                    if (callback != null) {
                        return callback.getStatusCode();
                    } else {
                        return 0;
                    }
                }
            }));
        } else {
            // 何もしない場合は普通のプレイヤートークン
            SakashoRequest sakashoRequest = new SakashoRequest();
            sakashoRequest.url = "/v1/sss_token/temporary_token";
            sakashoRequest.method = 1;
            // Without the flag, only the player token is requested and there is no fallback.
            sakashoRequest.send(new CookedResponseDelegate(callback));
        }
    }

    /*
     * Temporary Tokenを取得する
     *
     * @param callback 処理結果
     */
    public static void getTemporaryToken(final ResponseCallback callback) {
        // Returns the raw token response, with no URL built and no game-token fallback.
        requestTemporaryToken(false, callback);
    }

    /**
     * Caches the app version, OS release and model, and builds commonQuery from them with each
     * value URL-encoded. An example result is
     * "&_app_version=1.2&_os=android&_os_version=13&_model_name=X1". It returns true in every
     * case.
     */
    public static boolean setup(Activity activity){
        appVersion = SakashoSystem.getAppVersionName(activity);
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        commonQuery = "&" + "_app_version" + "=" + EncodingHelper.urlEncode(appVersion) +
                "&" + "_os" + "=android" +
                "&" + "_os_version" + "=" + EncodingHelper.urlEncode(osVersion) +
                "&" + "_model_name" + "=" + EncodingHelper.urlEncode(deviceModel);
        return true;
    }

    public static String getCommonQuery(){
        // Returns null until setup has run.
        return commonQuery;
    }

    public static void getWithLocale(final String path, final String locale, final ResponseCallback callback) {
        // Unlike getWithToken, this uses the given locale and the device's default time zone
        // instead of the saved setting, and adds neither appendLocale nor commonQuery.
        requestTemporaryToken(false, new ResponseCallback() {
            @Override
            public void onSuccess(int httpStatusCode, StringPair[] headers, byte[] body) {
                String bodyStr = ArrayJoiner.decode(body);
                try {
                    JSONObject jsonResponse = new JSONObject(bodyStr);
                    String tempToken = JsonUtils.getStringOrNull(jsonResponse, "sss_temporary_token");
                    String timezone = TimeZone.getDefault().getID();    // 端末のタイムゾーンを使う
                    Map<String, String> APIParams = new HashMap<String, String>();
                    APIParams.put("sss_temporary_token", EncodingHelper.urlEncode(tempToken));
                    APIParams.put("locale", locale);
                    APIParams.put("time_zone", timezone);
                    APIParams.put("_app_version", EncodingHelper.urlEncode(appVersion));
                    APIParams.put("_os", "android");
                    APIParams.put("_os_version", EncodingHelper.urlEncode(osVersion));
                    APIParams.put("_model_name", EncodingHelper.urlEncode(deviceModel));


                    // Each pair is written as key=value followed by '&'. HashMap keeps no fixed
                    // order, so the order of parameters in the URL can vary. The locale and time
                    // zone go in unencoded, while the other values were encoded above.
                    StringBuffer params = new StringBuffer();
                     // Iteratorを使う
                    Set<Map.Entry<String,String>> set = APIParams.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> me = (Map.Entry<String, String>) it.next();
                        params.append(me.getKey() + "=" + me.getValue() + "&");
                    }

                    String paramStr = params.toString();
                    // Drops the trailing '&'; the map always holds seven entries, so the string is
                    // never empty here.
                    String query = paramStr.substring(0, paramStr.length() - 1);

                    char urlPostfix = '?';
                    if (path.indexOf('?') != -1) {
                        urlPostfix = '&';
                    }
                    // The separator is chosen from the raw path, since no locale query was added
                    // to it.
                    jsonResponse.put("url_with_token", SakashoSystem.getSssBaseUrl() + path + urlPostfix + query);

                    if (callback != null) {
                        callback.onSuccess(httpStatusCode, headers, ArrayJoiner.encode(jsonResponse.toString()));
                    }
                } catch (JSONException e) {
                    SakashoSystem.getPlatform();
                    ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                }
            }

            @Override
            public void onFailure(int httpStatusCode, String range, byte[] body) {
                if (callback != null) {
                    callback.onFailure(httpStatusCode, range, body);
                }
            }

            @Override
            public int getStatusCode() {
                if (callback != null) {
                    return callback.getStatusCode();
                }
                return 0;
            }
        });


    }
}
