/*
 * Wraps a response callback so that a 401 failure triggers a fresh session login and one resend of
 * the saved request. Successes and non-401 failures go straight to the wrapped delegate. After a
 * successful login the request is resent with a RetryHandler that points back here. That handler
 * routes a retried success through forwardSuccess, and it reports a second 401 as an error without
 * logging in again. A failed login is turned into an INACTIVE_PLAYER_DEVICE or SESSION_NOT_FOUND
 * error for the delegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRetryCallback implements ResponseCallback
{
    /**
     * Receives every final outcome, whether from the first attempt, the login failure path or the
     * RetryHandler.
     */
    ResponseCallback delegate;

    /**
     * This request will be repeated after the session is renewed
     */
    private SakashoRequest request;
    private int _playerId;

    public AuthRetryCallback(ResponseCallback delegate, SakashoRequest request, int playerId)
    {
        super();
        this.delegate = delegate;
        this.request = request;
        this._playerId = playerId;
    }
    
    /**
     * Only 401 starts the re-login. Every other status, including 403, is passed through
     * unchanged.
     */
    static boolean isUnauthorized(int statusCode) {
        return statusCode == 401;
    }

    /**
     * Package-visible so the RetryHandler can deliver the retried request's success to the same
     * delegate.
     */
    final void forwardSuccess(final int statusCode, final StringPair[] headers, final byte[] body)
    {
        delegate.onSuccess(statusCode, headers, body);
    }

    @Override
    public final void onSuccess(final int statusCode, final StringPair[] headers, final byte[] body)
    {
        forwardSuccess(statusCode, headers, body);
    }

    @Override
    public final void onFailure(final int statusCode, final String errorCode, final byte[] body)
    {
        if (isUnauthorized(statusCode))
        {
            SakashoSystem.getPlatform();
            // The inner callback's parameters shadow the outer ones, so everything below refers to
            // the login response, not the original failure.
            TokenManager.loginWithSession(new ResponseCallback()
            {
                @Override
                public void onSuccess(final int statusCode, final StringPair[] headers, final byte[] body)
                {
                    SakashoSystem.getPlatform();
                    // The RetryHandler, not this object, handles the resend, which keeps a second
                    // 401 from starting another login.
                    request.send(new RetryHandler(AuthRetryCallback.this));
                }

                @Override
                public void onFailure(final int statusCode, final String errorCode, final byte[] body)
                {
                    // If the login failure carries no error code, it is read from the body's
                    // "error_code", and failing that becomes the INTERNAL_CLIENT_ERROR name.
                    String errString = ErrorResponses2.extractErrorCode(errorCode, body);
                    if (errString.equals(ErrorCode2.INACTIVE_PLAYER_DEVICE.name))
                    {
                        SakashoSystem.getPlatform();
                        ErrorResponses.sendError(delegate, ErrorCode2.INACTIVE_PLAYER_DEVICE, errString);
                    }
                    else
                    {
                        // Other OAuth error
                        try
                        {
                            // extractErrorDetail always returns an object, empty when the body has
                            // no usable "error_detail", so the put below has a target.
                            JSONObject jsonObject = ErrorResponses2.extractErrorDetail(body);
                            jsonObject.put("message", errString);
                            JSONObject apiParams = JsonUtils.parseSakashoParams(body);
                            ErrorResponses.sendErrorWithDetails(delegate, ErrorCode2.SESSION_NOT_FOUND, jsonObject, apiParams);
                        }
                        catch (JSONException e)
                        {
                            SakashoSystem.getPlatform();
                            // If building the detailed error throws, the delegate still gets
                            // SESSION_NOT_FOUND with just the code string.
                            ErrorResponses.sendError(delegate, ErrorCode2.SESSION_NOT_FOUND, errString);
                        }
                    }
                }

                @Override
                public int getStatusCode() {
                    return delegate.getStatusCode();
                }
            });
        }
        else
        {
            delegate.onFailure(statusCode, errorCode, body);
        }
    }
    
    @Override
    public final int getStatusCode()
    {
        return delegate.getStatusCode();
    }
}
