/*
 * Runs an SDK core as one eagerly created singleton whose state sits almost entirely in static
 * fields shared by every caller. configure() stores the client and application ids, clears cached
 * files, then on a background thread resolves a device identifier and the advertising id before
 * sendInit(); only a successful init response sets Constants.IS_SET_CONFIGURE, which most public
 * methods check first. showFloatIcon() chains page info, icon download and scene info requests,
 * and the scene info response fills sOrcaCoreMap before FloatService starts. showRecommendPage()
 * and the send methods read sOrcaCoreMap, and sendShow() records the start time that
 * sendReviewPageStayTime() later turns into seconds. pause() and resume() stop and restart the
 * floating service.
 */
package net.daldanor.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import net.daldanor.sdk.common.DialogActivity;
import net.daldanor.sdk.entity.ContentsPathInfo;
import net.daldanor.sdk.entity.EventInfo;
import net.daldanor.sdk.entity.InitInfo;
import net.daldanor.sdk.entity.InitResponse;
import net.daldanor.sdk.entity.PageInfo;
import net.daldanor.sdk.entity.PageResponse;
import net.daldanor.sdk.entity.SceneInfo;
import net.daldanor.sdk.entity.SceneInfoResponse;
import net.daldanor.sdk.floating.FloatParams;
import net.daldanor.sdk.floating.FloatService;
import net.daldanor.sdk.http.HttpUtil;
import net.daldanor.sdk.http.ParamsUtil;
import net.daldanor.sdk.http.ResponseHandler;
import net.daldanor.sdk.util.AdvertisingId;
import net.daldanor.sdk.util.Constants;
import net.daldanor.sdk.util.DebugTools;
import net.daldanor.sdk.util.FileUtil;
import net.daldanor.sdk.util.Tools;

/**
 * One shared instance reached through getInstance(); because nearly all fields are static, any
 * code path that reaches this class sees the same scene cache, context and floating-service
 * intent.
 */
public class OrcaCore {
	final String TAG = "[ORCA] " + getClass().getSimpleName();
	/**
	 * Resume mode: pause() sets 1 and setShouldResume() may set 2; resume() acts only on 1 or 2,
	 * and both showFloatIconImpl() and a completed restart put it back to 0.
	 */
	private static int shouldResume = 0;
	private final static OrcaCore sOrcaCore = new OrcaCore();
	private static String unityCallbackObjectName = null;
	private static int middlewareType = 0;
	GetRpListener getRpListener;
	private OrcaCallback orcaCallback = null;
	
	private static final int MASHMALLOW_SDK = 23;
	
	/**
	 * Set by showRecommendPage() only after the scene is found in sOrcaCoreMap, and used as the
	 * lookup key by sendEvalution(), sendVideoTracking(), getSceneInfoFromHashMap() and
	 * writeSD2ReviewHistory(); it stays null until then.
	 */
	private static String sCurrentSceneId; // 現在見ているレビューSID
	private static String sPrePageId = "";
	/**
	 * Maps a scene id to its parsed SceneInfo. configure() and every successful sceneInfo response
	 * replace it with a new map, so a map obtained earlier from getOrcaCoreMap() no longer
	 * reflects later responses.
	 */
	static HashMap<String, SceneInfo> sOrcaCoreMap = new HashMap<String, SceneInfo>();
	/**
	 * Filled in place by sendInit(); its result is read to decide whether the SDK becomes usable.
	 */
	static InitResponse mInitResponse = new InitResponse();
	static PageResponse mPageResponse = new PageResponse();
	static SceneInfoResponse mSceneResponse = new SceneInfoResponse();

	/**
	 * Shared parameter holder written by the background thread in showFloatIconImpl() while
	 * OrcaCore.lock is held.
	 */
	static FloatParams mFloatParams = new FloatParams();
	/**
	 * True when the last successful sceneInfo response listed more than one scene.
	 */
	static Boolean multiSceneFlg = false;
	/**
	 * Pipe-separated scene ids; first set from the caller's argument in showFloatIconImpl(), then
	 * overwritten with the sorted ids from the sceneInfo response.
	 */
	static String mRequestSceneIds;
	/**
	 * Application context stored by configure(); it is null before that, and most methods here
	 * dereference it without a check.
	 */
	static Context mContext;
	/**
	 * Intent for FloatService; null when the last showFloatIcon call had an empty page id or scene
	 * ids, which makes pause() and resume() skip the service.
	 */
	private static Intent mFloatingIntent;
	private static Drawable mIconDrawable;
	/**
	 * File name of the last downloaded icon URL, compared in sendPageInfo() to avoid downloading
	 * the same icon again; it is set to null after a failed download so the next call retries.
	 */
	static String mIconHash = "";
	private static Point point = null;
	/**
	 * Monitor that serializes the background threads started by showFloatIconImpl() while they
	 * fill mFloatParams.
	 */
	static Object lock = new Object();
	
	/**
	 * デバッグ表示
	 */
	private OrcaCore() {DebugTools.d(TAG, "Called OrcaCore Constructor");}
	
	/**
	 * 唯一のインスタンスを取得する
	 *
	 * @return インスタンス
	 */
	public static OrcaCore getInstance() {
		return sOrcaCore;
	}
	
	public static Context getContext() {
		return mContext;
	}
	
	public GetRpListener getSceneListener() {return getRpListener;}
	public PageResponse getPageResponse() {return mPageResponse;}
	
	public interface GetRpListener {
		public void onSuccess();
		public void onCache();
		public void onFailure();
	}

	/**
	 * Receiver for string messages passed to orcaCallback(); with no receiver set, messages are
	 * dropped.
	 */
	public interface OrcaCallback {
		void onOrcaCallback(String message);
	}
	
	public String getUnityCallbackObjectName() {
		return unityCallbackObjectName;
	}
	public void setUnityCallbackObjectName(String unityCallbackObjectName) {
		OrcaCore.unityCallbackObjectName = unityCallbackObjectName;
	}
	
	public OrcaCallback getOrcaCallback() {
		return orcaCallback;
	}

	public void setOrcaCallback(OrcaCallback listener) {
		this.orcaCallback = listener;
	}

	public void orcaCallback(String feed) {
		if (orcaCallback != null) {
			orcaCallback.onOrcaCallback(feed);
		}
	}
	public void setGetRpListener(GetRpListener getRpListener) {
		this.getRpListener = getRpListener;
	}
	
	public InitResponse getInitResponse() {
		return mInitResponse;
	}

