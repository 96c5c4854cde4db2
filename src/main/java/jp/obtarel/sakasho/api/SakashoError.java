/*
 * Builds an immutable error value from an HTTP status and a raw response body. build parses the
 * body as JSON and picks error_code from the hint, the body or a default based on the status. It
 * then takes out error_detail, or wraps unparseable text as a message, and writes both values back
 * into the body before storing it. The string overload first generates a default error body and
 * feeds it through the byte path.
 */
package jp.obtarel.sakasho.api;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArrayJoiner;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses2;
import unnamed.JsonUtils;

/**
 * sakashoのエラー情報を表すクラス
 */
public class SakashoError {

    private static final String TAG = "SakashoError";
    private final int responseCode;
    private final String errorCode;
    private final String errorDetailJSON;
    private final String responseBodyJSON;

    /**
     * Private, so instances come only from build, which makes errorCode agree with the stored
     * body's error_code.
     */
    private SakashoError(final int responseCode, final String errorCode, final String errorDetail, final String responseBody) {
        super();
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.errorDetailJSON = errorDetail;
        this.responseBodyJSON = responseBody;
    }

    /**
     * @param httpResponseCode HTTPステータスコード
     * @param errorCodeHint error_codeとして使う値. nullの場合はレスポンスから取得します
     * @param httpResponseBodyJSON レスポンスBody
     * @return エラー情報
     */
    public static SakashoError build(final int httpResponseCode, final String errorCodeHint, final byte[] httpResponseBodyJSON) {
        JSONObject responseBody;
        boolean failedAnalyzeResponseBody = false;
        String bodyString = null;
        // A null or zero-length body skips parsing and is treated like an empty JSON object.
        if (httpResponseBodyJSON != null && httpResponseBodyJSON.length > 0) {
            bodyString = ArrayJoiner.decode(httpResponseBodyJSON);
            try {
                responseBody = new JSONObject(bodyString);
            } catch (JSONException exc) {
                // JSONのフォーマットがおかしい
                jp.obtarel.sakasho.core.SakashoSystem.getPlatform();
                // The parse failure is flagged so the raw text can be kept later; for example, the
                // body Bad Gateway yields error_detail {"message":"Bad Gateway"}.
                responseBody = null;
                failedAnalyzeResponseBody = true;
            }
        } else {
            responseBody = null;
        }

        final JSONObject ret;
        if (responseBody != null) {
            ret = responseBody;
        } else {
            ret = new JSONObject();
        }
        final ErrorCode2 errorCodeMaybe;
        // The status picks only the fallback code. A status equal to INTERNAL_CLIENT_ERROR or
        // SESSION_NOT_FOUND uses that code, and any other status uses INTERNAL_SERVER_ERROR.
        if (httpResponseCode == ErrorCode2.INTERNAL_CLIENT_ERROR.httpStatus) { // クライアント側から投げたエラーの場合
            errorCodeMaybe = ErrorCode2.INTERNAL_CLIENT_ERROR;
        } else if (httpResponseCode == ErrorCode2.SESSION_NOT_FOUND.httpStatus) { // セッションエラーの場合
            errorCodeMaybe = ErrorCode2.SESSION_NOT_FOUND;
        } else {
            errorCodeMaybe = ErrorCode2.INTERNAL_SERVER_ERROR;
        }

        final String errorCode;
        // A non-null hint wins even over the body's own error_code. With a null hint, the body's
        // error_code is read, and errorCodeMaybe.name is passed as the default.
        if (errorCodeHint != null) {
            errorCode = errorCodeHint;
        } else {
            errorCode = JsonUtils.optStringOrDefault(ret, "error_code", errorCodeMaybe.name);
        }

        JSONObject errorDetail = ret.optJSONObject("error_detail");
        final String errorDetailJSON;
        if (errorDetail != null) {
            errorDetailJSON = errorDetail.toString();
        } else {
            // Only a body that failed to parse gets a detail made up here. An empty body, or valid
            // JSON without error_detail, leaves errorDetailJSON null.
            if (failedAnalyzeResponseBody) {
                errorDetail = new JSONObject();
                try {
                    errorDetail.put("message", bodyString);
                } catch (final JSONException exc) {
                    // ここには来ない
                }
                errorDetailJSON = errorDetail.toString();
            } else {
                errorDetailJSON = null;
            }
        }

        // put declares JSONException in org.json, hence the try. Writing both keys back makes the
        // stored body match errorCode and errorDetail.
        try {
            if (errorCode != null) {
                ret.put("error_code", errorCode);
            } else {
                ret.remove("error_code");
            }
            if (errorDetail != null) {
                ret.put("error_detail", errorDetail);
            } else {
                ret.remove("error_detail");
            }
        } catch (JSONException exc) {
            // ここには来ない
        }

        return new SakashoError(httpResponseCode, errorCode, errorDetailJSON, ret.toString());
    }

    public static SakashoError build(final int httpStatusCode, final String errorCode, final String errorMessage) {
        final String httpResponseBodyJSON = ErrorResponses2.buildDefaultErrorResponse(errorCode, errorMessage);
        // The null hint makes build read the error code from the generated body.
        return build(httpStatusCode, null, ArrayJoiner.encode(httpResponseBodyJSON));
    }

    /**
     * @return レスポンス内のerror_codeを返します
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @return レスポンスのerror_detailをJSONとして返します. <br/>
     * レスポンスにerror_detailが含まれない場合は null を返します
     */
    public String getErrorDetailJSON() {
        return errorDetailJSON;
    }

    /**
     * @return {@link SakashoErrorId} 形式でerror_codeを返します
     */
    public SakashoErrorId getErrorId() {
        // The conversion runs on each call; only the string is stored.
        return SakashoErrorId.enumOf(errorCode);
    }

    /**
     * @return APIレスポンスBodyをJSONとして返します
     */
    public String getResponseBodyJSON() {
        return responseBodyJSON;
    }

    /**
     * @return APIレスポンスのHTTPステータスコードを返します
     */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "SakashoError [responseCode=" + responseCode + ", errorCode=" + errorCode +
               ", errorDetailJSON=" + errorDetailJSON + ", responseBodyJSON=" + responseBodyJSON + "]";
    }
}
