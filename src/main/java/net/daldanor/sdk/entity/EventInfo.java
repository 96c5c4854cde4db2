package net.daldanor.sdk.entity;

import net.daldanor.sdk.util.DebugTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共通格納クラス（app、event、debug）
 */
public class EventInfo {
	/** 表示タグ */
	private static final String TAG = "[ORCA] EventInfo";

	/** アプリID */
	private String app;
	/** (int) イベントタイプ 1-アプリ起動、2-imp、3-webview、 */
	private int event;
	/** (int) デバッグモード 0-OFF、1-ON*/
	private int debug;

	/**
	 *  (int) イベントタイプ 1-アプリ起動
	 */
	public static int EVENT_TYPE_APP_START = 1;

	/**
	 *  (int) イベントタイプ 2-imp
	 */
	public static int EVENT_TYPE_IMP = 2;

	/**
	 *  (int) イベントタイプ 3-webview
	 */
	public static int EVENT_TYPE_WEBVIEW = 3;

	/**
	 * アプリID取得
	 * @return アプリID
	 */
	public String getApp() {
		return app;
	}

	/**
	 * (int) デバッグモード(0-OFF、1-ON)取得  
	 * @return デバッグモード(0-OFF、1-ON)
	 */
	public int getDebug() {
		return debug;
	}

	/**
	 * (int) イベントタイプ 
	 * @return イベントタイプ
	 */
	public int getEvent() {
		return event;
	}

	/**
	 * 全情報格納
	 * @param repairData 広告情報オブジェクト
	 */
	public void setAll(JSONObject repairData){
		// Fields are assigned in order, so a missing key leaves the later fields unchanged while
		// the earlier ones are already updated. A non-numeric "event" or "debug" throws
		// NumberFormatException, which is not caught here.
		try{
			app = repairData.getString("app");
			event = Integer.parseInt(repairData.getString("event"));
			debug = Integer.parseInt(repairData.getString("debug"));
		}catch(JSONException e){
			DebugTools.e(TAG, "Got exception parsing items.", e);
		}
	}

	/**
	 * アプリID
	 * @param app アプリID
	 */
	public void setApp(String app) {
		this.app = app;
	}

	/**
	 * デバッグモード(0-OFF、1-ON)
	 * @param debug デバッグモード(0-OFF、1-ON)
	 */
	public void setDebug(int debug) {
		this.debug = debug;
	}

	/**
	 * イベントタイプ
	 * @param event イベントタイプ
	 */
	public void setEvent(int event) {
		this.event = event;
	}

}
