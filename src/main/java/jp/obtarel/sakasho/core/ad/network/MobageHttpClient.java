/*
 * Builds, signs and sends HTTP requests to the Mobage API on top of the base HttpClient. Each
 * request gets an OAuth 1 Authorization header or a bearer token, plus headers for the analytics
 * session and store visit. The credential-taking constructors validate the credentials and create
 * an OAuthSigner. sendRequest builds a new signer from the stored credentials for every request,
 * then either sets the Authorization and Accept-Language headers or lets the signer sign the
 * request, depending on useAuthorizationHeader. sendJsonRpcRequest wraps a method and params in a
 * JSON-RPC 2.0 envelope, POSTs it through sendRequest, and unwraps the reply's "result" or "error"
 * for the caller's handler.
 */
package jp.obtarel.sakasho.core.ad.network;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.lang.InvalidCredentialsConfigurationException;
import jp.obtarel.sakasho.core.ad.network.util.JsonEntity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClients;
import unnamed.ErrorCode;
import unnamed.KeyValuePair;
import unnamed.OAuthSigner;
import unnamed.Pair;
import unnamed.StringQuad;
import unnamed.UserAgentInfo;

public class MobageHttpClient extends HttpClient {
	public final static int OAUTH_V1 = 1;
	public final static int OAUTH_V2 = 2;

	private final static String TAG = "MobageHttpClient";
	/**
	 * Chooses the header built in getOAuthHeader; any value other than OAUTH_V1 or OAUTH_V2 is
	 * reset to OAUTH_V1 the first time a header is requested.
	 */
	private int oauthVersion;
	private String oauth2Token;
	/**
	 * When true, sendRequest sets the Authorization and Accept-Language headers; when false, it
	 * calls oauth.signRequest on the request instead.
	 */
	private boolean					useAuthorizationHeader = true;

	/**
	 * Kept so that sendRequest can build a fresh OAuthSigner for every request; only the
	 * credential-taking constructors set it.
	 */
	private StringQuad				cred;
	private OAuthSigner 		oauth;
	private String analyticsSessionId;
	private String bankStoreVisitId;
	private String mobileCarrier;

	/**
	 * Ignores the request and returns the stored token, which is null until setOAuth2Token is
	 * called, giving the header "bearer: null".
	 */
	private String getOAuthorizationV2(HttpRequest req) {
		return oauth2Token;
	}

	/**
	 * Performs no credential check and creates no signer, so cred and oauth stay null and the base
	 * class keeps its own cookie store.
	 */
	protected MobageHttpClient(int oauthVersion, String analyticsSessionId,
			String bankStoreVisitId, String pongAgentName,
			String pongAgentVersion, String pongOsVersion, String mobileCarrier) {
		super();
		setUserAgent(getUserAgent(pongAgentName, pongAgentVersion,
				pongOsVersion));
		this.oauthVersion = oauthVersion;
		this.analyticsSessionId = analyticsSessionId;
		this.bankStoreVisitId = bankStoreVisitId;
		this.mobileCarrier = mobileCarrier;
	}

	protected MobageHttpClient (StringQuad cred, int oauthVersion, String analyticsSessionId,
			String bankStoreVisitId, String pongAgentName,
			String pongAgentVersion, String pongOsVersion, String mobileCarrier) throws InvalidCredentialsConfigurationException {
		this(cred, null, oauthVersion, analyticsSessionId, bankStoreVisitId, pongAgentName,
				pongAgentVersion, pongOsVersion, mobileCarrier);
	}

	public MobageHttpClient (StringQuad cred,CookieStore cookieStore, int oauthVersion, String analyticsSessionId,
			String bankStoreVisitId, String pongAgentName,
			String pongAgentVersion, String pongOsVersion, String mobileCarrier) throws InvalidCredentialsConfigurationException {
		super();
		// The credentials are checked before any field is assigned, so a failed check throws and
		// leaves nothing half set.
		if (!validate(cred)) {
			throw new InvalidCredentialsConfigurationException();
		} else {
			this.cred = cred;
			this.oauth = new OAuthSigner(cred);
		}
		this.analyticsSessionId = analyticsSessionId;
		// A null cookieStore keeps the store the base client already has.
		if (cookieStore != null ) {
			setCookieStore(cookieStore);
		}
		if (oauthVersion == OAUTH_V2) {
			throw new RuntimeException("Not implemented yet.");
		} else {
			setUserAgent(getUserAgent(pongAgentName, pongAgentVersion,
					pongOsVersion));
			this.oauthVersion = oauthVersion;
		}
		this.bankStoreVisitId = bankStoreVisitId;
		this.mobileCarrier = mobileCarrier;
	}

