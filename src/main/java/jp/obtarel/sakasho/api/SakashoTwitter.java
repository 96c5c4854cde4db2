package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.TwitterLinkage;

/**
 * Twitterアカウントとアクティブプレイヤーを連携したり解除したりするAPIを公開します。
 */
public class SakashoTwitter {

	/**
	 * Twitter認証後にプレイヤーアカウントを作成するAPIです。<br>
	 *
	 * @param onSuccess
	 *            Twitter認証後のプレイヤーアカウント作成APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter認証後のプレイヤーアカウント作成APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter認証後のプレイヤーアカウント作成API
	 */
	public static SakashoAPICallContext callCreatePlayerFromTwitterAfterOauthWithCallback(OnSuccess onSuccess, OnError onError) {
		// The sequence number c is shared by the returned context and the adapter, so
		// cancelAPICall(c) targets this request.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// All Twitter calls here go through TwitterLinkage, whatever its name suggests.
		TwitterLinkage.reportNotLinkable(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Twitter認証後にアクティブプレイヤーとTwitterを連携するAPIです。<br>
	 *
	 * @param onSuccess
	 *            Twitter認証後の連携APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter認証後の連携APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter認証後の連携API
	 */
	public static SakashoAPICallContext callLinkWithTwitterAfterOauthWithCallback(OnSuccess onSuccess, OnError onError) {
		// Same numbering pattern as the create call above.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TwitterLinkage.reportNotLoggedIn(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Twitter認証ページのURLを取得します。<br>
	 *
	 * @param callEachTime
	 *            常時呼び出すかどうか。
	 * @param onSuccess
	 *            Twitter認証ページのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter認証ページのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter認証ページのURL取得API
	 */
	public static SakashoAPICallContext getAuthenticateUrl(boolean callEachTime, OnSuccess onSuccess, OnError onError) {
		// callEachTime is forwarded unchanged as the overwrite flag.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TwitterLinkage.startLinkageWithData(callEachTime, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Twitterの連携状態を取得します。<br>
	 *
	 * @param onSuccess
	 *            Twitter連携状態取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter連携状態取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter連携状態取得API
	 */
	public static SakashoAPICallContext getTwitterLinkageStatus(OnSuccess onSuccess, OnError onError) {
		// Linkage status comes back through onSuccess as a String.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TwitterLinkage.fetchLinkageStatus(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Twitterとアクティブプレイヤーの連携をおこないます。<br>
	 *
	 * @param isDefault
	 *            デフォルト連携
	 * @param onSuccess
	 *            Twitter連携API発行時のレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter連携API発行時のエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter連携API発行
	 */
	public static SakashoAPICallContext linkWithTwitter(boolean isDefault, OnSuccess onSuccess, OnError onError) {
		// isDefault is forwarded unchanged as the overwrite flag.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TwitterLinkage.startLinkage(isDefault, new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Twitterとの連携を解除します。<br>
	 *
	 * @param onSuccess
	 *            Twitter連携解除APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Twitter連携解除APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Twitter連携解除API
	 */
	public static SakashoAPICallContext unlinkTwitter(OnSuccess onSuccess, OnError onError) {
		// Unlinking uses its own sequence number, so it can be cancelled apart from a link
		// request.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		TwitterLinkage.unlink(new CallbackAdapter(onSuccess, onError, c));
		return context;
	}

	/**
	 * Only static entry points exist, so no instance is ever made.
	 */
	private SakashoTwitter() {}

	/**
	 * Twitter認証後にプレイヤーアカウントを作成します。<br>
	 */
	public static void callCreatePlayerFromTwitterAfterOAuth() {
		// This callback-less form gets no sequence number or context, so it cannot be cancelled,
		// and its result is not reported to the caller here.
		TwitterLinkage.confirmLinkage();
	}

	/**
	 * Twitter認証後にアクティブプレイヤーとTwitterを連携します。<br>
	 */
	public static void callLinkWithTwitterAfterOAuth() {
		// Callback-less form of callLinkWithTwitterAfterOauthWithCallback; it also has no sequence
		// number.
		TwitterLinkage.updateLinkage();
	}

	/**
	 * 認証前のTwitter連携のキャンセルを通知するAPIです。<br>
	 */
	public static void cancelLinkWithTwitterBeforeOauth() {
		// Fire-and-forget; nothing is returned.
		TwitterLinkage.init();
	}

	/**
	 * コールバックの設定をクリアーします。<br>
	 *
	 */
	public static void clearCallback() {
		// Clears callbacks held inside TwitterLinkage; requests already issued through the callback
		// methods may lose their receivers.
		TwitterLinkage.dispose();
	}

}
