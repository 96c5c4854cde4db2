package net.daldanor.sdk.entity;

import net.daldanor.sdk.util.DebugTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init格納クラス(initメソッド実行時の広告情報取得処理結果が格納されます)
 */
public class InitInfo {
	/** 表示タグ */
	private static final String TAG = "[ORCA] InitInfo";

	// ******************************************************************
	// 定数

	/** ADID Manger ON */
	public static final String ADID_ENABLE = "0";
	/** ADID Manger OFF */
	public static final String ADID_DISABLE = "1";
	
	/** ADID利用不可 */
	public static final int ADID_UNAVAILABLE = 0;
	/** ADID利用可 */
	public static final int ADID_AVAILABLE = 1;
	
	/** リクエスト種別：アプリ起動 */
	public static final int INIT_TYPE_NORM = 1;
	/** リクエスト種別：アプリの再起動 */
	public static final int INIT_TYPE_RESUME = 2;
	/** リクエスト種別：初回起動 */
	public static final int INIT_TYPE_FIRST = 9;
	
	/** DEBUG MODE ON */
	public static final int DEBUG_MODE_ENABLE = 1;
	/** DEBUG MODE OFF */
	public static final int DEBUG_MODE_DISABLE = 0;
	
	/** ブラックリスト対象外端末 */
	public static final int NOT_BLACK_DEVICE = 0;
	/** ブラックリスト対象端末 */
	public static final int BLACK_DEVICE = 1;
	
	/** 末尾表示のあるWebView */
	public static final int WV_FOOTER_ENABLE = 1;
	/** 末尾表示のないWebView */
	public static final int WV_FOOTER_DISABLE = 0;
	
	/** SlotType:リスト遷移 */
	public static final int TRANSISION_LIST = 1;
	
	/** SlotType:オルカ自身で遷移 */
	public static final int TRANSISION_SELF = 2;
	
	/** 日本語 */
	public static final int LANGUAGE_JA = 1;
	/** 英語 */
	public static final int LANGUAGE_EN = 2;
	/** その他の言語 */
	public static final int LANGUAGE_OTHER = 9999;
	
	/** ビルトインモードのみ */
	public static final int BMODE_BUILT_IN = 1;
	/** フローティングアイコンモード */
	public static final int BMODE_FLOAT = 2;
	/** ビルトインモード・フローティングアイコンモード両方 */
	public static final int BMODE_BOTH = 3;
	/** フローティングアイコンモード（アプリ遷移を閉じてもアイコン非表示にしない） */
	public static final int BMODE_FLOAT_CONTINUE = 4;
	
	/** プラットフォーム：iOS */
	public static final int PLATFORM_iOS = 1;
	/** プラットフォーム：Android */
	public static final int PLATFORM_ANDROID = 2;
	
	/** BrowserType：WebView */
	public static final int BROWSER_TYPE_WEBVIEW = 1;
	/** BrowserType：端末内蔵ブラウザ */
	public static final int BROWSER_TYPE_DEFAULT = 2;
	
	// ******************************************************************
	// 変数

	/** 識別ID */
	private String app;

	/** (int) ADID利用状況 */
	private int adav;

	/** (int) OSアップデート仕様利用状態 */
	private int oscompver;

	/** (int) デバッグ状況。0-OFF、1-ON */
	private int debug;

	/** (int) 広告枠非表示フラグ。1:ビルティンモードのみ、2：フローティングモードのみ、3:両方、4：フローティングモード（アプリ遷移を閉じてもアイコン非表示にしない。 */
	private int bmode;

	/** (int) SlotTypeフラグ。1:リスト遷移、2:内部遷移 */
	private int slttype;

	/** (int) ブラックリスト状況。0-OK、1-NG */
	private int black;
	
	/** (int) Browserタイプ。1-WebView、2-端末内部ブラウザ */
	private int btype;
	
	/** (int) WebView末尾表示状態。1-表示あり、0-表示なし */
	private int wvfooter;
	
	// ******************************************************************
	// getter/setter
	
