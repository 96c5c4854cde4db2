package net.daldanor.sdk.http;

/**
 * The request's parameters, sent as "key=value&..." by HttpUtil. android-async-http's class
 * keeps them; its version here (1.4.4) has no int form, and drops ints given as objects.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public void put(String key, int value) {
		// Stored as decimal text, so 42 becomes "42" and -7 becomes "-7".
		put(key, String.valueOf(value));
	}
}
