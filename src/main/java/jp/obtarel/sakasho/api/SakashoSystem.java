package jp.obtarel.sakasho.api;

import android.app.Activity;

import unnamed.ApiVersion;
import unnamed.LoggerHolder;

/**
 * Public facade over jp.obtarel.sakasho.core.SakashoSystem; it also declares the OnSuccess and
 * OnError callbacks used by every API class.
 */
public class SakashoSystem {

	/**
	 * Called with a SakashoError when an API call fails.
	 */
	public static interface OnError {
		void onError(SakashoError sakashoError);
	}

	/**
	 * Called with the response body as a String when an API call succeeds.
	 */
	public static interface OnSuccess {
		void onSuccess(String message);
	}

	/**
	 * サーバー接続モードを示す列挙型です。
	 */
	public enum ServerMode {
		/** テスト用接続先。 */
		SANDBOX(0),

		/** 本番接続先。 */
		PRODUCTION(1),

		/**
		 * The reserved values sit outside 0 and 1; their meaning is not given here.
		 */
		_RESERVED0(1000),

		_RESERVED1(1001),

		_RESERVED2(2000),

		_RESERVED3(2001),

		_RESERVED4(10000),

		_RESERVED5(10001);

		private ServerMode(int v) {
			value = v;
		}

		/**
		 * Linear lookup by int value. An unmatched value returns null rather than throwing, so
		 * callers must check.
		 */
		public static ServerMode enumOf(int v) {
			for (ServerMode mode : ServerMode.values()) {
				if (mode.value == v) {
					return mode;
				}
			}
			return null;
		}

		/**
		 * This int, not the ordinal, is what initialize sends to the core.
		 */
		public final int asInt() {
			return value;
		}

		private int value;
	}

	private SakashoSystem() {}

	/**
	 * APIのシーケンス番号を入力して、APIをキャンセルできます。
	 *
	 * @param context
	 *            キャンセルするAPIのシーケンス番号。
	 * @return シーケンス番号が0以下の場合はfalseを返します。
	 */
	public static boolean cancelAPICall(int context) {
		// Sequence numbers of 0 or below are rejected. The debug-only token and device-name calls
		// use 0, so those calls can never be cancelled.
		if (context <= 0)
			return false;
		// Cancelling only records the number as pending; an answer already being delivered is not
		// stopped here.
		jp.obtarel.sakasho.core.SakashoSystem.addPendingRequest(context);
		return true;
	}

	/**
	 * APIを終了します。
	 */
	public static void finish() {
		jp.obtarel.sakasho.core.SakashoSystem.shutdown();
	}

	/**
	 * ビルドIDを返します。
	 *
	 * @return ビルドID
	 */
	public static String getBuildId() {
		return jp.obtarel.sakasho.core.SakashoSystem.getBuildId();
	}

	/**
	 * APIを初期化します。<br>
	 * 戻り値は初期化の成功判定になります。
	 *
	 * @param activity
	 *            現在動作しているActivity
	 * @param serverMode
	 *            接続モード
	 * @return 初期化成功時はtrue、初期化失敗時はfalseを返します。
	 */
	public static boolean initialize(Activity activity,
									 ServerMode serverMode,
									 String clientId,
									 String clientSecret) {
		// The four-argument form always uses ApiVersion.V1.
		return initialize(activity, serverMode, clientId, clientSecret, ApiVersion.V1);
	}

	/**
	 * 独自ロガーを設定します
	 *
	 * @param logger
	 *            独自ロガー
	 */
	public static void setLogger(SakashoLogger logger) {
		// A null logger is passed on as null instead of being wrapped in a LoggerHolder.
		jp.obtarel.sakasho.core.SakashoSystem.setPlatform(null != logger ? new LoggerHolder(logger) : null);
	}

	/**
	 * APIを初期化します。<br>
	 * 戻り値は初期化の成功判定になります。
	 *
	 * @param activity
	 *            現在動作しているActivity
	 * @param serverMode
	 *            接続モード
	 * @return 初期化成功時はtrue、初期化失敗時はfalseを返します。
	 */
	public static boolean initialize(Activity activity,
									 ServerMode serverMode,
									 String clientId,
									 String clientSecret,
									 ApiVersion version) {
		// serverMode must not be null, or asInt throws. The version string here must stay equal to
		// the one from getSDKVersionNumber.
		return jp.obtarel.sakasho.core.SakashoSystem.initialize(activity, "Java", "1.118.0", serverMode.asInt(), clientId, clientSecret, version.value);
	}

	/**
	 * 接続中のゲームIDを取得します。
	 *
	 * @return 接続中のゲームID
	 */
	public static String getConnectingGameId() {
		// The returned game ID is the core's user ID, the same value setActiveGameId stores.
		return jp.obtarel.sakasho.core.SakashoSystem.getUserId() ;
	}

	/**
	 * SDKのバージョン番号を取得します。
	 *
	 * @return SDKのバージョン番号
	 */
	public static String getSDKVersionNumber() {
		// Keep this in step with the literal passed in initialize.
		return "1.118.0";
	}

	/**
	 * APIのポーズ状態設定をします。<br>
	 * Activityのon pauseイベントなどのタイミングで、 本APIを呼び出します。
	 */
	public static void pause() {
		// Maps to the core's disable, so call it from the Activity's onPause.
		jp.obtarel.sakasho.core.SakashoSystem.disable();
	}

	/**
	 * APIのレジュメ状態設定をします。<br>
	 * Activityのon resumeイベントなどのタイミングで、 本APIを呼び出します。
	 */
	public static void resume() {
		// Maps to the core's enable, so call it from the Activity's onResume.
		jp.obtarel.sakasho.core.SakashoSystem.enable();
	}

	/**
	 * アクティブなゲームIDを設定します。
	 *
	 * @param userId
	 *            設定するID
	 */
	public static void setActiveGameId(String userId) {
		// The active game ID is stored as the core login user ID.
		jp.obtarel.sakasho.core.SakashoSystem.setLoginUserId(userId);
	}

}