	/**
	 * 識別ID
	 * @return 識別ID
	 */
	public String getApp() {
		return app;
	}
	/**
	 * ADID利用状況
	 * @return ADID利用状況
	 */
	public int getAdav() {
		return adav;
	}
	/**
	 * OSアップデート仕様利用状態
	 * @return OSアップデート仕様利用状態
	 */
	public int getOScompver() {
		return oscompver;
	}
	/**
	 * デバッグ状況。0-OFF、1-ON
	 * @return デバッグ状況
	 */
	public int getDebug() {
		return debug;
	}
	/**
	 * 広告枠非表示フラグ。1-ビルティンモードのみ 2-フローティングモードのみ 3-両方 4-フローティングモード（アプリ遷移を閉じてもアイコン非表示にしない）
	 * @return 広告枠非表示フラグ
	 */
	public int getBmode() {
		return bmode;
	}
	/**
	 * SlotTypeフラグ。1:リスト遷移、2:内部遷移
	 * @return SlotTypeフラグ
	 */
	public int getSlttype() {
		return slttype;
	}
	/**
	 * ブラックリスト状況。0-OK、1-NG
	 * @return ブラックリスト状況
	 */
	public int getBlack() {
		return black;
	}
	/**
	 * Browserタイプ。1-WebView、2-端末内部ブラウザ
	 * @return Browserタイプ
	 */
	public int getBtype() {
		return btype;
	}
	/**
	 * WebView末尾表示状態。1-表示あり、0-表示なし
	 * @return WebView末尾表示状態
	 */
	public int getWvfooter() {
		return wvfooter;
	}

	/**
	 * 識別ID
	 * @param app 識別ID
	 */
	public void setApp(String app) {
		this.app = app;
	}
	/**
	 * ADID利用状況
	 * @param adav ADID利用状況
	 */
	public void setAdav(int adav) {
		this.adav = adav;
	}
	/**
	 * OSアップデート仕様利用状態
	 * @param oscompver OSアップデート仕様利用状態
	 */
	public void setOScompver(int oscompver) {
		this.oscompver = oscompver;
	}
	/**
	 * デバッグ状況。0-OFF、1-ON
	 * @param debug デバッグ状況
	 */
	public void setDebug(int debug) {
		this.debug = debug;
	}
	/**
	 * 広告枠非表示フラグ。1-ビルティンモードのみ 2-フローティングモードのみ 3-両方 4-フローティングモード（アプリ遷移を閉じてもアイコン非表示にしない）
	 * @param bmode 広告枠非表示フラグ
	 */
	public void setBmode(int bmode) {
		this.bmode = bmode;
	}
	/**
	 * 
	 * @param slttype SlotTypeフラグ。1:リスト遷移、2:内部遷移
	 */
	public void setSlttype(int slttype) {
		this.slttype = slttype;
	}
	/**
	 * ブラックリスト状況。0-OK、1-NG
	 * @param black ブラックリスト状況
	 */
	public void setBlack(int black) {
		this.black = black;
	}
	/**
	 * Browserタイプ。1-WebView、2-端末内部ブラウザ
	 * @param btype Browserタイプ
	 */
	public void setBtype(int btype) {
		this.btype = btype;
	}
	
	/**
	 * WebView末尾表示状態。1-表示あり、0-表示なし
	 * @param wvfooter WebView末尾表示状態
	 */
	public void setWvfooter(int wvfooter) {
		this.wvfooter = wvfooter;
	}
	
	/**
	 * 取得したjsonデータ格納処理
	 * @param initData 取得したjsonデータ
	 */
	public void setAll(JSONObject initData){
		// Every key is required. A missing key stops parsing at that point, leaving the remaining
		// fields with their old values, or 0/null on a new object. Numbers arrive as strings, and
		// a non-numeric one throws NumberFormatException, which is not caught here.
		try{
			app = initData.getString("app");
			adav = Integer.parseInt(initData.getString("adav"));
			oscompver = Integer.parseInt(initData.getString("oscompver"));
			debug = Integer.parseInt(initData.getString("debug"));
			bmode = Integer.parseInt(initData.getString("bmode"));
			slttype = Integer.parseInt(initData.getString("slttype"));
			black = Integer.parseInt(initData.getString("black"));
			btype = Integer.parseInt(initData.getString("btype"));
			wvfooter = Integer.parseInt(initData.getString("wvfooter"));		
		}catch(JSONException e){
			DebugTools.e(TAG, "Got exception parsing items.", e);
		}
	}
}