	/**
	 * @return オーバーレイ表示が可能か
	 */
	private Boolean canDrawOverLay() {
		// Below API 23 this returns true without asking. On 23 and above it asks
		// Settings.canDrawOverlays and, when that is denied and the "overlaydialog" preference is
		// true (its default), opens DialogActivity with code 4; the return value is still false,
		// so the caller does nothing more.
		Boolean ret = true;
		if (Build.VERSION.SDK_INT >= MASHMALLOW_SDK) {
			ret = checkOverlayPermission();
			boolean shouldDialog = OrcaPreference.getBoolean("overlaydialog", true);
			if (ret == false && shouldDialog) {
				Intent dialogOverlay = new Intent(mContext, DialogActivity.class);
				dialogOverlay.putExtra(DialogActivity.class.getSimpleName(), 4);
				// mContext is an application context, so starting an activity from it requires a
				// new task.
				dialogOverlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(dialogOverlay);
			}
		}
		return ret;
	}
	
	/**
	 * Only reached after the SDK_INT check in canDrawOverLay(), because Settings.canDrawOverlays
	 * exists only from API 23.
	 */
	@TargetApi(MASHMALLOW_SDK)
	private Boolean checkOverlayPermission() {
		return Settings.canDrawOverlays(mContext);
	}
	
	/**
	 * Returns 1 when the scene is cached and Tools.expirationCheck accepts its expire value, and 2
	 * when it is missing or expired; the starting value 3 is always overwritten. With an empty
	 * map, checkCache("s1") logs and returns 2.
	 */
	public int checkCache(String sceneId) {
		int mode = 3;
		if (sOrcaCoreMap.containsKey(sceneId)) {
			if (Tools.expirationCheck(sOrcaCoreMap.get(sceneId).getExpire())) {
				mode = 1;
			} else {
				DebugTools.d(TAG, "expire over time");
				mode = 2;
			}
		} else {
			DebugTools.d(TAG, "scene-cache is empty");
			mode = 2;
		}
		
		return mode;
	}
	
	/**
	 * @param sceneId
	 * @return 1: キャッシュあり&Expiry期限内, 2:Expiry期限切れまたはキャッシュなし, 3:未設定または非対応
	 */
	public int checkRecommendPage(String sceneId) {
		DebugTools.d(TAG, "[checkRecommendPage] sceneId = " + sceneId);
		int mode = 3;
		// Returns 3 without looking at the cache when configure has not completed, or when
		// Tools.isSupportedJSI() is false whatever the sceneId is; otherwise the result comes from
		// checkCache().
		if (Constants.IS_SET_CONFIGURE == false) {
			DebugTools.d(TAG, "configure has not been Called");
		} else if (!Tools.isSupportedJSI()) {
			DebugTools.d(TAG, "parameter error: sceneId is null or empty");
		} else {
			mode = checkCache(sceneId);
		}
		return mode;
	}
	
	/**
	 * Returns the cached creative for the scene, or "" when the scene is not in sOrcaCoreMap.
	 */
	public String getCreativeTypeFromHashMap(String sceneId, String creative) {
		String ctype = "";
		if (sOrcaCoreMap.containsKey(sceneId)) {
			ctype = sOrcaCoreMap.get(sceneId).getCreative();
		}
		return ctype;
	}
	
	/**
	 * 現在のScene ID
	 *
	 * @return showRecommendPage で設定されたScene ID
	 */
	public String getCurrentSceneId() {
		return sCurrentSceneId;
	}
	
	/**
	 * Does blocking network I/O on the calling thread. A declared Content-Length above 1048576
	 * bytes returns null without reading the body; a body is decoded whenever the length is at
	 * most that, including the -1 that HttpURLConnection reports when no length is sent.
	 */
	public Drawable getFloatIcon(String url) throws IOException {
		Drawable d;
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.connect();
		long fileSize = con.getContentLength();
		
		if (fileSize > 1024*1024) {
			DebugTools.d(TAG, "file size is large=" + fileSize);
			d = null;
		} else {
			InputStream input = con.getInputStream();
			Bitmap b = BitmapFactory.decodeStream(input);
			d = new BitmapDrawable(mContext.getResources(), b);
			input.close();
		}
		
		return d;
	}
	
	/**
	 * @return クライアントIDを返す
	 */
	private String getSpClientId() {
		return OrcaPreference.getString("clientid", "");
	}
	
	/**
	 * @return APP-IDを返す
	 */
	private String getSpApplicationId() {

		return OrcaPreference.getString("appid", "");
	}
	
	@SuppressLint("NewApi")
	final void getXuniq () {
		try {
			String xuniq = "";
			// Number of one-second polls, so the wait for the id file lasts at most about 10
			// seconds.
			int checkTime = 10; //sec
			
			if (Build.VERSION.SDK_INT >= MASHMALLOW_SDK) {
				int permissionCheck = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					DebugTools.d(TAG, "STORAGE permission is disabled.");
					if (TextUtils.isEmpty(OrcaPreference.getString("xuniq", ""))) {
						DebugTools.d(TAG, "generate orca xuniq");
						xuniq = "orca-" + UUID.randomUUID().toString();
						
						setXuniq(xuniq);
					}
					// Returning here skips the final setXuniq, so an identifier stored earlier is
					// kept unchanged.
					return;
				}
			}
			
			Context ctx = mContext;
			String packageName = ctx.getPackageName();
			String dir_path = packageName;
			String file_path = "__FOX_XUNIQ__";
			int app_id = 0;
			
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Missing or empty metadata values fall back to the package name as directory and
				// "__FOX_XUNIQ__" as file name.
				dir_path = ai.metaData.getString("PELDEVAN_ID_DIR");
				if (TextUtils.isEmpty(dir_path)) {
					dir_path = packageName;
				}
				file_path = ai.metaData.getString("PELDEVAN_ID_FILE");
				if (TextUtils.isEmpty(file_path)) {
					file_path = "__FOX_XUNIQ__";
				}
				// Bundle.getInt returns 0 for a missing key, which selects the branch that creates
				// the SDK's own id file.
				app_id = ai.metaData.getInt("PELDEVAN_APP_ID");
			}
			
			String appDirWithFile = Tools.getAppRootDirWithFile(ctx, dir_path, file_path);
			boolean is_file = FileUtil.isFileExist(appDirWithFile);
			