	public boolean isUseAuthorizationHeader() {
		return useAuthorizationHeader;
	}

	public void setOAuth2Token(String token) {
		oauth2Token = token;
	}

	public void setUseAuthorizationHeader(boolean useAuthorizationHeader) {
		this.useAuthorizationHeader = useAuthorizationHeader;
	}

	/**
	 * Collects the parameters to sign: a copy of the query params, the URL-encoded carrier and,
	 * for a form body, each decoded field, with a missing value turned into "". For example, query
	 * a=1, carrier X and form field b with no value give [a=1, xoauth_mobile_carrier=X, b=""]. The
	 * signed URL is getBaseURL() followed by the request path. A failure reading the body becomes
	 * a RuntimeException.
	 */
	private String getOAuthorization(HttpRequest req) {
		ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>> (req.getQueryParams());
        try {
            params.add(new Pair<String, String>("xoauth_mobile_carrier", URLEncoder.encode(mobileCarrier, "UTF-8")));
        } catch (UnsupportedEncodingException ignored) {}
		if (req.getBody() != null && (req.getBody() instanceof UrlEncodedFormEntity)) {
			UrlEncodedFormEntity entity = (UrlEncodedFormEntity) req.getBody();
			try {
				List<NameValuePair> bodyParams = URLEncodedUtils.parse(entity);
				for (NameValuePair nameValuePair : bodyParams) {
					params.add(new Pair<String, String>(nameValuePair.getName(), nameValuePair.getValue()!=null?nameValuePair.getValue():""));
				}
			} catch (IOException e) {
				throw new RuntimeException("Unable to read request body", e);
			}
		}

		return oauth.getAuthorizationHeader(req.getMethod(), getBaseURL() + req.getPath(), params,req.getBody());
	}

    /**
     * Builds the result from UserAgentInfo.prefix alone: prefix P gives "P-android/1.118.0".
     */
    protected String getUserAgent(String pongAgentName, String pongAgentVersion, String pongOsVersion) {
        final String prefix = UserAgentInfo.prefix;
        final String version = "1.118.0";
        return prefix + String.format("-%s/%s", "android", version);
    }
    
	/**
	 * Rejects null credentials, and credentials whose first and second are null while third and
	 * fourth are null or empty; otherwise both first and second must be non-empty. For example,
	 * ("k", "s", null, null) passes and ("k", "", null, null) fails.
	 */
	private boolean validate(StringQuad cred) {
		if (cred == null) return false;
		if ((cred.first == null && cred.second == null )
					&& ((cred.third == null || cred.third.length() == 0) && (cred.fourth == null || cred.fourth.length() == 0)) ) {
			return false;
		}
		return !(cred.first.length() == 0 || cred.second.length() == 0);
	}

	@Override
    void addHeaders(HttpUriRequest req) {
        super.addHeaders(req);
        if (analyticsSessionId!=null) req.addHeader("X-Stat-Session", analyticsSessionId);
        if (bankStoreVisitId != null) {
            SakashoSystem.getPlatform();
            req.addHeader("X-Bank-StoreVisitId", bankStoreVisitId);
        }
    }
	/**
	 * OAUTH_V2 gives "bearer: " plus the token. Any other value is first reset to OAUTH_V1, so
	 * later calls skip that step, and then gets the OAuth 1 header from getOAuthorization.
	 */
	public String getOAuthHeader(HttpRequest req) {
		if (oauthVersion == OAUTH_V2) {
			return "bearer: " + getOAuthorizationV2(req);
		}
		if (oauthVersion != OAUTH_V1) {
			SakashoSystem.getPlatform();
			oauthVersion = OAUTH_V1;
		}
		return getOAuthorization(req);
	}

