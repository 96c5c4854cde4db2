/*
 * Builds the parameter sets that HttpUtil.request sends, as a query for GET or DELETE and as the
 * raw body for POST or PUT. getBasicParams gathers the fields common to all calls: stored
 * identifiers read from OrcaPreference, plus platform, OS level, device model, SDK version and
 * language. Each other builder starts from a fresh basic set and puts its call-specific fields
 * after those.
 */
package net.daldanor.sdk.http;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import net.daldanor.sdk.OrcaPreference;

public class ParamsUtil {

	/**
	 * Preferences are read again on every call, so a value stored after one request shows up in
	 * the next; each read passes an empty string as its fallback.
	 */
	public static RequestParams getBasicParams() throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		params.put("client", OrcaPreference.getString("clientid",""));
		params.put("app", OrcaPreference.getString("appid",""));
		params.put("page", OrcaPreference.getString("pageid",""));
		params.put("adid", OrcaPreference.getString("adid",""));
		params.put("adds", OrcaPreference.getString("adiddis",""));
		params.put("xuniq", OrcaPreference.getString("xuniq",""));
		params.put("tses",OrcaPreference.getString("trackid", ""));
		params.put("platform", 2);
		params.put("osver",Build.VERSION.SDK_INT);
		// Only the model name is URL-encoded here; this encode call is where
		// UnsupportedEncodingException can arise, and each builder declares it because each calls
		// this method.
		params.put("device", URLEncoder.encode(Build.MODEL, "UTF-8"));
		params.put("sdkver","2.5.2");
		params.put("lang",Locale.getDefault().getLanguage());
		return params;
	}

	/**
	 * Puts the given client and app under the same keys the basic set already filled from
	 * preferences, and the platform argument goes under "type", not "platform".
	 */
	public static RequestParams getInitParams(String client, String app, int platform) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("client", client);
		params.put("app", app);
		params.put("type", platform);
		return params;
	}

	public static RequestParams getContentsSiteListParams(String rps) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("rps", rps);
		return params;
	}
	
	public static RequestParams getVideoTrackingParams(String scene,String rp, String video,int ttype,int ttime) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("scene", scene);
		params.put("rp", rp);
		params.put("video", video);
		params.put("ttype", ttype);
		params.put("ttime", ttime);
		return params;
	}
	
	public static RequestParams getShowParams(String scene,String rp,int creative,String video,String site,int scomp,String optional) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("scene", scene);
		params.put("rp", rp);
		params.put("creative", creative);
		params.put("video", video);
		params.put("site", site);
		params.put("scomp", scomp);
		params.put("optional", optional);
		return params;
	}
	
	/**
	 * Puts cp under "page", the key the basic set already filled from the stored page id.
	 */
	public static RequestParams getPageInfoParams(String cp) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("page", cp);
		return params;
	}
	
	public static RequestParams getSceneInfoParams(String scene,String level,String exp,String chara,String optional) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("scene", scene);
		params.put("level", level);
		params.put("exp", exp);
		params.put("chara", chara);
		params.put("optional", optional);
		return params;
	}
	
	/**
	 * Same fields as the five-argument overload, plus cp put under "page" after the stored page
	 * id.
	 */
	public static RequestParams getSceneInfoParams(String scene,String cp,String level,String exp,String chara,String optional) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("scene", scene);
		params.put("page", cp);
		params.put("level", level);
		params.put("exp", exp);
		params.put("chara", chara);
		params.put("optional", optional);
		return params;
	}
	
	public static RequestParams getEventParams(String scene,String rp, String video, String site,int event,String info) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("scene", scene);
		params.put("rp", rp);
		params.put("video", video);
		params.put("site", site);
		params.put("event", event);
		params.put("info", info);
		return params;
	}
	
	public static RequestParams getEvaluationParams(String scene,String rp, String video, String site,int eval) throws UnsupportedEncodingException {
		RequestParams params = getBasicParams();
		params.put("scene", scene);
		params.put("rp", rp);
		params.put("video", video);
		params.put("site", site);
		params.put("eval", eval);
		return params;
	}

}
