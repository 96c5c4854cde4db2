/*
 * Sends one HTTPS GET or POST and leaves the outcome in two static fields, which callers read
 * through getResponse and getResponseCode after SendSSLRequest returns. Each call overwrites both
 * fields, and a 200 body is read as text through readStream.
 */
package local.mediav;

import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class SSLNetwork {
	/**
	 * Last 200 body as bytes; null for other statuses, for an empty body or after a failure.
	 */
	private static byte response[] = null;

	private static int responseCode = -1;

	/**
	 * method 0 means POST and anything else means GET; is_zipped 1 only adds a Content-Encoding
	 * header and compresses nothing. Returns the status, or -1 if the failure came before a status
	 * was read; a failure while reading the body returns the status, say 200, with response still
	 * null.
	 */
	static final long SendSSLRequest(String URLString, byte[] data, int method, int is_zipped) {
		HttpsURLConnection connection = null;
		response = null;
		responseCode = -1;
		try {
			Uri uri = Uri.parse(URLString);
			String query = "";
			if (uri.getEncodedQuery() != null)
				query = "?" + uri.getEncodedQuery();

			String url_edited;

			if (uri.getPort() >= 0)
				url_edited = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort()
						+ uri.getEncodedPath() + query;
			else
				url_edited = uri.getScheme() + "://" + uri.getHost() + uri.getEncodedPath() + query;

			// A new process-wide cookie store on each call, so cookies from earlier requests are
			// not sent.
			CookieHandler.setDefault(new CookieManager());
			URL url = new URL(url_edited);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
			// Credentials come from the user-info part of the URL
			if (uri.getUserInfo() != null)
				connection.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(uri.getUserInfo().getBytes("utf-8"), Base64.NO_WRAP));

			if (is_zipped == 1) {
				connection.setRequestProperty("Content-Encoding", "gzip");
			}

			if (method == 0) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
			} else {
				connection.setRequestMethod("GET");
			}

			connection.connect();

			if (method == 0 && data != null) {
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(data);
				outputStream.close();
			}

			responseCode = connection.getResponseCode();

			if (responseCode == HttpsURLConnection.HTTP_OK) {
				String str = readStream(connection.getInputStream());
				if (str != null && str.length() != 0) {
					response = str.getBytes();
				}
			}

			return responseCode;
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return responseCode;
	}

	/**
	 * Line terminators are dropped, so a body with the two lines a and b comes back as ab.
	 */
	private static String readStream(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder response = new StringBuilder();
		String line = null;
		while ((line = in.readLine()) != null) {
			response.append(line);
		}
		in.close();
		return response.toString();
	}

	public static byte[] getResponse() {
		return response;
	}

	public static int getResponseCode() {
		return responseCode;
	}

}