	public void sendJsonRpcRequest(String method, JSONObject params, final MobageJsonHttpResponseHandler responseHandler) {
	
		// The connectivity check runs only when a context is set. When offline, the caller gets
		// NETWORK_UNAVAILABLE with an empty payload and nothing is sent.
		if (context!=null && !ApiClients.isNetworkConnected(context)){
			responseHandler.onError(new KeyValuePair(ErrorCode.NETWORK_UNAVAILABLE), new JSONObject());
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("jsonrpc", "2.0");
			json.put("method", method);
			// The id is the current time in whole seconds as a string, so 5999 ms gives "5"; two
			// calls within the same second share an id.
			json.put("id", String.valueOf(new Date().getTime() / 1000));
			json.put("params", params);
	
			HttpRequest request = new HttpRequest();
			JsonEntity je = new JsonEntity(json.toString());
			request.setBody(je);
			request.setMethod("POST");
			
			json.toString();
			SakashoSystem.getPlatform();
	
			// The wrapper unwraps the JSON-RPC envelope before anything reaches the caller's
			// handler; onFinish is forwarded after the base onFinish runs.
			sendRequest(request, new MobageJsonHttpResponseHandler() {
	
				@Override
				public void onFinish() {
					super.onFinish();
					responseHandler.onFinish();
				}
	
				@Override
				public void onSuccess(JSONObject response) {
					// A null "result" is delivered as onSuccess(null) and an object "result" is
					// delivered alone. Any other "result", such as a number or an array, makes the
					// whole envelope be delivered instead.
					if (response.has("result")) {
						if (response.isNull("result")) {
							responseHandler.onSuccess((JSONObject)null);
						} else {
							JSONObject result = response.optJSONObject("result");
							if(result == null){
								responseHandler.onSuccess(response);
							}else{
								responseHandler.onSuccess(result);
							}
						}
					} else if (response.has("error")) {
						
						response.optString("error");
						SakashoSystem.getPlatform();
						// Passes the whole envelope so that the base onError(JSONObject) can read
						// error.code and error.message.
						responseHandler.onError(response);
	
					} else {
						// A reply with neither "result" nor "error" is reported as code 0, "no
						// result", with no payload.
						responseHandler.onError(new KeyValuePair (0, "no result"), null);
					}
				}
	
				@Override
				public void onError(KeyValuePair error, JSONObject payload) {
					responseHandler.onError(error, payload);
				}
			});
		} catch (JSONException e) {
			// Failures building the envelope or its body entity reach the caller as BAD_REQUEST
			// with no payload; they are not thrown.
			responseHandler.onError(new KeyValuePair(ErrorCode.BAD_REQUEST, (byte) 0), null);
		} catch (UnsupportedEncodingException e) {
			responseHandler.onError(new KeyValuePair(ErrorCode.BAD_REQUEST, (byte) 0), null);
		}
	}

	@Override
	public void sendRequest(HttpRequest request,
							AsyncHttpResponseHandler responseHandler) {
		// The signer is rebuilt from cred on every request, so a signer from an earlier request is
		// never reused.
		oauth = new OAuthSigner(cred);

		if (useAuthorizationHeader) {
			request.setHeader("Authorization", getOAuthHeader(request));
			SakashoSystem.getPlatform();
			// The header uses the default locale's language code and falls back to "en" when that
			// code is empty; it is sent only in header mode.
			String language = Locale.getDefault().getLanguage();
			SakashoSystem.getPlatform();
			if(language.length() == 0){
				SakashoSystem.getPlatform();
				language = "en";
			}
			request.setHeader("Accept-Language", language);
		} else {

			// In this mode the signer signs the request itself against the base URL plus path, and
			// neither Authorization nor Accept-Language is set here.
			oauth.signRequest(getBaseURL() + request.getPath(), request);
			
		}
		
		// Every header and signature is in place before the request is handed to the base client.
		super.sendRequest(request, responseHandler);
	}
}