			if (is_file) {
				xuniq = FileUtil.getXuniqFromFOX(appDirWithFile);
				setXuniq(xuniq);
			} else {
				// PELDEVAN_APP_ID が有効な場合はファイルの生成を待つ
				if (app_id != 0) {
					// Polling runs only when OrcaPreference.isString("xuniq", "") is false;
					// otherwise the stored preference value is reused.
					if (!OrcaPreference.isString("xuniq", "")) {
						for (int i=0; i<checkTime; i++) {
							if (FileUtil.isFileExist(appDirWithFile)) {
								xuniq = FileUtil.getXuniqFromFOX(appDirWithFile);
								DebugTools.d(TAG, "\"__FOX_XUNIQ__\" file is ready!");
								break;
							}
							
							DebugTools.d(TAG, "Waiting for \"__FOX_XUNIQ__\" file to generate...");
							// Blocks this thread for one second between checks for the file.
							Thread.sleep(1000);
						}
					} else {
						xuniq = OrcaPreference.getString("xuniq", "");
					}
				} else {
					// The path is the Orca root directory, then the application id plus "/", then
					// "__ORCA_XUNIQ__"; for appid "abc" the middle part is "abc/".
					String ser_key = getSpApplicationDir();
					String appDir = Tools.getAppRootDir(ctx, "/Orca/");
					String xuniqFullPath = appDir + ser_key + "__ORCA_XUNIQ__";
					
					// read xuniq from SD-card
					xuniq = FileUtil.readLineSdFile(xuniqFullPath);
					
					// generate xuniq
					if (TextUtils.isEmpty(xuniq)) {
						xuniq = "orca-" + UUID.randomUUID().toString();
						byte[] data = xuniq.getBytes();
						// write out to SD-card
						FileUtil.write2SDFromBytes(xuniqFullPath, data);
					}
				}
			}
			
