package net.daldanor.sdk.entity;

import net.daldanor.sdk.util.DebugTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ページタグ情報格納クラス
 */
public class PageInfo {
	/** 表示タグ */
	private static final String TAG = "[ORCA] PageInfo";

	// ******************************************************************
	// 定数

	/** フローティングタイプ 丸 */
	public static final int FLOAT_TYPE_CIRCLE = 1;

	/** フローティングタイプ 四角 */
	public static final int FLOAT_TYPE_SQUARE = 2;

	// ******************************************************************

	/** アプリID */
	private String app;

	/** ページID */
	private String page;

	/** (String) フローティングアイコン画像URL */
	private String fiurl;

	/** (int) 表示位置 */
	private int fipos;

	/** (int) フローティングアイコンのタイプ。1-丸、2-四角 */
	private int fitype;

	/** (int) フローティングアイコンの幅 */
	private int fiw;

	/** (int) フローティングアイコンの高さ */
	private int fih;

	/**
	 * アプリID
	 * @return アプリID
	 */
	public String getApp() {
		return app;
	}

	/**
	 * ページID
	 * @return ページID
	 */
	public String getPage() {
		return page;
	}

	/**
	 * フローティングアイコン画像URL
	 * @return フローティングアイコン画像URL
	 */
	public String getFiurl() {
		return fiurl;
	}

	/**
	 * 表示位置座標（詳細はメンバ変数:fipos）
	 * @return 表示位置座標
	 */
	public int getFipos() {
		return fipos;
	}

	/**
	 * フローティングアイコンのタイプ 詳細はメンバ変数:fitype
	 * @return フローティングアイコンのタイプ
	 */
	public int getFitype() {
		return fitype;
	}

	/**
	 * フローティングアイコンの幅
	 * @return フローティングアイコンの幅
	 */
	public int getFiw() {
		return fiw;
	}

	/**
	 * フローティングアイコンの高さ
	 * @return フローティングアイコンの高さ
	 */
	public int getFih() {
		return fih;
	}

	/**
	 * アプリID
	 * @param app アプリID
	 */
	public void setApp(String app) {
		this.app = app;
	}

	/**
	 * ページID
	 * @param page ページID
	 */
	public void setPage(String page) {
		this.page = page;
	}

	/**
	 * フローティングアイコン画像URL
	 * @param fiurl フローティングアイコン画像URL
	 */
	public void setFiurl(String fiurl) {
		this.fiurl = fiurl;
	}

	/**
	 * 表示位置座標 詳細はメンバ変数:fipos
	 * @param fipos 表示位置座標
	 */
	public void setFipos(int fipos) {
		this.fipos = fipos;
	}

	/**
	 * フローティングアイコンのタイプ 詳細はメンバ変数:fitype
	 * @param fitype フローティングアイコンのタイプ
	 */
	public void setFitype(int fitype) {
		this.fitype = fitype;
	}

	/**
	 * フローティングアイコンの幅
	 * @param fiw フローティングアイコンの幅
	 */
	public void setFiw(int fiw) {
		this.fiw = fiw;
	}

	/**
	 * フローティングアイコンの高さ
	 * @param fih フローティングアイコンの高さ
	 */
	public void setFih(int fih) {
		this.fih = fih;
	}

	/**
	 * 取得したjsonデータ格納処理
	 * @param pageData 取得したjsonデータ
	 */
	public void setAll(JSONObject pageData) {
		// All seven keys are required and read in this order; a missing key leaves it and every
		// later field unchanged. fipos, fitype, fiw and fih must be numeric strings, because a
		// NumberFormatException is not caught here.
		try {
			app = pageData.getString("app");
			page = pageData.getString("page");
			fiurl = pageData.getString("fiurl");
			fipos = Integer.parseInt(pageData.getString("fipos"));
			fitype = Integer.parseInt(pageData.getString("fitype"));
			fiw = Integer.parseInt(pageData.getString("fiw"));
			fih = Integer.parseInt(pageData.getString("fih"));
		} catch (JSONException e) {
			DebugTools.e(TAG, "Got exception parsing items.", e);
		}
	}

}
