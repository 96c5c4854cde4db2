/*
 * Static bridge from a cocos2d-x game to the OrcaCore singleton. Each entry point fetches the
 * singleton, forwards its arguments and logs any exception through DebugTools, so the exception
 * never reaches the game. getCreativeType returns 0 while Constants.IS_SET_CONFIGURE is false.
 * showRecommendPage reads the stored "browser" preference to choose between opening an in-app
 * activity and handing the scene's scontents URL to an external viewer. pause and resume forward
 * the game's lifecycle events to OrcaCore.
 */
package net.daldanor.sdk.cocos2dx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import net.daldanor.sdk.OrcaCore;
import net.daldanor.sdk.OrcaPreference;
import net.daldanor.sdk.entity.InitInfo;
import net.daldanor.sdk.entity.SceneInfo;
import net.daldanor.sdk.util.Constants;
import net.daldanor.sdk.util.DebugTools;

public class OrcaCocos2dx {
	/** 表示タグ */
	private static final String TAG = "[ORCA] OrcaCocos2dx";

	/**
	 * Instances carry no state; every other member is static.
	 */
	public OrcaCocos2dx() {
	}

	/**
	 * Declared native, so its implementation must be registered by the native library; otherwise
	 * calling it throws UnsatisfiedLinkError.
	 */
	public static native void cocos2dxCallback(String strScene);

	/**
	 * 配信機能の初期化＆広告参照先から最新の広告情報を取得します
	 * 
	 * @param appKey
	 *            オルカキーアクセス用apikey
	 * @param siteKey
	 *            オルカキーアクセス用sitekey
	 */
	public static void configure(String appKey, String siteKey){

		// The context comes from the cocos2d-x activity, and its application context is what gets
		// passed to OrcaCore.
		Context context = org.cocos2dx.lib.Cocos2dxActivity.getContext();
		try {

			// The middleware type is recorded before configure is invoked; configureFirstStart
			// skips this step.
			OrcaCore.getInstance().setMiddlewareType(2); // cocos登録
			OrcaCore.getInstance().configure(context.getApplicationContext(), appKey, siteKey, InitInfo.INIT_TYPE_NORM);// configure
		} catch(IOException ie) {

			DebugTools.e(TAG, "Got IOException.", ie);

		} catch (Exception e) {

			DebugTools.e(TAG, "Got exception.", e);
		}

	}
	
	/**
	 * Same flow as configure, but it passes INIT_TYPE_FIRST (9) instead of INIT_TYPE_NORM (1) and
	 * leaves the middleware type unset.
	 */
	public static void configureFirstStart(String appKey, String siteKey){

		Context context = org.cocos2dx.lib.Cocos2dxActivity.getContext();
		try {
			OrcaCore.getInstance().configure(context.getApplicationContext(), appKey, siteKey, InitInfo.INIT_TYPE_FIRST);// configure
		} catch(IOException ie) {

			DebugTools.e(TAG, "Got IOException.", ie);

		} catch (Exception e) {

			DebugTools.e(TAG, "Got exception.", e);
		}

	}
	
