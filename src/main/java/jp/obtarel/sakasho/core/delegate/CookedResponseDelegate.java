/*
 * Decodes and checks response bodies before they reach the wrapped callback through the inherited
 * mainThreadCallback. On success it collects the response reqid and the echoed request reqid and
 * signature headers, passes them with the body to the native cookResponse, and delivers the
 * decoded bytes. An invalid response becomes a NETWORK_ERROR. A replay flagged by native code is
 * first uploaded as a "response_replay_attack" log event and then delivered as the same error. On
 * failure, a body that does not start with '{' is decoded natively without header checks, and any
 * decode error empties the body.
 */
package jp.obtarel.sakasho.core.delegate;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.EmojiResponseException;
import jp.obtarel.sakasho.core.network.InvalidResponseException;

import org.json.JSONObject;

import unnamed.ArrayJoiner;
import unnamed.EncodingHelper;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.LogEvent;
import unnamed.LogUploader;
import unnamed.MainThreadCallback;
import unnamed.ResponseCallback;
import unnamed.StringPair;

public class CookedResponseDelegate extends MainThreadCallback {

    static final String TAG = CookedResponseDelegate.class.getSimpleName();

    /**
     * When true, cookResponse is asked to skip the replay check; the one-argument constructor
     * leaves it false, so the check is on by default.
     */
    private boolean skipReplayCheck;

    public CookedResponseDelegate(ResponseCallback callback) {
        super(callback);
    }

