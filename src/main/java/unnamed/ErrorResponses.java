/*
 * Reports client-side errors to a ResponseCallback as failures. The body is an error JSON built by
 * ErrorResponses2, and the HTTP status comes from the error code. A null callback makes each
 * method do nothing. The onFailure message argument is null, so any text travels only in the
 * encoded body.
 */
package unnamed;

import org.json.JSONObject;

public final class ErrorResponses {
  public static void sendError(ResponseCallback callback, ErrorCode2 errorCode, String message) {
    if (callback == null) return;
    String data = ErrorResponses2.buildDefaultErrorResponse(errorCode.name, message);
    callback.onFailure(errorCode.httpStatus, null, ArrayJoiner.encode(data));
  }

  public static void sendErrorWithDetails(ResponseCallback callback, ErrorCode2 errorCode,
                                   JSONObject details, JSONObject rest) {
    if (callback == null) return;
    String data = ErrorResponses2.mergeErrorJson(errorCode.name, details, rest);
    callback.onFailure(errorCode.httpStatus, null, ArrayJoiner.encode(data));
  }

  public static void sendErrorMessage(ResponseCallback callback, String message) {
    sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, message);
  }
}
