package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * Hands the analytics endpoint's answer to a ResumeResponseHandler: any 2xx is a success; no
 * answer at all is NETWORK_UNAVAILABLE; an error status goes on with the body as its message.
 */
final class AdHttpResponseAdapter extends AsyncHttpResponseHandler {
    /**
     * Held so that the client stays reachable until its answer comes.
     */
    private final AdHttpClient client;
    private final ResumeResponseHandler handler;

    AdHttpResponseAdapter(AdHttpClient client, ResumeResponseHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        handler.onSuccess();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status 0 means no HTTP answer came at all, such as no connection or a timeout.
        if (statusCode == 0) {
            handler.onError(new KeyValuePair(ErrorCode.NETWORK_UNAVAILABLE));
        } else {
            // With no body, the exception's message is used instead, so error must not be null
            // then.
            handler.onError(new KeyValuePair(statusCode, responseBody == null ? error.getMessage() : new String(responseBody, StandardCharsets.UTF_8)));
        }
    }
}
