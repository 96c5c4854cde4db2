/*
 * Converts server error codes and bodies into the client's error form. It maps some server codes
 * to client codes and builds error JSON strings. It also pulls the error code or detail object out
 * of a raw response body. Bodies are decoded with ArrayJoiner.decode and parsed as JSON objects.
 * When a body fails to parse, it is treated as absent and the method falls back.
 */
package unnamed;

import java.util.Iterator;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponses2
{

    /**
     * Both rejected-request codes map to ILLEGAL_ARGUMENT and a JWT decode error maps to
     * INTERNAL_SERVER_ERROR. Any other string returns null, so callers must handle "no mapping".
     */
    public static ErrorCode2 parseErrorCode(String errorCodeString)
    {
        ErrorCode2 retErrorCode = null;

        if (ErrorCode2.REQUEST_PARAMETER_NOT_ALLOWED.name.equals(errorCodeString) ||
            ErrorCode2.REQUEST_BODY_NOT_ALLOWED.name.equals(errorCodeString))
        {
            retErrorCode = ErrorCode2.ILLEGAL_ARGUMENT;    
        }
        else if (ErrorCode2.JWT_DECODE_ERROR.name.equals(errorCodeString))
        {
            retErrorCode = ErrorCode2.INTERNAL_SERVER_ERROR;
        }
        
        return retErrorCode;
    }

    /**
     * Return error json string.
     * @param bytes raw data in response (if it exist)
     */
    public static String buildErrorResponse(int statusCode, String errorCode, String message, byte[] bytes)
    {
        JSONObject detail = null;
        // With a null message, no error_detail key is written at all, rather than an empty object.
        if (message != null)
        {
            detail = new JSONObject();
            try 
            {
                detail.put("message", message);
            } 
            catch (JSONException e) 
            {
                // Shouldn't be here
                SakashoSystem.getPlatform();
            }
        }
        return buildErrorResponseWithBody(statusCode, errorCode, detail, bytes);
    }
    
    private static String buildErrorResponseWithBody(int statusCode, String errorCode, JSONObject errorDetail, byte[] bytes)
    {
        JSONObject json = null;
        // A null, empty or non-JSON body leaves json null, and the result then contains only the
        // error fields.
        if (bytes != null && bytes.length > 0)
        {
            String temp = ArrayJoiner.decode(bytes);
            try
            {
                json = new JSONObject(temp);
            }
            catch (JSONException e)
            {
                SakashoSystem.getPlatform();
            }
        }
        return mergeErrorJson(errorCode, errorDetail, json);
    }
    
    /**
     * Build default error response.
     */
    public static String buildDefaultErrorResponse(String errorCode, String message)
    {
        // Pairs the INTERNAL_CLIENT_ERROR status with the caller's code and message and supplies
        // no body.
        return buildErrorResponse(ErrorCode2.INTERNAL_CLIENT_ERROR.httpStatus, errorCode, message, null);
    }
    
    public static String mergeErrorJson(String errorCode, JSONObject errorDetails, JSONObject extraObj)
    {
        JSONObject ret = new JSONObject();
        try
        {
            // Body keys are copied first so that error_code and error_detail written afterwards
            // overwrite them. For example, body {"error_code":"X","n":1} with errorCode "Y" gives
            // {"n":1,"error_code":"Y"}.
            if (extraObj != null)
            {
                Iterator<String> iter = extraObj.keys();
                while (iter.hasNext())
                {
                    String key = iter.next();
                    Object val = extraObj.opt(key);
                    if (val != null)
                    {
                        ret.put(key, val);
                    }
                }
            }
            
            if (errorCode != null)
            {
                ret.put("error_code", errorCode);
            }
            if (errorDetails != null)
            {
                ret.put("error_detail", errorDetails);
            }
        }
        catch (JSONException e)
        { // cannot happen
            throw new RuntimeException("Can't happen!", e);
        }
        return ret.toString();
    }
    
    public static String extractErrorCode(String defaultCode, byte[] body)
    {
        String errorCode = defaultCode;
        // A non-null defaultCode is returned unchanged, even an empty one, and the body is not
        // read.
        if (errorCode == null)
        {   
            if (body != null && body.length > 0)
            {
                String temp = ArrayJoiner.decode(body);
                try
                {
                    JSONObject json = new JSONObject(temp);
                    errorCode = JsonUtils.optStringOrDefault(json, "error_code", null);
                }
                catch (JSONException e)
                {
                    SakashoSystem.getPlatform();
                }
            }
            
            // server doesn't send error code. Set to INTERNAL_CLIENT_ERROR
            if (errorCode == null)
            {
                errorCode = ErrorCode2.INTERNAL_CLIENT_ERROR.name;
            }
        }
        
        return errorCode;
    }
    
    public static JSONObject extractErrorDetail(byte[] body)
    {
        JSONObject errorDetail = null;
        if (body != null && body.length > 0)
        {
            String temp = ArrayJoiner.decode(body); 
            try
            {
                JSONObject json = new JSONObject(temp);
                errorDetail = json.optJSONObject("error_detail");
            }
            catch (JSONException e) 
            {
                SakashoSystem.getPlatform();
            }
        }
        // The result is never null and may be mutated by the caller, as the re-login error paths
        // do when they add "message".
        if (errorDetail == null)
        {
            errorDetail = new JSONObject();
        }
        return errorDetail;
    }
}
