package net.daldanor.sdk.entity;

import net.daldanor.sdk.util.DebugTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * シーン情報格納クラス
 */
public class SceneInfo {
	/** クリエイティブタイプ Web */
	public static final int CREATIVE_TYPE_SITE = 1;
	/** クリエイティブタイプ 動画 */
	public static final int CREATIVE_TYPE_VIDEO = 2;
	/** クリエイティブタイプ Web/動画（両方利用） */
	public static final int CREATIVE_TYPE_BOTH = 3;

	/** 広告枠ヘッダー表示 有効 */
	public static final int DISP_HEADER_ENABLE = 1;
	/** 広告枠ヘッダー表示 無効 */
	public static final int DISP_HEADER_DISABLE = 0;
	/** レビュー表示 有効 */
	public static final int DISP_REVIEW_ENABLE = 1;
	/** レビュー表示 無効 */
	public static final int DISP_REVIEW_DISABLE = 0;
	/** 広告枠内既読管理 有効 */
	public static final int VISITED_ENABLE = 1;
	/** 広告枠内既読管理 無効 */
	public static final int VISITED_DISABLE = 0;

	/** 表示タグ */
	private static final String TAG = "[ORCA] SceneInfo";

	/** app識別ID */
	private String app;

	/** (String) シーン用識別ID */
	private String scene;

	/** (String) 推奨ページ用tap制御情報 */
	private String rp;

	/** (String) 広告枠content種類 1-Web 2-動画 3-両方 */
	private String creative;

	/** (String) 広告枠ヘッダー表示 1:有り 0:無し */
	private String header;

	/** (String) レビュー表示 1:有り、0:無し */
	private String review;

	/** (String) 既読管理フラグの表示制御 1:表示有り、0:表示無し */
	private String visited;

	/** (String) コンテンツの有効期限 */
	private String expire;

	/** (String) レビューコンテンツ */
	private String rcontents;

	/** (String) ヘッダーコンテンツ */
	private String hcontents;

	/** (String) サイトコンテンツのURL */
	private String scontents;

	/** (String) 動画 */
	private String video;

	/** (String) WEB広告のページURL */
	private String site;

	/** (String) 動画コンテンツ */
	private String vcontents;

	/**
	 * app識別ID
	 * @return app識別ID
	 */
	public String getApp() {
		return app;
	}

	/**
	 *  シーン用識別ID
	 * @return  シーン用識別ID
	 */
	public String getScene() {
		return scene;
	}

	/**
	 * 推奨ページ用tap制御情報
	 * @return 推奨ページ用tap制御情報
	 */
	public String getRp() {
		return rp;
	}

	/**
	 * 広告枠content種類 1-Web 2-動画 3-両方 
	 * @return 広告枠content種類
	 */
	public String getCreative() {
		return creative;
	}

	/**
	 *  広告枠ヘッダー表示 1:有り 0:無し
	 * @return 広告枠ヘッダー表示
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * レビュー表示 1:有り、0:無し
	 * @return レビュー表示
	 */
	public String getReview() {
		return review;
	}

	/**
	 * 既読管理フラグの表示制御 1:表示有り、0:表示無し
	 * @return 既読管理フラグ
	 */
	public String getVisited() {
		return visited;
	}

	/**
	 * コンテンツの有効期限 
	 * @return 有効期限
	 */
	public String getExpire() {
		return expire;
	}

	/**
	 * レビューコンテンツ 
	 * @return レビューコンテンツ
	 */
	public String getRcontents() {
		return rcontents;
	}

	/**
	 * (String) ヘッダーコンテンツ
	 * @return ヘッダーコンテンツ
	 */
	public String getHcontents() {
		return hcontents;
	}

	/**
	 * (String) サイトコンテンツのURL
	 * @return サイトコンテンツのURL
	 */
	public String getScontents() {
		return scontents;
	}

	/**
	 * 動画 
	 * @return 動画
	 */
	public String getVideo() {
		return video;
	}

	/**
	 * WEB広告のページURL
	 * @return WEB広告のページURL
	 */
	public String getSite() {
		return site;
	}

	/**
	 * 動画コンテンツ 
	 * @return 動画コンテンツ
	 */
	public String getVcontents() {
		return vcontents;
	}


	/**
	 * app識別ID
	 * @param app app識別ID
	 */
	public void setApp(String app) {
		this.app = app;
	}

	/**
	 *  シーン用識別ID
	 * @param scene シーン用識別ID
	 */
	public void setScene(String scene) {
		this.scene = scene;
	}

	/**
	 * 推奨ページ用tap制御情報
	 * @param rp 推奨ページ用tap制御情報
	 */
	public void setRp(String rp) {
		this.rp = rp;
	}

	/**
	 * 広告枠content種類 1-Web 2-動画 3-両方 
	 * @param creative 広告枠content種類
	 */
	public void setCreative(String creative) {
		this.creative = creative;
	}

	/**
	 *  広告枠ヘッダー表示 1:有り 0:無し
	 * @param header 広告枠ヘッダー表示
	 */
	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * レビュー表示 1:有り、0:無し
	 * @param review レビュー表示
	 */
	public void setReview(String review) {
		this.review = review;
	}

	/**
	 * 既読管理フラグの表示制御 1:表示有り、0:表示無し
	 * @param visited 既読管理フラグ
	 */
	public void setVisited(String visited) {
		this.visited = visited;
	}

	/**
	 * コンテンツの有効期限
	 * @param expire 有効期限
	 */
	public void setExpire(String expire) {
		this.expire = expire;
	}

	/**
	 * レビューコンテンツ 
	 * @param rcontents レビューコンテンツ
	 */
	public void setRcontents(String rcontents) {
		this.rcontents = rcontents;
	}

	/**
	 * ヘッダーコンテンツ 
	 * @param hcontents ヘッダーコンテンツ
	 */
	public void setHcontents(String hcontents) {
		this.hcontents = hcontents;
	}

	/**
	 * サイトコンテンツのURL 
	 * @param scontents サイトコンテンツのURL
	 */
	public void setScontents(String scontents) {
		this.scontents = scontents;
	}

	/**
	 * 動画 
	 * @param video 動画
	 */
	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * WEB広告のページURL 
	 * @param site WEB広告のページURL
	 */
	public void setSite(String site) {
		this.site = site;
	}

	/**
	 * 動画コンテンツ
	 * @param vcontents 動画コンテンツ
	 */
	public void setVcontents(String vcontents) {
		this.vcontents = vcontents;
	}

	/**
	 * 取得したjsonデータ格納処理
	 * @param pageData 取得したjsonデータ
	 */
	public void setAll(JSONObject pageData){
		// Every key except "header" is required; a missing one stops parsing at that point and
		// leaves the fields after it unchanged. All values stay as strings and are not converted
		// to numbers here.
		try{
			app = pageData.getString("app");
			scene = pageData.getString("scene");
			rp = pageData.getString("rp");
			creative = pageData.getString("creative");
			video = pageData.getString("video");
			site = pageData.getString("site");
			hcontents = pageData.getString("hcontents");
			vcontents = pageData.getString("vcontents");
			scontents = pageData.getString("scontents");
			review = pageData.getString("review");
			rcontents = pageData.getString("rcontents");
			expire = pageData.getString("expire");
			visited = pageData.getString("visited");
			
			// "header" is optional; when it is absent, header keeps its previous value, which is
			// null on a new object.
			if(pageData.has("header")) {
				header = pageData.getString("header");
			}
			
		}catch(JSONException e){
			DebugTools.e(TAG, "Got exception parsing items.", e);
		}
	}
}
