package net.daldanor.sdk.http;

import android.app.ProgressDialog;
import android.content.Context;

import net.daldanor.sdk.util.DebugTools;

/**
 * Only getContext, onSuccess and onFailure are called from HttpUtil. The other hooks only run when
 * invoked elsewhere.
 */
public class ResponseHandler {

	private final String TAG = "[ORCA] " + getClass().getName();

	private Context mContext;
	private boolean showDialog;

	public ResponseHandler(Context context, boolean showDialog) {
		mContext = context;
		this.showDialog = showDialog;
	}

	public Context getContext() {
		return mContext;
	}

	private ProgressDialog progressDialog = null;

	private void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	private void showProgress() {
		// Any earlier dialog is dismissed first, so at most one dialog is held at a time.
		cancelProgress();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("loading...");
		// The dialog cannot be dismissed by the user; it closes only through onFinish, onStart or
		// cancelProgress.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Method which is called if {@link HttpUtil#request(byte, String, RequestParams, ResponseHandler)} finished (successfully or not)
	 */
	public void onFinish() {
		DebugTools.d(TAG, "Called [onFinish]");
		cancelProgress();
	}

	/**
	 * Method which is called once to cancel download
	 */
	public void onCancel() {
		DebugTools.d(TAG, "Called [onCancel]");
	}

	/**
	 * Method which is called once to begin downloading
	 */
	public void onStart() {
		DebugTools.v(TAG, "Called [onStart]");
		cancelProgress();
		if (showDialog) {
			showProgress();
		}
	}

	/**
	 * このメソッドは、recievedが更新された際にコールされる
	 * @param received レスポンスタスクがダウンロードしたBytes
	 * @param totalSize 本リソースのSize
	 */
	public void onProgress(int received, int totalSize) {
		// Skips logging when totalSize is 0 or 1, so the percentage never divides by zero.
		if (totalSize > 1) {
			DebugTools.d(TAG,
					"onProgress complete " + (int) (100f * received / totalSize) + "% bytesWritten = " + received / 1024f
							+ " kb, totalSize = " + (totalSize / 1024f) + "kb");
		}
	}

	/**
	 * Method which is called when a request is retried
	 * @param retryNo The sequential number of attempt
	 */
	public void onRetry(int retryNo) {
		DebugTools.d(TAG, "Called retryNo = " + retryNo);
	}

	/**
	 *	Method which is called once POSTがSuccess発生時にコールされる
	 * @param statusCode HttpステータスCode
	 * @param responseBody バイト配列のレスポンスBody
	 */
	public void onSuccess(int statusCode, byte[] responseBody) {
		// A null body becomes an empty array, so logging always reports a length, 0 in that case.
		if (responseBody == null) {
			responseBody = new byte[] {};
		}
		DebugTools.d(TAG, "onSuccess statusCode = " + statusCode + ", responseBody length = " + responseBody.length
				+ ", response:\n" + new String(responseBody));
	}

	/**
	 *	Method which is called once POSTがFailure発生時にコールされる
	 * @param statusCode HttpステータスCode
	 * @param responseBody バイト配列のレスポンスBody
	 * @param e 発生した例外（例外が発生していない場合はnull）
	 */
	public void onFailure(int statusCode, byte[] responseBody, Throwable e) {
		// e is null when the server answered with a non-200 status and no exception occurred.
		if (responseBody == null) {
			responseBody = new byte[] {};
		}
		DebugTools.d(TAG, "onFailure statusCode = " + statusCode + ", responseBody length = " + responseBody.length
				+ ", error message:\n" + (e == null ? null : e.getMessage()));
	}
}