			DebugTools.d(TAG, "xuniq=" + xuniq);
			// If polling finished without finding the file, xuniq is still "" here and that empty
			// value is stored.
			setXuniq(xuniq);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception xuniq.", e);
		}
	}
	
	private void setXuniq(String str) {
		OrcaPreference.putString("xuniq", str);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void setSpTrackingSessionId() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String str = sdf.format(date) + (int)(Math.random()*100);
		OrcaPreference.putString("trackid", Tools.Md5(str));
	}
	
	/**
	 * @return アプリIDのディレクトリ名
	 */
	public String getSpApplicationDir() {
		String dir = OrcaPreference.getString("appid", "");
		return dir + "/";
	}
	
	@SuppressLint("NewApi")
	public void configure(Context context, String clientId, String applicationId, final Integer initType) throws Exception {
		Log.d(TAG, "[configure]");
		if(null == context){
			Log.d(TAG, "context is null");
			return;
		}
		// The application context is kept so the static field does not hold on to an Activity.
		mContext = context.getApplicationContext();
		// Must run before any other OrcaPreference call in this method.
		OrcaPreference.initPreferences(context);
		OrcaPreference.putString("clientid", clientId);
		OrcaPreference.putString("appid", applicationId);
		OrcaPreference.putString("pageid", "");
		
		if (Tools.isNetworkConnected(context) == false) {
			Log.d(TAG, "its not connected to any network");
			return;
		}
		if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(applicationId)) {
			// Thrown only when the network is up; the empty ids have already been written to
			// preferences at this point.
			throw new Exception("parameter error: clientId, applicationId is null or empty");
		}
		
		setSpTrackingSessionId();

		// Drops any unfinished stay-time measurement so sendReviewPageStayTime() starts from zero.
		OrcaPreference.remove("eventinfo");
		OrcaPreference.remove("eventinfo_value");

		final String appid = getSpApplicationDir();
		final String appDir = Tools.getAppRootDir(mContext.getApplicationContext(), "/Orca/")+appid;
		// On API 23 and above the directory is deleted only with storage permission; below 23 the
		// permission is granted at install time.
		if (Build.VERSION.SDK_INT >= MASHMALLOW_SDK) {
			int permissionCheck = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				FileUtil.del(appDir);
			}
		} else {
			FileUtil.del(appDir);
		}
		
		// A new empty map discards every cached scene, so checkCache() reports 2 until scene info
		// is fetched again.
		sOrcaCoreMap = new HashMap<String, SceneInfo>();

		if (AdvertisingId.isSupportedEnv()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getXuniq();
					
					// ADID is use.
					String adid = "";
					String dis = "0";
					try {
						// Play services lookups block, which is why this runs on its own thread.
						// With limit-ad-tracking enabled the id is cleared and "adiddis" becomes
						// "1".
						adid = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
						if (AdvertisingIdClient.getAdvertisingIdInfo(mContext).isLimitAdTrackingEnabled()) {
							adid = "";
							dis = String.valueOf("1");
						}
					} catch (IllegalStateException e) {
						DebugTools.e(TAG, "Got IllegalStateException.", e);
					} catch (GooglePlayServicesRepairableException e) {
						DebugTools.e(TAG, "Got GooglePlayServicesRepairableException.", e);
					} catch (IOException e) {
						DebugTools.e(TAG, "Got IOException.", e);
					} catch (GooglePlayServicesNotAvailableException e) {
						DebugTools.e(TAG, "Got GooglePlayServicesNotAvailableException.", e);
					} finally {
						// Runs in finally, so after any of the caught failures "adid" is "" and
						// "adiddis" is "0", and init is still attempted.
						OrcaPreference.putString("adid", adid);
						OrcaPreference.putString("adiddis", dis);
						try {
							// sendInit() runs only when OrcaPreference.isString("xuniq", "") is
							// true after getXuniq().
							if (OrcaPreference.isString("xuniq", "")){
								sendInit(initType);
							}
						} catch (Exception e) {
							DebugTools.e(TAG, "Got exception sendInit.", e);
						}
					}
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getXuniq();
					
					// Without advertising-id support both values are written as empty id and "0"
					// before init.
					OrcaPreference.putString("adid", "");
					OrcaPreference.putString("adiddis", "0");
					try {
						if (OrcaPreference.isString("xuniq", "")) {
							sendInit(initType);
						}
					} catch (Exception e) {
						DebugTools.e(TAG, "Got exception sendInit.", e);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Opens DialogActivity in a new task with the given code as its extra; showRecommendPage()
	 * passes 1.
	 */
	public void alertRetryDialog(int code) {
		Intent intent = new Intent(mContext, DialogActivity.class);
		intent.putExtra(DialogActivity.class.getSimpleName(), code);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	/**
	 * Stops the floating service only when both the intent and the context exist and the service
	 * is running; shouldResume is set to 1 in every case that throws nothing, so the next resume()
	 * restarts the service.
	 */
	public void pause() {
		DebugTools.d(TAG, "Called OrcaCore pause");
		try {
			if ((mFloatingIntent != null) && (mContext != null)) {
				if (Tools.isServiceRunning(mContext, FloatService.class)) {
					mContext.stopService(mFloatingIntent);
				}
			}
			shouldResume = 1;
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onPause", e);
		}
	}
	
	/**
	 * When configure never completed, it is run again with the stored ids and initType 1; this
	 * needs mContext, because configure returns early on null. Otherwise init type 2 is sent
	 * unless the mode is 2, and the service is stopped and started again. shouldResume goes back
	 * to 0 only when a floating intent exists.
	 */
	public void resume() {
		DebugTools.d(TAG, "Called OrcaCore resume");
		try {
			if (shouldResume == 1 || shouldResume == 2) {
				if (Constants.IS_SET_CONFIGURE == false) {
					configure(mContext, getSpClientId(), getSpApplicationId(), 1);
				} else {
					if (shouldResume != 2) sendInit(2);
					if ((mFloatingIntent != null) && (mContext != null)) {
						if (Tools.isServiceRunning(mContext, FloatService.class)) {
							mContext.stopService(mFloatingIntent);
						}
						mContext.startService(mFloatingIntent);
						shouldResume = 0;
					}
				}
			}
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception onResume", e);
		}
	}
	
	/**
	 * Skipped entirely when Tools.isSupportedJSI() is false. A response missing "status",
	 * "errorCode" or "errorMessage" throws JSONException, which is only logged, so the SDK stays
	 * unconfigured.
	 */
	public void sendInit(int initType) throws UnsupportedEncodingException {
		if (Tools.isSupportedJSI() == false)
			return;
		
		HttpUtil.request((byte) 0, "https://deliver.api.example/v10/init", ParamsUtil.getInitParams(getSpClientId(), getSpApplicationId(), initType),
				new ResponseHandler(mContext, false){

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);

				// new String(byte[]) decodes with the platform default charset.
				String responseString = new String(responseBody);
				try {

					JSONObject jobj = new JSONObject(responseString);
					String status = jobj.getString("status");
					String errorCode = jobj.getString("errorCode");
					String errorMessage = jobj.getString("errorMessage");

					// Success needs both status "OK" and errorCode "0"; any other combination only
					// logs.
					if(!TextUtils.isEmpty(status) && status.equals("OK")) {
						if(errorCode.equals(String.valueOf(0))) {
							DebugTools.d(TAG, "sendInit SUCCESS");
							JSONObject results = jobj.getJSONObject("result");
							InitInfo initInfo = new InitInfo();
							initInfo.setAll(results);
							mInitResponse.setResult(initInfo);
							
							Boolean isRunnable = true;
							if (mInitResponse.getResult().getDebug() == 1) {
								DebugTools.setDebugLog(true);
							}
							// An adav of 0 from the server overrides the advertising id found in
							// configure() with an empty id and "adiddis" "1".
							if (mInitResponse.getResult().getAdav() == 0) {
								OrcaPreference.putString("adid", "");
								OrcaPreference.putString("adiddis", "1");
							}
							// A server minimum OS level above the device's blocks the SDK: for
							// example, 24 on an API 23 device leaves IS_SET_CONFIGURE false. A
							// black value of 1 has the same effect.
							if (mInitResponse.getResult().getOScompver() > Build.VERSION.SDK_INT) {
								isRunnable = false;
							}
							if (mInitResponse.getResult().getBlack() == 1) {
								isRunnable = false;
							}
							// These preferences are stored even when the SDK is blocked; a missing
							// key throws JSONException and skips the rest, including setting
							// IS_SET_CONFIGURE.
							OrcaPreference.putInt("bmode", results.getInt("bmode"));
							OrcaPreference.putInt("browser", results.getInt("btype"));
							OrcaPreference.putInt("wvfooter", results.getInt("wvfooter"));
							
							if (isRunnable) {
								Constants.IS_SET_CONFIGURE = true;
							}
						} else {
							String logText = "status = " + status + ", errorMessage = " + errorMessage;
							DebugTools.d(TAG, logText);
						}
					} else if (status != null && status.equals("NG")) {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					} else {
						DebugTools.e(TAG, "status is null or invalid");
					}

				} catch (JSONException e) {
					DebugTools.e(TAG, "Got JSONException.", e);
				}

			}
		});
	}
	
	/**
	 * @param pageId
	 * @throws UnsupportedEncodingException
	 */
	public void sendPageInfo(String pageId, final GetRpListener listener) throws UnsupportedEncodingException {
		HttpUtil.request((byte) 0, "https://deliver.api.example/v10/page", ParamsUtil.getPageInfoParams(pageId),
				new ResponseHandler(getContext(), false) {

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);

				String responseString = new String(responseBody);
				try {
					JSONObject jobj = new JSONObject(responseString);

					String status = jobj.getString("status");
					String errorCode = jobj.getString("errorCode");
					String errorMessage = jobj.getString("errorMessage");

					// A non-OK status is only logged; whether the result is used depends on
					// errorCode alone.
					if(status != null) {
						if(!status.equals("OK")) {
							String logText = "status = " + status + ", errorMessage = " + errorMessage;
							DebugTools.d(TAG, logText);
						}
					}

					if(errorCode.equals(String.valueOf(0))) {
						DebugTools.d(TAG, "receive PageInfo SUCCESS");
						JSONObject results = jobj.getJSONObject("result");
						PageInfo pageInfo = new PageInfo();
						pageInfo.setAll(results);
						mPageResponse.setResult(pageInfo);

						if(TextUtils.isEmpty(pageInfo.getFiurl())) {
							listener.onFailure();
						} else {

							// File.getName() takes the last path segment of the URL, so
							// "a/b/ab12.png" gives "ab12.png" as the cache key compared with
							// mIconHash.
							File urlFile = new File(pageInfo.getFiurl());

							if(!urlFile.getName().equals(mIconHash)){
								Drawable d;
								DebugTools.d(TAG, "getFloatIcon  url=" + pageInfo.getFiurl());
								// The icon download runs synchronously inside this response
								// callback.
								d = getFloatIcon(pageInfo.getFiurl());
								if(d == null) {
									DebugTools.d(TAG, "Float Icon file download failure");
									OrcaCore.getInstance().setIconDrawable(null);
									OrcaCore.getInstance().setIconHash(null);
									listener.onFailure();
									return;
								} else {
									OrcaCore.getInstance().setIconDrawable(d);
									OrcaCore.getInstance().setIconHash(urlFile.getName());
								}
							}
							listener.onSuccess();
						}
					} else {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					}

				} catch (JSONException e) {
					DebugTools.e(TAG, "Got JSONException.", e);
					OrcaCore.getInstance().getSceneListener().onFailure();
				} catch (Exception e) {
					DebugTools.e(TAG, "Got Exception.", e);
					OrcaCore.getInstance().getSceneListener().onFailure();
				}
			}
		});
	}
	
	/**
	 * @param sceneId
	 * @param showType
	 * @throws UnsupportedEncodingException
	 */
	public Boolean showRecommendPage(String sceneId, int showType, String optionalData) throws UnsupportedEncodingException {
		DebugTools.d(TAG, "[showRecommendPage] sceneId = " + sceneId);
		final int HISTORY_DIALOG = 1;
		if (Constants.IS_SET_CONFIGURE == false) {
			DebugTools.d(TAG, "configure has not been Called");
		} else if (!Tools.isNetworkConnected(mContext)) {
			DebugTools.d(TAG, "its not connected to any network");
		} else if (TextUtils.isEmpty(sceneId)) {
			DebugTools.d(TAG, "isEmpty");
		} else if(sOrcaCoreMap.containsKey(sceneId) == false) {
			DebugTools.d(TAG, "HashMap is null.");
			alertRetryDialog(HISTORY_DIALOG);
		} else {
			sCurrentSceneId = sceneId;
			
			// The history path is the Orca root plus "<appid>.his", the same file that
			// writeSD2ReviewHistory() appends to.
			String fname = getSpApplicationId()+".his";
			String dir_ = Tools.getAppRootDir(mContext, "/Orca/");
			ContentsPathInfo.setReviewHistoryPath(dir_+fname);
			
			String optional = "";
			if (!TextUtils.isEmpty(optionalData)) {
				// URL-encoded as UTF-8, so "a b" becomes "a+b" before it is sent.
				optional = URLEncoder.encode(optionalData, "UTF-8");
			}
			try {
				sendShow(sceneId, showType, optional);
			} catch (Exception e) {
				DebugTools.e(TAG, "Got exception sendShow.", e);
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * @param sceneId
	 * @param pageId
	 * @param optionalData
	 * @param listener
	 * @throws UnsupportedEncodingException
	 */
	public void getRecommendPage(String sceneId, String pageId,
			String level, String experience, String character, String optionalData, GetRpListener listener)
					throws UnsupportedEncodingException {
		DebugTools.d(TAG, "[getRecommendPage] sceneIds=" + sceneId);
		if (Constants.IS_SET_CONFIGURE == false) {
			DebugTools.d(TAG, "configure has not been Called");
		} else if (TextUtils.isEmpty(sceneId)) {
			DebugTools.d(TAG, "parameter error: sceneId is null or empty");
		} else {
			String tmp_level = URLEncoder.encode(level, "UTF-8");
			String tmp_experience = URLEncoder.encode(experience, "UTF-8");
			String tmp_character = URLEncoder.encode(character, "UTF-8");
			String tmp_opdata = URLEncoder.encode(optionalData, "UTF-8");
			
			// The limit counts encoded characters: 50 Japanese characters encode to 3 bytes each
			// as %XX, which is 450 characters, cut here to 128.
			if (tmp_level.length() > 128) {
				tmp_level = tmp_level.substring(0, 128);
			}
			if (tmp_experience.length() > 128) {
				tmp_experience = tmp_experience.substring(0, 128);
			}
			if (tmp_character.length() > 128) {
				tmp_character = tmp_character.substring(0, 128);
			}
			sendSceneInfo(sceneId, pageId, tmp_level, tmp_experience, tmp_character, tmp_opdata, listener);
		}
	}
	
	/**
	 * Same checks and limits as the overload above, but sends an empty optional data string and an
	 * empty page id, so sendSceneInfo() picks the parameter set without a page id.
	 */
	public void getRecommendPage(String sceneId, String level, String experience, String character, GetRpListener listener) throws UnsupportedEncodingException {
		DebugTools.d(TAG, "[getRecommendPage] sceneIds=" + sceneId);
		if (Constants.IS_SET_CONFIGURE == false) {
			DebugTools.d(TAG, "configure has not been Called");
		} else if (TextUtils.isEmpty(sceneId)) {
			DebugTools.d(TAG, "parameter error: sceneId is null or empty");
		} else {
			final String optionalData = "";

			String tmp_level = URLEncoder.encode(level, "UTF-8");
			String tmp_experience = URLEncoder.encode(experience, "UTF-8");
			String tmp_character = URLEncoder.encode(character, "UTF-8");

			if (tmp_level.length() > 128) {
				tmp_level = tmp_level.substring(0, 128);
			}
			if (tmp_experience.length() > 128) {
				tmp_experience = tmp_experience.substring(0, 128);
			}
			if (tmp_character.length() > 128) {
				tmp_character = tmp_character.substring(0, 128);
			}

			sendSceneInfo(sceneId, "", tmp_level, tmp_experience, tmp_character, optionalData, listener);
		}
	}
	
	/**
	 * Scene ids have "." and "|" escaped as %2E and %7C, so "a.b|c" is sent as "a%2Eb%7Cc". The
	 * parameter set with a page id is used only when pageId is non-empty. The listener hears only
	 * onSuccess, after the cache has been rebuilt; error codes and exceptions are only logged.
	 */
	public void sendSceneInfo(String sceneId, String pageId, String level, String experience,
			String character, String optionalData, final GetRpListener listener)
					throws UnsupportedEncodingException {
		
		String urlSceneInfo = "https://deliver.api.example/v10/sceneInfo";
		String sceneId_ = sceneId.replace(".", "%2E");
		sceneId_ = sceneId_.replace("|", "%7C");
		
		HttpUtil.request((byte) 0, urlSceneInfo,
				TextUtils.isEmpty(pageId)
				? ParamsUtil.getSceneInfoParams(sceneId_, level, experience, character, optionalData)
				: ParamsUtil.getSceneInfoParams(sceneId_, pageId, level, experience, character, optionalData),
				new ResponseHandler(mContext, false) {

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);

				String responseString = new String(responseBody);
				try {

					JSONObject jobj = new JSONObject(responseString);
					String status = jobj.getString("status");
					String errorCode = jobj.getString("errorCode");
					String errorMessage = jobj.getString("errorMessage");

					if (status != null && !status.equals("OK")) {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					}

					if (errorCode.equals(String.valueOf(0))) {
						DebugTools.d(TAG, "receiveSceneInfo SUCCESS");
						// The body is parsed again here to read "result"; it is the same text as
						// jobj.
						JSONObject results = new JSONObject(responseString).getJSONObject("result");

					    List<JSONObject> jsons = new ArrayList<JSONObject>();
					    StringBuffer scenes = new StringBuffer();
						Boolean completedFlg = true;
						// The map is replaced before parsing, so an exception part-way through
						// leaves it holding only the scenes stored so far.
						sOrcaCoreMap = new HashMap<String, SceneInfo>();
						
						Iterator<String> iter = results.keys();
						while (iter.hasNext()) {
							SceneInfo sceneInfo = new SceneInfo();

							JSONObject ress = results.getJSONObject((String) iter.next());
							
						    jsons.add(ress);
							// Entries with an empty "rp" are left out of the map but still go into
							// the sort list below, so mRequestSceneIds can name scenes that have
							// no cached SceneInfo; a missing "rp" key throws and stops the loop.
							String rpInfo = ress.getString("rp");
							if (!TextUtils.isEmpty(rpInfo)) {
								sceneInfo.setAll(ress);
								sOrcaCoreMap.put(ress.getString("scene"), sceneInfo);
								// mSceneResponse ends up holding whichever stored scene the key
								// iterator visited last.
								mSceneResponse.setResult(sceneInfo);
								if (TextUtils.isEmpty(sceneInfo.getHcontents())) {
									DebugTools.d(TAG, "Header file is null or empty");
								}
							}
						}
						
						//ソート
						Collections.sort(jsons, new Comparator<JSONObject>(){
						    @Override
						    public int compare(JSONObject lhs, JSONObject rhs) {
						        String comp1 = null, comp2 = null;
						        try {
						            comp1 = lhs.getString("sort");
						            comp2 = rhs.getString("sort");
						        } catch (JSONException e) {
						            e.printStackTrace();
						        }
						        return comp1.compareTo(comp2);
						    }
						});
						
						for (JSONObject json : jsons) {
							// The separator is added only between ids, so ["s1","s2"] becomes
							// "s1|s2".
							if (!TextUtils.isEmpty(scenes)) {
								scenes.append("|");
							}
							scenes.append(json.getString("scene"));
						}
						
						mRequestSceneIds = scenes.toString();
						StringTokenizer st_ = new StringTokenizer(mRequestSceneIds, "|");
						// "s1|s2" has 2 tokens, so multiSceneFlg is true; a single id or an empty
						// result sets it false.
						if (st_.countTokens() > 1) {
							multiSceneFlg = true;
						} else {
							multiSceneFlg = false;
						}

						if (listener != null) {
							if (completedFlg) {
								DebugTools.d(TAG , "json2map is done");
								listener.onSuccess();
								completedFlg = false;
							}
						}
					} else {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					}
				} catch (JSONException e) {
					DebugTools.e(TAG, "Got JSONException.", e);
				} catch (Exception e) {
					DebugTools.e(TAG, "Got Exception.", e);
				}
			}
		});
	}
	
	/**
	 *  ・ユーザー評価の送信
	 *  
	 * @param eval_value
	 * @throws UnsupportedEncodingException
	 */
	public void sendEvalution(BigDecimal eval_value, int type) throws UnsupportedEncodingException {
		String rp = null, _site = null, tracker = null;
		if (sOrcaCoreMap.containsKey(sCurrentSceneId)) {
			SceneInfo tempSceneInfo = sOrcaCoreMap.get(sCurrentSceneId);
			rp = tempSceneInfo.getRp();
			_site = tempSceneInfo.getSite();
			tracker = tempSceneInfo.getVideo();
		}
		
		HttpUtil.request((byte) 0, "https://deliver.api.example/v10/eval",
				ParamsUtil.getEvaluationParams(sCurrentSceneId, rp, tracker, _site, eval_value.intValue()), new ResponseHandler(mContext, false){

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);

				String responseString = new String(responseBody);
				try {

					JSONObject jobj = new JSONObject(responseString);
					String status = jobj.getString("status");
					String errorCode = jobj.getString("errorCode");
					String errorMessage = jobj.getString("errorMessage");

					if (status != null && status.equals("OK")) {
						if (errorCode.equals(String.valueOf(0))) {
							DebugTools.d(TAG, "sendEvalution SUCCESS");
						} else {
							String logText = "status = " + status + ", errorMessage = " + errorMessage;
							DebugTools.d(TAG, logText);
						}
					} else if (status != null && status.equals("NG")) {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					} else {
						DebugTools.e(TAG, "status is null or invalid");
					}

				} catch (JSONException e) {
					DebugTools.e(TAG, "Got JSONException.", e);
				}

			}
		});
	}
	
	/**
	 * sendPageStayTime
	 * @param position
	 * @throws UnsupportedEncodingException
	 */
	public void sendEvent(String sceneid, String position) throws UnsupportedEncodingException {
		String rp = null, _site = null, tracker = null;
		if (sOrcaCoreMap.containsKey(sceneid)) {
			SceneInfo tempSceneInfo = sOrcaCoreMap.get(sceneid);
			rp = tempSceneInfo.getRp();
			tracker = tempSceneInfo.getVideo();
			_site = tempSceneInfo.getSite();
		}
		
		HttpUtil.request((byte) 0, "https://deliver.api.example/v10/event",
				ParamsUtil.getEventParams(sceneid, rp, tracker, _site, EventInfo.EVENT_TYPE_WEBVIEW, position), new ResponseHandler(mContext, false){

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);
			}
		});
	}
	
	/*
	 * レビューページの滞在時間を集計して送る (2:中断, 3:再開, 4:終了して送信)
	 */
	public void sendReviewPageStayTime(String sceneid, int action) {
		if (Constants.IS_SET_CONFIGURE == false) {
			DebugTools.d(TAG, "configure has not been Called");
		} else if(TextUtils.isEmpty(sceneid)) {
			DebugTools.d(TAG, "parameter error: sceneId is null or empty");
		} else {
			// アクションを分けて、処理する
			long eventInfo = OrcaPreference.getLong("eventinfo", 0);
			long eventInfo_value = OrcaPreference.getLong("eventinfo_value", 0);
			long currentTime = System.currentTimeMillis();
			if(action == 2) {
				if (eventInfo != 0) {
					// The start time is left unchanged here; action 3 replaces it when viewing
					// resumes.
					OrcaPreference.putLong("eventinfo_value", (currentTime-eventInfo)+(eventInfo_value) );
				}
			} else if(action == 3) {
				if (eventInfo_value != 0) {
					OrcaPreference.putLong("eventinfo", currentTime);
				}
			} else if(action == 4) {
				if (eventInfo != 0) {
					long startTime = OrcaPreference.getLong("eventinfo", 0);
					// Integer division truncates, so a total below 1000 ms gives 0 and no event is
					// sent, though both keys are still cleared.
					long posi = (((currentTime - startTime)+(eventInfo_value))/1000);
					
					OrcaPreference.remove("eventinfo");
					OrcaPreference.remove("eventinfo_value");
					if (posi > 0) {
						try {
							sendEvent(sceneid, String.valueOf(posi));
						} catch (Exception e) {
							DebugTools.e(TAG, "Got exception sendEvent.", e);
						}
					}
				}
			}
		}
	}
	
	/*
	 * 表示をAPIに送る
	 */
	public void sendShow(String sceneid, int showtype, String optionalData) throws UnsupportedEncodingException {
		String rp = null, _site = null, tracker = null;
		String creative = null;
		if (sOrcaCoreMap.containsKey(sceneid)) {
			SceneInfo tempSceneInfo = sOrcaCoreMap.get(sceneid);
			rp = tempSceneInfo.getRp();
			creative = tempSceneInfo.getCreative();
			tracker = tempSceneInfo.getVideo();
			_site = tempSceneInfo.getSite();
		}
		
		HttpUtil.request((byte) 0, "https://deliver.api.example/v10/show",
				ParamsUtil.getShowParams(sceneid, rp, Integer.parseInt(creative), tracker, _site, showtype, optionalData), new ResponseHandler(mContext, false){

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);

				String responseString = new String(responseBody);
				try {

					JSONObject jobj = new JSONObject(responseString);
					String status = jobj.getString("status");
					String errorCode = jobj.getString("errorCode");
					String errorMessage = jobj.getString("errorMessage");

					if (status != null && status.equals("OK")) {
						if (errorCode.equals(String.valueOf(0))) {
							DebugTools.d(TAG, "sendShow SUCCESS");
							
							// Starts the stay-time clock read by sendReviewPageStayTime(); it
							// starts only when the server accepts the show.
							OrcaPreference.putLong("eventinfo", System.currentTimeMillis());
						} else {
							String logText = "status = " + status + ", errorMessage = " + errorMessage;
							DebugTools.d(TAG, logText);
						}
					} else if (status != null && status.equals("NG")) {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					} else {
						DebugTools.e(TAG, "status is null or invalid");
					}

				} catch (JSONException e) {
					DebugTools.e(TAG, "Got JSONException.", e);
				}

			}
		});
	}
	
	/*
	 * 動画トラッキングの送信
	 */
	public void sendVideoTracking(int ev, int position) throws UnsupportedEncodingException {
		String rp = null, tracker = null;
		if (sOrcaCoreMap.containsKey(sCurrentSceneId)) {
			SceneInfo tempSceneInfo = sOrcaCoreMap.get(sCurrentSceneId);
			rp = tempSceneInfo.getRp();
			tracker = tempSceneInfo.getVideo();
		}
		
		HttpUtil.request((byte) 0, "https://deliver.api.example/v10/vTrack",
				ParamsUtil.getVideoTrackingParams(sCurrentSceneId, rp, tracker, ev, position), new ResponseHandler(mContext, false){

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {
				super.onSuccess(statusCode, responseBody);

				String responseString = new String(responseBody);
				try {

					JSONObject jobj = new JSONObject(responseString);
					String status = jobj.getString("status");
					String errorCode = jobj.getString("errorCode");
					String errorMessage = jobj.getString("errorMessage");

					if (status != null && status.equals("OK")) {
						if (errorCode.equals(String.valueOf(0))) {
							DebugTools.d(TAG, "sendVideoTracking SUCCESS");
						} else {
							String logText = "status = " + status + ", errorMessage = " + errorMessage;
							DebugTools.d(TAG, logText);
						}
					} else if (status != null && status.equals("NG")) {
						String logText = "status = " + status + ", errorMessage = " + errorMessage;
						DebugTools.d(TAG, logText);
					} else {
						DebugTools.e(TAG, "status is null or invalid");
					}

				} catch (JSONException e) {
					DebugTools.e(TAG, "Got JSONException.", e);
				}

			}
		});
	}
	
	public FloatParams getFloatParams() {
		return mFloatParams;
	}

	public String getRequestSceneId() {
		return mRequestSceneIds;
	}
	
	public Drawable getIconDrawable() {
		return mIconDrawable;
	}
	
	public void setIconDrawable(Drawable drawable) {
		mIconDrawable = drawable;
	}
	
	public String getIconHash() {
		return mIconHash;
	}
	
	public void setIconHash(String hash) {
		mIconHash = hash;
	}
	
	/**
	 * Passes null coordinates; the overload below boxes the given ints, and FloatParams receives
	 * both.
	 */
	public void showFloatIcon(String pageId, String sceneIds, String level, String experience, String character, String optionalData) {
		showFloatIconImpl(pageId, sceneIds, level, experience, character, optionalData, null, null);
	}
	
	public void showFloatIcon(String pageId, String sceneIds, String level, String experience, String character, String optionalData, int iconX, int iconY){
		showFloatIconImpl(pageId, sceneIds, level, experience, character, optionalData, iconX, iconY);
	}
	
	/**
	 * Runs only when overlays are allowed; mRequestSceneIds and the resume mode are reset even if
	 * configure has not completed. bmode defaults to 3 when init never stored it, and values other
	 * than 2, 3 or 4 stop here. An empty page id or scene ids clears the intent and only hides the
	 * icon; otherwise a background thread fills mFloatParams under the lock and starts the request
	 * chain.
	 */
	private void showFloatIconImpl(String pageId, String sceneIds, String level, String experience, String character, String optionalData, Integer iconX, Integer iconY){
		if(canDrawOverLay()) {
			DebugTools.d(TAG, "[showFloatIcon] pageId = " + pageId + ":sceneId = " + sceneIds);

			mRequestSceneIds = sceneIds;
			shouldResume = 0;//reset resume

			if(Constants.IS_SET_CONFIGURE == false) {
				DebugTools.d(TAG, "configure has not been Called");
			} else {
				int bmode = OrcaPreference.getInt("bmode", 3);
				if (bmode != 2 && bmode != 3 && bmode != 4) { //対象外のフローティングアイコンの場合は、処理を終了する
					DebugTools.d(TAG, "can not execute. button mode is built-in");
					return;
				}
				
				if(Tools.isServiceRunning(mContext, FloatService.class)) {
					DebugTools.d(TAG, "Hide Float Icon");
					// Stops the running service using the intent from the previous call, before
					// that intent is replaced below.
					mContext.stopService(mFloatingIntent);
				}

				if ((TextUtils.isEmpty(pageId) || (TextUtils.isEmpty(sceneIds)))) {
					mFloatingIntent = null;
				} else {
					mFloatingIntent = new Intent(mContext.getApplicationContext(), FloatService.class);
					new Thread(new Runnable(){
						@Override
						public void run(){
							synchronized (OrcaCore.lock) {
								try {
									mFloatParams.setAll(pageId, sceneIds, level, experience, character, optionalData, iconX, iconY);
									showFloatIcon(mFloatParams);
								} catch (Exception e) {
									DebugTools.e(TAG, "Got Exception Show Float Icon", e);
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
			}
		}
	}

	/**
	 * Chains the requests: page info, then on success the page id is stored and scene info
	 * requested, and only when that succeeds (or onCache is called) is the service started.
	 * Failures are only logged, so the icon stays hidden.
	 */
	public void showFloatIcon(final FloatParams params) throws UnsupportedEncodingException {
		sendPageInfo(params.getPageId(), new GetRpListener() {
				public void onSuccess() {
					try {
						OrcaPreference.putString("pageid", params.getPageId());
						getRecommendPage(params.getSceneIds(), params.getPageId(),
								params.getUserLevel(), params.getUserExperience(), params.getUserCharacter(), params.getOptionalData(), new GetRpListener() {
									public void onSuccess() {
										DebugTools.d(TAG, "[onSuccess] Show Float Icon");
										startService(); 
									}
									public void onCache() {
										DebugTools.d(TAG, "[onCache] Show Float Icon");
										startService();
									}
									public void onFailure() {}});
					} catch (Exception e) {
						DebugTools.e(TAG, "Got Exception Show Float Icon");
					}
				}
				public void onFailure() {
					DebugTools.d(TAG, "[onFailure] Show Float Icon");
				}
				public void onCache() {
				}
			});
	}

	/**
	 * Starts FloatService with the current intent unless it is already running.
	 */
	public void startService() {
		if(!Tools.isServiceRunning(mContext, FloatService.class)) {
			mContext.startService(mFloatingIntent);
		}
	}
	
	public Point getPoint(){
		return point;
	}

	public void setPoint(Point point){
		this.point = point;
	}
	
	/**
	 * レビュー閲覧履歴をファイルに追記する
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public void writeSD2ReviewHistory() {
		try {
			if (Build.VERSION.SDK_INT >= MASHMALLOW_SDK) {
				int permissionCheck = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			
			String path = Tools.getAppRootDir(mContext, "/Orca/") + OrcaCore.getInstance().getSpApplicationId() + ".his";
			String site = null, creative = null;
			
			if (OrcaCore.getInstance().getOrcaCoreMap().containsKey(OrcaCore.getInstance().getCurrentSceneId())) {
				SceneInfo sceneInfoTmp = OrcaCore.getInstance().getOrcaCoreMap().get(OrcaCore.getInstance().getCurrentSceneId());
				site = sceneInfoTmp.getSite();
				creative = sceneInfoTmp.getCreative();
			}

			// Each record begins with a newline, so a new file starts with an empty line.
			String str = "\n"+OrcaCore.getInstance().getCurrentSceneId()+","+site+","+creative+","+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

			FileUtil.writeFileText(path, str, true);
			
			DebugTools.d(TAG, "review history : " + str);
		} catch (Exception e) {
			DebugTools.e(TAG, "Got exception write to file.", e);
		}
	}
	
	public int getMiddlewareType() {
		return middlewareType;
	}

	public void setMiddlewareType(int middlewareType) {
		this.middlewareType = middlewareType;
	}

	public Boolean getMultiSceneFlg() {
		return multiSceneFlg;
	}
	
	public HashMap<String, SceneInfo> getOrcaCoreMap() {
		return sOrcaCoreMap;
	}
	
	/**
	 * Reads one field of the current scene by key name; an unknown key or an uncached current
	 * scene returns "".
	 */
	public String getSceneInfoFromHashMap(String key) {
		String text = "";
		if (sOrcaCoreMap.containsKey(sCurrentSceneId)) {
			SceneInfo tempSceneInfo = sOrcaCoreMap.get(sCurrentSceneId);
			if (key.equals("scene")) {
				text = tempSceneInfo.getScene();
			} else if (key.equals("rp")) {
				text = tempSceneInfo.getRp();
			} else if (key.equals("creative")) {
				text = tempSceneInfo.getCreative();
			} else if (key.equals("site")) {
				text = tempSceneInfo.getSite();
			} else if (key.equals("hcontents")) {
				text = tempSceneInfo.getHcontents();
			} else if (key.equals("vcontents")) {
				text = tempSceneInfo.getVcontents();
			} else if (key.equals("scontents")) {
				text = tempSceneInfo.getScontents();
			} else if (key.equals("review")) {
				text = tempSceneInfo.getReview();
			} else if (key.equals("rcontents")) {
				text = tempSceneInfo.getRcontents();
			} else if (key.equals("expire")) {
				text = tempSceneInfo.getExpire();
			} else if (key.equals("visited")) {
				text = tempSceneInfo.getVisited();
			} else if (key.equals("header")) {
				text = tempSceneInfo.getHeader();
			}
		}
		
		DebugTools.d(TAG, "[getSceneInfoFromHashMap] value = " + text);
		return text;
	}
	
	/**
	 * Strips ASCII and full-width spaces, splits on "|" and joins the rp values of the cached
	 * scenes only. With s1 and s3 cached, "s1 | s2|s3" gives "rp1|rp3", where rp1 and rp3 are
	 * their rp values.
	 */
	public String getRpIdsFromCache(String sceneIds) {
		StringBuffer rpIds = new StringBuffer();
		StringTokenizer st_ = new StringTokenizer(sceneIds.replace(" ", "").replace("　", ""), "|");
		while(st_.hasMoreTokens()){
			String sceneIdTmp = st_.nextToken();
			if (sOrcaCoreMap.containsKey(sceneIdTmp)) {
				SceneInfo tempSceneInfo = sOrcaCoreMap.get(sceneIdTmp);
				SceneInfo tempSceneInfo2 = sOrcaCoreMap.get(sceneIdTmp);
				if (rpIds.length() > 0) {
					rpIds.append("|");
				}
				rpIds.append(tempSceneInfo2.getRp());
			}
		}
		return rpIds.toString();
	}

	/**
	 * A value of 2 makes the next resume() restart the floating service without sending init
	 * again.
	 */
	public void setShouldResume(int shouldResume) {
		OrcaCore.shouldResume = shouldResume;
	}

	public String getPrePageId() {
		return sPrePageId;
	}

	public void setPrePageId(String prePageId) {
		OrcaCore.sPrePageId = prePageId;
	}
}
