package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After successfull login, we will retry sending a request. We need another
 * handler to check for repeated errors. In case if we will still have error, we
 * will simple forward it to AuthRetryCallback.delegate
 */
final class RetryHandler implements ResponseCallback
{
    final AuthRetryCallback authRetryCallback;

    RetryHandler(AuthRetryCallback authRetryCallback)
    {
        this.authRetryCallback = authRetryCallback;
    }

    @Override
    public final void onSuccess(final int statusCode, final StringPair[] headers, final byte[] body)
    {
        authRetryCallback.forwardSuccess(statusCode, headers, body);
    }

    @Override
    public final void onFailure(final int statusCode, final String errorCode, final byte[] body)
    {
        // A second 401 is reported rather than triggering another login, which bounds the retries
        // at one.
        if (AuthRetryCallback.isUnauthorized(statusCode))
        {
            String errString = ErrorResponses2.extractErrorCode(errorCode, body);
            if (errString.equals(ErrorCode2.INACTIVE_PLAYER_DEVICE.name))
            {
                SakashoSystem.getPlatform();
                // Repeated error. We should stop re-auth and reauth_send
                ErrorResponses.sendError(authRetryCallback.delegate, ErrorCode2.INACTIVE_PLAYER_DEVICE, errString);
            }
            else
            {
                // Other OAuth error
                try
                {
                    JSONObject jsonObject = ErrorResponses2.extractErrorDetail(body);
                    jsonObject.put("message", errString);
                    JSONObject apiParams = JsonUtils.parseSakashoParams(body);
                    ErrorResponses.sendErrorWithDetails(authRetryCallback.delegate, ErrorCode2.SESSION_NOT_FOUND, jsonObject, apiParams);
                }
                catch (JSONException e)
                {
                    SakashoSystem.getPlatform();
                    ErrorResponses.sendError(authRetryCallback.delegate, ErrorCode2.SESSION_NOT_FOUND, errString);
                }
            }
        }
        else
        {
            authRetryCallback.delegate.onFailure(statusCode, errorCode, body);
        }

    }
    
    @Override
    public final int getStatusCode()
    {
        return authRetryCallback.delegate.getStatusCode();
    }
}