	/**
	 * 広告フローティングアイコンを表示します
	 * 
	 * @param sceneId
	 *            シーンID
	 * @param iconUrl
	 *            フローティングアイコン画像URL
	 * @param iconPath
	 *            フローティングアイコン画像ローカルパス
	 * @param posX
	 *            X軸の表示位置
	 * @param posY
	 *            Y軸の表示位置
	 * @param pageurl
	 *            ページURL
	 */
	public static void showFloatIcon(String sceneId, String iconUrl,
			String iconPath, String posX, String posY, String pageurl) {
		try {
			// IOException用のハンドラを残すための記述
			if (false) {
				throw (IOException) null;
			}
			OrcaCore.getInstance().showFloatIcon(sceneId, iconUrl, iconPath, posX, posY, pageurl);
		} catch(IOException ie) {

			DebugTools.e(TAG, "Got IOException.", ie);

		} catch (Exception e) {

			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * 広告フローティングアイコンを表示します
	 * 
	 * @param sceneId
	 *            シーンID
	 * @param iconUrl
	 *            フローティングアイコン画像URL
	 * @param iconPath
	 *            フローティングアイコン画像ローカルパス
	 * @param posX
	 *            X軸の表示位置
	 * @param posY
	 *            Y軸の表示位置
	 * @param pageurl
	 *            ページURL
	 * @param dsp
	 *            現在のゲーム画面の状態
	 * @param width_percent
	 *            フローティングアイコンの大きさ
	 */
	public static void showFloatIcon(String sceneId, String iconUrl,
			String iconPath, String posX, String posY, String pageurl,
			int dsp, int width_percent) {
		try {
			// IOException用のハンドラを残すための記述
			if (false) {
				throw (IOException) null;
			}
			// Only this overload records the cocos middleware type before showing the icon; the
			// six-argument overload does not.
			OrcaCore.getInstance().setMiddlewareType(2); // cocos登録
			OrcaCore.getInstance().showFloatIcon(sceneId, iconUrl, iconPath, posX, posY,
					pageurl, dsp, width_percent);
		} catch(IOException ie) {

			DebugTools.e(TAG, "Got IOException.", ie);

		} catch (Exception e) {

			DebugTools.e(TAG, "Got exception.", e);
		}

	}

	/**
	 * 推奨ページを表示します
	 * 
	 * @param sceneId
	 *            シーンID
	 * @param page
	 *            ページ
	 * @param type
	 *            タイプ
	 */
	public static void showRecommendPage(final String sceneId,final String page, final int type) {

		final Context context = org.cocos2dx.lib.Cocos2dxActivity.getContext();

		try {
			
			// チェックがNGの場合は処理を中断する
			if(!OrcaCore.getInstance().showRecommendPage(sceneId, type, page)) {
				return;
			}

			// Without a stored "browser" value this defaults to BROWSER_TYPE_WEBVIEW (1). A value
			// other than 1 or 2 opens nothing, even though the check above passed.
			int browserType = OrcaPreference.getInt("browser", InitInfo.BROWSER_TYPE_WEBVIEW);

			if (browserType == InitInfo.BROWSER_TYPE_WEBVIEW){
				// No import names this class, so it resolves to the Cocos2dxActivity in this
				// package, not org.cocos2dx.lib.Cocos2dxActivity. The scene id travels as the
				// "sceneId" extra, and no task flag is added here.
				Intent intent = new Intent(context, Cocos2dxActivity.class);
				intent.putExtra("sceneId", sceneId);
				context.startActivity(intent);
			}else if (browserType == InitInfo.BROWSER_TYPE_DEFAULT){
				// The SceneInfo is looked up by sceneId in OrcaCore's map. If there is no entry,
				// tempInfo is null and the next line throws; the catch below logs it.
				SceneInfo tempInfo = (SceneInfo) OrcaCore.getInstance().getOrcaCoreMap().get(sceneId);
				Uri uri = Uri.parse(tempInfo.getScontents());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri );
				// FLAG_ACTIVITY_NEW_TASK starts the external viewer in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}
		catch(Exception e) {

			DebugTools.e(TAG, "Got exception.", e);
		}
	}

	/**
	 * インプレッションを付加しない推奨ページの状態をチェックするメソッド
	 * 
	 * @param rp
	 *            推奨ページ用tap制御情報
	 */
	public static int checkRecommendPage(final String rp) {

		// Stays 0 when OrcaCore throws, so a 0 result can mean either a real status or a failure.
		int nRet = 0;
		try {
			nRet = OrcaCore.getInstance().checkRecommendPage(rp);
		}
		catch (Exception e) {

			DebugTools.e(TAG, "Got exception checkRecommendPage.",e);

		}

		return nRet;

	}

	/**
	 * クライアント側からシーンIDに紐ついた広告枠のクリエイティブタイプを取得します
	 * 
	 * @param sceneId
	 *            シーンID
	 */
	public static int getCreativeType(String sceneId) {

		DebugTools.d(TAG, "[getCreativeType] sceneId = " + sceneId);
		// configure設定後にメソッドを呼び出すチェック
		if (!Constants.IS_SET_CONFIGURE) {
			DebugTools.d(TAG, "configure has not been Called");
			return 0;
		}

		// Left at 0 when sceneId is null or empty.
		int creative = 0;

		// sceneIdが空の場合は0を返す
		if (!TextUtils.isEmpty(sceneId)) {

			// The stored "creative" string is parsed as an int, so "3" gives 3
			// (CREATIVE_TYPE_BOTH). There is no try here, so a null or non-numeric value throws
			// NumberFormatException to the caller.
			creative = Integer.parseInt(OrcaCore.getInstance().getCreativeTypeFromHashMap(sceneId, "creative"));

		}

		return creative;
	}

	/**
	 * 推奨ページを取得しに行く
	 * 
	 * @param sceneId
	 *            シーンID
	 * @param rp
	 *            推奨ページ用tap制御情報
	 * @param pageurl
	 *            ページURL
	 * @param dsp
	 *            現在のゲーム画面の状態
	 */
	public static void getRecommendPage(final String sceneId,final String rp,final String pageurl,final String dsp) {

		try {

			OrcaCore.getInstance().getRecommendPage(sceneId, rp, pageurl, dsp, null);

		} catch(Exception e) {

			DebugTools.e(TAG, "Got IOException getRecommendPage.", e);

		}

	}
	
	/**
	 * バックグラウンド処理
	 */
	public static void pause(){
		DebugTools.d(TAG, "[pause]");
		try{
			// Logging instead of rethrowing lets the host's background handling continue.
			OrcaCore.getInstance().pause();	
		}catch(Exception e){
			DebugTools.e(TAG, "Got exception.", e);
		}
	}
	
	/**
	 * フォアグランド処理
	 */
	public static void resume(){
		DebugTools.d(TAG, "[resume]");
		try{
			OrcaCore.getInstance().resume();	
		}catch(Exception e){
			DebugTools.e(TAG, "Got exception.", e);
		}	
	}

}
