package net.daldanor.sdk.http;

import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバーとのHTTP上やりとりを行うUtilクラス<br>
 * <br>
 * ＜使い方サンプル＞<br>
 * <code>
 * <pre>
 * HttpUtil.request(HttpUtil.POST, URLStore.URL_CONTENTS_SITE_LIST, ParamsUtil.getContentsSiteListParams("1358229960_512_0_0"), new ResponseHandler(this, false){
 * 
 * 		public void onSuccess(int statusCode, byte[] responseBody) {
 *      	JSONObject jsonResult = HttpUtil.getJsonResult(responseBody);
 *    	}
 * 
 * 		public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
 *      	// 通信エラー時処理
 *    	}
 * });
 * </pre>
 * </code>
 */

public class HttpUtil {

	/** ログ用タグ */
	private static final String TAG = "[ORCA] HttpUtil";

	/** リクエストモード - GET */
	public static final byte GET = 1;

	/** リクエストモード - POST */
	public static final byte POST = 0;

	/** リクエストモード - DELETE */
	public static final byte DELETE = 2;

	/** リクエストモード - PUT */
	public static final byte PUT = 3;

	/**
	 * JSONレスポンスを取り出す。<br>
	 * 各アクションアクションレスポンスの「status」項目にOKが返却された場合、「result」項目の JSONObjectを返却する。<br>
	 * 「status」項目にNGが返却された場合、nullを返却し、エラーコード・内容はLogに出力する。<br>
	 * 
	 * @param responseBody
	 *            レスポンス
	 * @return 「result」項目のJSONObject
	 */

	public static JSONObject getJsonResult(byte[] responseBody) {

		// Null is the single return value for NG, malformed JSON, missing keys or a null body;
		// callers cannot tell these cases apart.
		JSONObject jsonResult = null;
		try {
			String data = new String(responseBody);
			JSONObject jsonResponse = new JSONObject(data);

			String status = jsonResponse.getString("status");
			// getString throws if errorCode or errorMessage is absent, so even an "OK" response
			// without them yields null.
			String errorCode = jsonResponse.getString("errorCode");
			String errorMessage = jsonResponse.getString("errorMessage");

			/* ecCode = 0(正常処理) */
			if ((status != null && status.equals("OK")) && (errorCode != null && errorCode.equals(String.valueOf(0)))) {
				DebugTools.d(TAG, "status = " + status);
				// Parses the same text a second time. jsonResponse would return the same "result"
				// object.
				JSONObject jsonResponse2 = new JSONObject(data);
				/* リプライJSONの取り出し */
				jsonResult = jsonResponse2.getJSONObject("result");
			} else if (status != null && status.equals(String.valueOf("NG"))) {
				/* 異常処理 */
				DebugTools.d(TAG, "status = " + status + ", errorMessage = " + errorMessage);
			} else {
				/* statusがnullまたはみ不正な場合(想定外の処理) */
				DebugTools.e(TAG, "status is null or invalid");
			}
		} catch (JSONException e) {
			DebugTools.e(TAG, "Got JSONException.", e);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got Exception.", e);
		}

		return jsonResult;
	}

	/**
	 * リクエストを実行する。
	 * 
	 * @param method
	 *            リクエストモード
	 * @param uri
	 *            リクエストURI
	 * @param params
	 *            渡したいパラメータ
	 * @param handler
	 *            ハンドラ
	 */
	public static void request(byte method, String uri, RequestParams params, final ResponseHandler handler) {
		// With no network the method returns after reporting onFailure to the handler.
		if (handler != null && handler.getContext() != null) {
			if (!Tools.isNetworkConnected(handler.getContext())) {
				handler.onFailure(0, null, new Exception("No network connection"));
				return;
			}
		}
		final ResponseHandler _handler = handler;
		if (params == null) {
			params = new RequestParams();
		}
		DebugTools.d(TAG, "Request");

		HttpTask.AsyncCallback _callback = new HttpTask.AsyncCallback() {
			@Override
			public void onFailure(HttpTask.Result result) {
				if (_handler != null) {
					_handler.onFailure(result.getStatusCode(), result.getResponseBody(), result.getThrowable());
				}
			}

			@Override
			public void onSuccess(HttpTask.Result result) {
				if (_handler != null) {
					_handler.onSuccess(result.getStatusCode(), result.getResponseBody());
				}
			}
		};

		HttpTask task = new HttpTask(_callback);
		// params.toString() is sent as the raw body of a POST or PUT, and as the query of a GET or
		// DELETE.
		task.execute(new String[] { uri, params.toString(), new String[] { "POST", "GET", "DELETE", "PUT" }[method] });
	}

}
