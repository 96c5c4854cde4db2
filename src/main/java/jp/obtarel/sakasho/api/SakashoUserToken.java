/*
 * Exposes static entry points for device activation, creating players through several sign-in
 * routes, status checks, and debug-only access to the user token and device name, all delegating
 * to TokenManager. Most methods draw a fresh sequence number from the core SakashoSystem, wrap it
 * in the returned SakashoAPICallContext and pass the same number in a CallbackAdapter with the
 * caller's OnSuccess and OnError. Results therefore arrive only through those callbacks.
 * getUserToken and getDeviceName use 0 instead and act only in a debug build, and setUserToken and
 * setDeviceName are debug-only setters with no callbacks. Overloads without doOpenStore forward
 * false, while the cancel and clear methods call TokenManager directly and return nothing.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.TokenManager;

/**
 * プレイヤーアカウントの作成と認証に関するAPIを公開します。
 */
public class SakashoUserToken {

	/**
	 * 端末をアクティベートするAPIです。<br>
	 *
     * @param onSuccess
	 *            端末のアクティベーションAPIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            端末のアクティベーションAPIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 端末のアクティベーションAPI
	 */
	public static SakashoAPICallContext activateDevice(OnSuccess onSuccess, OnError onError)
	{
		// The number is drawn first so that the returned context and the adapter hold the same
		// value.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// Activation takes no input beyond the callbacks. The outcome is reported only through
		// onSuccess or onError.
		TokenManager.activateDevice(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * 端末のログインデータをクリアし、ログを記録するAPIです。<br>
	 *
	 * @param onSuccess
	 *            ログインデータのクリアAPIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            ログインデータのクリアAPIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return ログインデータのクリアAPI
	 */
	public static SakashoAPICallContext clearDeviceLoginDataWithLog(OnSuccess onSuccess, OnError onError) {
		// This method issues TokenManager.clearDeviceLoginData. Any clearing or logging happens inside
		// that call, not in this method.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		// Unlike clearDeviceLoginData further down, which calls TokenManager.clearLogin and
		// returns nothing, this variant returns a context and reports through callbacks.
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TokenManager.clearDeviceLoginData(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Holds two negative int codes, -1 and -2, that sit apart from the 0 to 2 codes in
	 * PlayerStatus below.
	 */
	public static class PlayerAccountStatus
	{
		/** サーバーへのアクセス不可ステータス。 */
		public static final int SERVER_ACCESS_DENY = -1;

		/** 掲示板サーバーへのアクセス不可ステータス。 */
		public static final int BBS_SERVER_ACCESS_DENY = -2;
	}

	/**
	 * プレイヤーアカウントを作成します。<br>
	 *
	 * @param onSuccess
	 *            プレイヤーアカウント作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            プレイヤーアカウント作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return プレイヤーアカウント作成API。
	 */
	public static SakashoAPICallContext createPlayer(OnSuccess onSuccess, OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// Plain player creation goes through requestPlayerToken. The sign-in variants below use
		// other TokenManager calls.
		TokenManager.requestPlayerToken(new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * プレイヤーアカウントのステータスを取得します。<br>
	 *
	 * @param onSuccess
	 *            プレイヤーアカウントのステータス取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            プレイヤーアカウントのステータス取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return プレイヤーアカウントのステータス取得API
	 */
	public static SakashoAPICallContext getPlayerStatus(OnSuccess onSuccess, OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// checkStatus receives only the adapter. Any status value arrives as the onSuccess message
		// string.
		TokenManager.checkStatus(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * ユーザートークンを設定します。<br>
	 * デバッグビルドでのみ動作します。
	 *
	 * @param ownerId
	 *            ユーザートークンを設定する対象です。
	 * @param userToken
	 *            ユーザートークンです。
	 */
	public static void setUserToken(String ownerId, String userToken) {
		// In a non-debug build the call does nothing: nothing is stored and no error is raised, so
		// callers cannot tell it was ignored.
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			// The token is passed first and the owner id second, which is the reverse of this
			// method's parameter order.
			TokenManager.storeUserToken(userToken, ownerId);
		}
	}

	/**
	 * ユーザートークンを取得します。<br>
	 * デバッグビルドでのみ動作します。
	 *
	 * @param userToken
	 *            ユーザートークンを取得する対象です。
	 * @param onSuccess
	 *            ユーザートークンの取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            ユーザートークンの取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return ユーザートークンの取得API
	 */
	public static SakashoAPICallContext getUserToken(String userToken, OnSuccess onSuccess, OnError onError) {
		// The context is built with 0 before the debug check and is returned on both branches. The
		// facade's cancelAPICall returns false for 0 without recording anything, so this call
		// cannot be cancelled through it.
		SakashoAPICallContext context = new SakashoAPICallContext(0);
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			// The adapter also gets 0, so it matches the returned context and not a fresh sequence
			// number.
			TokenManager.getUserToken(userToken, new CallbackAdapter(onSuccess, onError, 0));
		}
		// Outside a debug build neither callback is handed to anything, so the caller gets a
		// context but this method never arranges a reply.
		return context;
	}

	/**
	 * デバイスネームを設定します。<br>
	 * デバッグビルドでのみ動作します。
	 *
	 * @param ownerId
	 *            デバイスネームを設定する対象です。
	 * @param deviceName
	 *            デバイスネームです。
	 */
	public static void setDeviceName(String ownerId, String deviceName) {
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			// As with setUserToken, the value comes before the owner id, the reverse of the
			// parameters, and the store happens only in a debug build.
			TokenManager.storeDeviceName(deviceName, ownerId);
		}
	}

	/**
	 * デバイスネームを取得します。<br>
	 * デバッグビルドでのみ動作します。
	 *
	 * @param ownerId
	 *            デバイスネームを取得する対象です。
	 * @param onSuccess
	 *            デバイスネームの取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            デバイスネームの取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return デバイスネームの取得API
	 */
	public static SakashoAPICallContext getDeviceName(String ownerId, OnSuccess onSuccess, OnError onError) {
		// Uses the same 0 context as getUserToken, so cancelAPICall refuses it here as well.
		SakashoAPICallContext context = new SakashoAPICallContext(0);
		if (jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			// In a release build this line is skipped and onSuccess and onError are dropped
			// unused.
			TokenManager.getDeviceName(ownerId, new CallbackAdapter(onSuccess, onError, 0));
		}
		return context;
	}

	/**
	 * Google連携によってプレイヤーアカウントを作成します。<br>
	 *
	 * @param onSuccess
	 *            Google連携によってプレイヤーアカウントを作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Google連携によってプレイヤーアカウントを作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Google連携によってプレイヤーアカウントを作成API
	 */
	public static SakashoAPICallContext createPlayerFromGoogle(boolean doOpenStore,
															   OnSuccess onSuccess,
															   OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The Google route calls TokenManager.createPlayer and passes doOpenStore through
		// unchanged.
		TokenManager.createPlayer(doOpenStore, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * GameCenter連携によってプレイヤーアカウントを作成します。
	 *
	 * @param onSuccess
	 *            GameCenter連携してアクティブプレイヤーアカウントを作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            GameCenter連携してアクティブプレイヤーアカウントを作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return GameCenter連携してアクティブプレイヤーアカウントを作成API
	 */
	public static SakashoAPICallContext createPlayerFromGameCenter(boolean doOpenStore,
																   OnSuccess onSuccess,
																   OnError onError) {
		// doOpenStore is accepted but not passed on: Game Center is not offered here, and the call
		// answers UNSUPPORTED_API_CALLED, as the bridge's does.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		// Even an unsupported route still consumes a sequence number and returns a normal context,
		// so callers treat it like any other call.
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TokenManager.failUnsupportedA(new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * Apple連携によってプレイヤーアカウントを作成します。
	 *
	 * @param onSuccess
	 *            APPLE連携してアクティブプレイヤーアカウントを作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            APPLE連携してアクティブプレイヤーアカウントを作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return APPLE連携してアクティブプレイヤーアカウントを作成API
	 */
	public static SakashoAPICallContext createPlayerFromApple(boolean doOpenStore,
															  OnSuccess onSuccess,
															  OnError onError) {
		// doOpenStore is accepted but not passed on here either: UNSUPPORTED_API_CALLED, as the
		// bridge answers.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		// Like the method above, this draws a real number and builds an adapter before the request
		// is issued.
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TokenManager.failUnsupportedB(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Twitter連携によってプレイヤーアカウントの作成をするAPIです。<br>
	 *
	 * @param doOpenStore
	 *            渡されるURLをブラウザで開くかどうか。
	 * @param onSuccess
	 *            Twitter連携によってプレイヤーアカウントの作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter連携によってプレイヤーアカウントの作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter連携によってプレイヤーアカウントの作成API
	 */
	public static SakashoAPICallContext createPlayerFromTwitter(boolean doOpenStore,
																OnSuccess onSuccess,
																OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// With doOpenStore given, this overload calls TokenManager.loginWithGoogle. The overload
		// without it uses the same call with false.
		TokenManager.loginWithGoogle(doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Facebookのアクセストークンによってプレイヤーアカウントの作成をするAPIです。<br>
	 *
	 * @param token
	 *            アクセストークン
	 * @param doOpenStore
	 *            レスポンスにurlが存在した場合にブラウザ起動するか
	 * @param onSuccess
	 *            Facebook連携によってプレイヤーアカウントの作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Facebook連携によってプレイヤーアカウントの作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Facebook連携によってプレイヤーアカウントの作成API
	 */
	public static SakashoAPICallContext createPlayerFromFacebookToken(String token,
																	  boolean doOpenStore,
																	  OnSuccess onSuccess,
																	  OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);

		// The Facebook access token is passed first, then doOpenStore. The two-callback overload
		// further down passes false instead.
		TokenManager.facebookLogin(token, doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	public static SakashoAPICallContext createPlayerFromLine(boolean doOpenStore,
															 OnSuccess onSuccess,
															 OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// LINE creation goes through loginWithLineSession, and doOpenStore is forwarded unchanged.
		TokenManager.loginWithLineSession(doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	public static SakashoAPICallContext createPlayerFromTwitter(OnSuccess onSuccess,
																OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// This is the same as the doOpenStore overload above, called with false, and it also goes
		// through loginWithGoogle.
		TokenManager.loginWithGoogle(false, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Facebook連携によってプレイヤーアカウントの作成をするAPIです。<br>
	 *
	 * @param doOpenStore
	 *            レスポンスにurlが存在した場合にブラウザ起動するか
	 * @param onSuccess
	 *            Facebook連携によってプレイヤーアカウントの作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Facebook連携によってプレイヤーアカウントの作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Facebook連携によってプレイヤーアカウントの作成API
	 */
	public static SakashoAPICallContext createPlayerFromFacebook(boolean doOpenStore,
																 OnSuccess onSuccess,
																 OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The session-based Facebook route uses loginWithFacebookSession, unlike
		// createPlayerFromFacebookToken, which uses facebookLogin with an explicit token.
		TokenManager.loginWithFacebookSession(doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Facebook連携によってプレイヤーアカウントの作成をするAPIです。<br>
	 *
	 *
	 * @param onSuccess
	 *            Facebook連携によってプレイヤーアカウントの作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Facebook連携によってプレイヤーアカウントの作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 *
	 * @return Facebook連携によってプレイヤーアカウントの作成API
	 */
	public static SakashoAPICallContext createPlayerFromFacebook(OnSuccess onSuccess,
																 OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// This matches the overload above with doOpenStore fixed at false.
		TokenManager.loginWithFacebookSession(false, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	public static SakashoAPICallContext createPlayerFromLine(OnSuccess onSuccess,
															 OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// This matches the LINE overload with doOpenStore, with that flag fixed at false.
		TokenManager.loginWithLineSession(false, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	public static SakashoAPICallContext createPlayerFromFacebookToken(String token,
																	  OnSuccess onSuccess,
																	  OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// This matches the token overload above with doOpenStore fixed at false.
		TokenManager.facebookLogin(token, false, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * 指定プレイヤーIDとPassphraseによってデバイス引き継ぎをするAPIです。<br>
	 *
	 * @param accountId
	 *            引き継ぎ元のプレイヤーID
	 * @param passphrase
	 *            サーバー側で登録されたPassphrase
	 * @param doOpenStore
	 *            ブラウザが開くかどうか。
	 * @param onSuccess
	 *            デバイス引き継ぎAPIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            デバイス引き継ぎAPIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return デバイス引き継ぎAPI
	 */
	public static SakashoAPICallContext createPlayerFromPassphraseWithPlayerId(int accountId,
																			   String passphrase,
																			   boolean doOpenStore,
																			   OnSuccess onSuccess,
																			   OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// accountId is an int and passphrase a String, and both are forwarded without any range,
		// null or empty check in this method.
		TokenManager.passphraseLogin(accountId, passphrase, doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * 指定プレイヤーIDとPassphraseによってデバイス引き継ぎをするAPIです。<br>
	 *
	 * @param accountId
	 *            引き継ぎ元のプレイヤーID
	 * @param passphrase
	 *            サーバー側で登録されたPassphrase
	 * @param onSuccess
	 *            デバイス引き継ぎAPIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            デバイス引き継ぎAPIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return デバイス引き継ぎAPI
	 */
	public static SakashoAPICallContext createPlayerFromPassphraseWithPlayerId(int accountId,
																			   String passphrase,
																			   OnSuccess onSuccess,
																			   OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// This delegates to passphraseLogin exactly as the overload above does, with doOpenStore
		// fixed at false.
		TokenManager.passphraseLogin(accountId, passphrase, false, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * ブラウザを利用したApple連携によってプレイヤーアカウントの作成をするAPIです。<br>
	 *
	 * @param doOpenStore
	 *            渡されるURLをブラウザで開くかどうか。
	 * @param onSuccess
	 *            Apple連携によってプレイヤーアカウントの作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Apple連携によってプレイヤーアカウントの作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Apple連携によってプレイヤーアカウントの作成API
	 */
	public static SakashoAPICallContext createPlayerFromAppleWithBrowser(boolean doOpenStore,
																		 OnSuccess onSuccess,
																		 OnError onError) {
		// doOpenStore is forwarded as keepOtherPlayerDevices to the browser sign-in.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// Despite its name this goes through loginWithDeviceLink, and only the flag and the
		// adapter are passed.
		TokenManager.loginWithDeviceLink(doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Facebook認証ページのURLを取得します。<br>
	 *
	 *
	 * @param onSuccess
	 *            Facebook認証ページのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Facebook認証ページのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 *
	 * @return Facebook認証ページのURL取得API
	 */
	public static SakashoAPICallContext getFacebookAuthenticateUrl(boolean doOpenStore,
																   OnSuccess onSuccess,
																   OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The Facebook URL request uses loginWithFacebookLink, the link form, not the session form
		// used for creation.
		TokenManager.loginWithFacebookLink(doOpenStore, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * LINE認証ページのURLを取得します。<br>
	 *
	 *
	 * @param onSuccess
	 *            LINE認証ページのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            LINE認証ページのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 *
	 * @return LINE認証ページのURL取得API
	 */
	public static SakashoAPICallContext getLineAuthenticateUrl(boolean doOpenStore,
															   OnSuccess onSuccess,
															   OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The LINE URL request uses loginWithLineLink and forwards doOpenStore unchanged.
		TokenManager.loginWithLineLink(doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	public static SakashoAPICallContext getTwitterAuthenticateUrl(boolean doOpenStore,
																  OnSuccess onSuccess,
																  OnError onError) {
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The URL request goes through loginWithGoogleLink, the link form of the same call that
		// createPlayerFromTwitter uses.
		TokenManager.loginWithGoogleLink(doOpenStore, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * プレイヤーを切り替えるAPIです。
	 *
	 * @param userGroup
	 *            切り替え先の指定
	 * @param onSuccess
	 *            プレイヤーの切り替えAPIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            プレイヤーの切り替えAPIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return プレイヤーの切り替えAPI
	 */
	public static SakashoAPICallContext switchPlayer(int userGroup,
													 OnSuccess onSuccess,
													 OnError onError)
	{
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// userGroup goes to debugSwitchPlayer as given. Unlike the setters above, this method
		// makes no isDebugBuild check itself.
		TokenManager.debugSwitchPlayer(userGroup, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * 認証前のTwitter連携によるプレイヤー作成をキャンセルします。<br>
	 *
	 */
	public static void cancelCreatePlayerFromTwitterBeforeOauth()
	{
		// Each of the three cancel methods calls a different TokenManager method: prepareLogin,
		// clearCache or resetAll. None of them returns a context or uses callbacks, so there is no
		// completion signal.
		TokenManager.prepareLogin();
	}

	/**
	 * 認証前のFacebook連携によるプレイヤー作成をキャンセルします。<br>
	 *
	 */
	public static void cancelCreatePlayerFromFacebookBeforeOauth()
	{
		// Facebook cancellation maps to clearCache, with no arguments.
		TokenManager.clearCache();
	}

	/**
	 * 認証前のLINE連携によるプレイヤー作成をキャンセルします。<br>
	 *
	 */
	public static void cancelCreatePlayerFromLineBeforeOauth()
	{
		// LINE cancellation maps to resetAll, with no arguments.
		TokenManager.resetAll();
	}

	/**
	 * 端末に保存しているログイン情報をクリアします。<br>
	 *
	 */
	public static void clearDeviceLoginData()
	{
		// This calls clearLogin directly, with no context or callbacks. Use
		// clearDeviceLoginDataWithLog when a reply is needed.
		TokenManager.clearLogin();
	}

	/**
	 * プレイヤー情報のステータスを表す静的クラスです。
	 */
	public static class PlayerStatus
	{
		/** プレイヤーが未作成の状態です。 */
		public static final  int PLAYER_NOT_CREATED_STATUS = 0;

		/** プレイヤーが作成済みの状態です。 */
		public static final  int PLAYER_CREATED_STATUS = 1;

		/** 作成済みのプレイヤーが引き継ぎされた状態です。 */
		public static final  int PLAYER_MIGRATED_STATUS = 2;
	}

	/**
	 * The private constructor stops instances from being made, because every member is static.
	 */
	private SakashoUserToken() {}
}