    public CookedResponseDelegate(ResponseCallback callback, boolean skipReplayCheck) {
        super(callback);
        this.skipReplayCheck = skipReplayCheck;
    }

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getPlatform();
        }

        // A false result throws from the static initializer, so the class never becomes usable
        // without its native state.
        if (!initializeNative()) {
            throw new RuntimeException("initializeNative() failed: " + CookedResponseDelegate.class.getSimpleName());
        }
    }

    @Override
    protected final void handleSuccess(int statusCode, final StringPair[] responseHeaders, byte[] responseBody) {
        byte[] responseBody2 = responseBody;
        String validRequestHeaderRequest = null;
        String validRequestHeaderReqid = null;
        String validRequestHeaderSignature = null;

        try {
            // Header names are matched exactly and case-sensitively; if a name repeats, its last
            // value wins.
            for (StringPair header : responseHeaders) {
                if ("X-Sakasho-Reqid".equals(header.first)) {
                    validRequestHeaderReqid = header.second;
                }
                if ("X-Sakasho-Request-Reqid".equals(header.first)) {
                    validRequestHeaderRequest = header.second;
                }
                if ("X-Sakasho-Request-Signature".equals(header.first)) {
                    validRequestHeaderSignature = header.second;
                }
            }
            // Only the response's own reqid is required; the request reqid and signature may stay
            // null and are passed to native code as null.
            if (validRequestHeaderReqid == null) {
                throw new InvalidResponseException("invalid response. responseHeaderReqid = null.");
            }
            // The reqid header holds Base64 text; its decoded bytes go to cookResponse, while the
            // other two headers go as strings.
            byte[] responseHeaderReqidCooked0 = EncodingHelper.base64Decode(validRequestHeaderReqid);
            // The last argument enables the replay check unless skipReplayCheck was set. Native
            // code reports a malformed response with InvalidResponseException and a replay with
            // EmojiResponseException.
            byte[] bodyContent = cookResponse(responseBody2, responseHeaderReqidCooked0, validRequestHeaderRequest, validRequestHeaderSignature, !skipReplayCheck);
            String decodedString = ArrayJoiner.decode(bodyContent);
            SakashoSystem.getPlatform();
            if (SakashoSystem.isDebugBuild()) {
                // The debug preview is cut to 512 characters; a 600-character body becomes its
                // first 512 characters followed by "...(snip)".
                if (decodedString.length() > 512) {
                    StringBuilder append = new StringBuilder().append(decodedString.substring(0, 512)).append("...(snip)");
                }
                SakashoSystem.getPlatform();
            }
            // The caller gets the decoded bytes rather than the raw body, together with the
            // original headers.
            mainThreadCallback.onSuccess(statusCode, responseHeaders, bodyContent);
            return;
        } catch (InvalidResponseException e) {
            SakashoSystem.getPlatform();
            SakashoSystem.getPlatform();
            ArrayJoiner.decode(responseBody2);
            // The exception message becomes the error text that is reported as NETWORK_ERROR.
            ErrorResponses.sendError(mainThreadCallback, ErrorCode2.NETWORK_ERROR, e.getMessage());
        } catch (EmojiResponseException e) {
            // Report the replayed response, then deliver it as a network error
            byte[] bytes = e.getCookedResponse();
            try {
                JSONObject jData = new JSONObject();
                // The report reads the integer SAKASHO_CURRENT_DATE_TIME from the body that native
                // code returned. If that field is missing or the body is not JSON, the exception
                // is caught below and nothing is uploaded.
                jData.put("sakasho_current_date_time", new JSONObject(ArrayJoiner.decode(bytes)).getInt("SAKASHO_CURRENT_DATE_TIME"));
                jData.put("request_reqid", validRequestHeaderRequest);
                jData.put("response_reqid", validRequestHeaderReqid);
                JSONObject jEvent = new JSONObject();
                jEvent.put("eventId", "response_replay_attack");
                jEvent.put("jsonData", jData.toString());
                LogEvent event = new LogEvent();
                event.readFromJson(jEvent);
                // The upload's result does not change what the caller receives; neither callback
                // acts on it.
                LogUploader.uploadLogs(new LogEvent[]{event}, new ResponseCallback() {
                    @Override
                    public final void onSuccess(int status, StringPair[] headers, byte[] body) {
                        SakashoSystem.getPlatform();
                        String tag = CookedResponseDelegate.TAG;
                    }

                    @Override
                    public final void onFailure(int status, String data, byte[] body) {
                        SakashoSystem.getPlatform();
                        String tag = CookedResponseDelegate.TAG;
                    }

                    @Override
                    public final int getStatusCode() {
                        return 0;
                    }
                });
            } catch (Exception ex) {
                SakashoSystem.getPlatform();
            }
            // A replayed response always ends as a NETWORK_ERROR, whether or not the report was
            // sent.
            ErrorResponses.sendError(mainThreadCallback, ErrorCode2.NETWORK_ERROR, "invalid response. replayed response reqid.");
        }
    }

    @Override
    protected final void handleFailure(int statusCode, String data, byte[] responseBody) {
        byte[] responseBody2 = ArrayJoiner.EMPTY;
        // A null or empty body becomes the shared empty array, so the callback never receives
        // null.
        if (responseBody == null || responseBody.length == 0) {
            responseBody = responseBody2;
        } else {
            // Bodies not starting with '{' are cooked and must be decoded first
            if (((char) responseBody[0]) != '{') {
                try {
                    // An error body has no reqid, echoed request headers or replay check, so those
                    // arguments are passed as null and false.
                    responseBody = cookResponse(responseBody, null, null, null, false);
                } catch (InvalidResponseException e) {
                    SakashoSystem.getPlatform();
                    SakashoSystem.getPlatform();
                    ArrayJoiner.decode(responseBody);
                    // A body that cannot be decoded is dropped instead of being passed on raw; a
                    // flagged replay is handled the same way below.
                    responseBody = ArrayJoiner.EMPTY;
                } catch (EmojiResponseException e2) {
                    responseBody = ArrayJoiner.EMPTY;
                }
            }
        }
        SakashoSystem.getPlatform();
        ArrayJoiner.decode(responseBody);
        // The status code and message pass through unchanged; only the body may have been
        // replaced.
        mainThreadCallback.onFailure(statusCode, data, responseBody);
    }

    private static native boolean initializeNative();

    /**
     * Native decoding of a response body: it returns the plain bytes or throws one of the two
     * checked exceptions.
     */
    private native byte[] cookResponse(byte[] body, byte[] reqid, String requestReqid, String requestSignature, boolean checkReplay) throws InvalidResponseException, EmojiResponseException;
}
