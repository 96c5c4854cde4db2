package net.daldanor.sdk.http;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.daldanor.sdk.util.DebugTools;

/**
 * Runs one request per instance. Success and failure callbacks are invoked on the background thread
 * inside doInBackground, not on the UI thread.
 */
public class HttpTask extends AsyncTask<String, Integer, HttpTask.Result> implements DialogInterface.OnCancelListener {
	private static final String TAG = "[ORCA] HttpTask";
	private AsyncCallback _asyncCallback;
	Result result = new Result();

	public HttpTask(AsyncCallback cb) {
		_asyncCallback = cb;
	}

	/**
	 * AsyncTaskのdoInBackgroundメソッド
	 * 
	 * @param params
	 *            [0] URL, [1] メッセージBody, [2] METHOD
	 */

	@Override
	protected Result doInBackground(String... params) {
		// params[0], params[1] and params[2] must be present; a shorter array throws before the try
		// block catches anything.
		boolean hasBody = params[2].equals("POST") || params[2].equals("PUT");
		DebugTools.d(TAG, "doInBackground :[url] " + params[0] + " [parameter] " + params[1]);

		HttpURLConnection con = null;
		try {
			URL u = new URL(hasBody ? params[0] : params[0] + "?" + params[1]);
			/* URLConnectionを取得 */
			con = (HttpURLConnection) u.openConnection();
			/* タイムアウト設定 */
			con.setReadTimeout(5000);
			con.setConnectTimeout(5000);
			con.setRequestMethod(params[2]); // METHODを指定
			con.setDoInput(true);
			if (hasBody) {
				con.setDoOutput(true);
				// POSTデータ送信処理
				PrintStream ps = new PrintStream(con.getOutputStream());
				ps.print(params[1]); // bodyみたいなやつ
				ps.close();
			}
			// Any request body has already been written by this point, so getResponseCode below
			// sends the request whether or not connect has run.
			con.connect();
			// A non-2xx code makes getInputStream throw, so such responses reach onFailure through
			// the catch with no body set.
			result.setStatusCode(con.getResponseCode());

			// 受信したBodyデータを取得(受信しない場合は何もしない)
			byte[] bodyByte = new byte[con.getInputStream().available()];
			// This array is sized from available() and is replaced below once the full body has
			// been read.
			result.setResponseBody(bodyByte);

			/* 一度byte配列に出力 */
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bodyTmp = new byte[1024];
			int chunkLen = 0;
			while (true) {
				// Reads 1024-byte chunks until end of stream. A 2500-byte body takes three reads
				// of 1024, 1024 and 452 bytes.
				chunkLen = con.getInputStream().read(bodyTmp, 0, bodyTmp.length);
				if (chunkLen == -1) {
					break;
				}
				out.write(bodyTmp, 0, chunkLen);
			}
			out.flush();
			result.setResponseBody(out.toByteArray());

			// Bodyの読み出し確認
			InputStream is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = reader.readLine()) != null) {
			}
			reader.close();
			con.disconnect();

			// Only 200 counts as success. Any other status goes to onFailure with the body that
			// was read.
			if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
				_asyncCallback.onSuccess(result);
			} else {
				_asyncCallback.onFailure(result);
			}

		} catch (Exception e) {
			result.setThrowable(e);
			_asyncCallback.onFailure(result);
		} finally {
			/* 接続解除 */
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	/**
	 * ダイアログがキャンセルされた場合にタスクをキャンセルする
	 * 
	 */

	@Override
	public void onCancel(DialogInterface dialog) {
		DebugTools.d(TAG, "Dialog onCancell... calling cancel(true)");
		// The task is flagged cancelled, but doInBackground still invokes the callback when it
		// finishes.
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		DebugTools.d(TAG, "onCancelled");
	}

	@Override
	protected void onPostExecute(Result result) {
		DebugTools.d(TAG, "onPostExecute - status = " + result.getStatusCode());
	}

	@Override
	protected void onPreExecute() {
		DebugTools.d(TAG, "onPreExecute");
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		DebugTools.d(TAG, "onProgressUpdate :" + progress[0]);
	}

	/**
	 * Bodyを読みだすメソッド
	 * 
	 * @param is
	 *            InputStream
	 */
	public String readStream(InputStream is) throws IOException {
		StringBuffer b = new StringBuffer();
		String line = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		while ((line = br.readLine()) != null) {
			b.append(line);
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b.toString();
	}

	public interface AsyncCallback {

		void onFailure(Result result);

		void onSuccess(Result result);

	}

	/**
	 * レスポンス保持結果を保持するオブジェクト.
	 * 
	 */
	class Result {

		/** レスポンスボディ */
		private byte[] responseBody;

		/** ステータスコード */
		private int statusCode;

		/** 発生した例外 */
		private Throwable throwable;

		Result() {
		}

		/**
		 * レスポンスボディを表すバイト配列を返す。
		 * 
		 * @return バイト配列のレスポンスボディ
		 */
		public byte[] getResponseBody() {
			return responseBody;
		}

		/**
		 * ステータスコードを取得する。
		 * @return ステータスコード 
		 */
		public int getStatusCode() {
			return statusCode;
		}
		
		/**
		 * 発生した例外を取得する。
		 * @return 発生した例外
		 */
		public Throwable getThrowable(){
			return throwable;
		}
		
		/**
		 * レスポンスボディを設定する。
		 * @param responseBody レスポンスボディ
		 */
		public void setResponseBody(byte[] responseBody) {
			this.responseBody = responseBody;
		}

		/**
		 * ステータスコードを設定する。
		 * @param statusCode ステータスコード
		 */
		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
		
		/**
		 * 発生した例外を設定する。
		 * @param throwable 発生した例外
		 */
		public void setThrowable(Throwable throwable){
			this.throwable =throwable;
		}

	}

}
