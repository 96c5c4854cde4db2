/*
 * Exposes static entry points that each start one support-site request through SssApi and return a
 * SakashoAPICallContext at once. Every method follows the same three steps. It draws a fresh
 * sequence number from the core SakashoSystem and wraps it in a context. It then issues the
 * matching SssApi call with a CallbackAdapter that carries the caller's OnSuccess and OnError
 * along with that same number. The shared number ties the returned context to the later callback,
 * and the facade's cancelAPICall takes such a number but refuses zero or below. The class keeps no
 * state, and arguments reach SssApi as given.
 */
package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.SssApi;

/**
 * 外部のサポートサイトを表示するためのAPIを公開します。
 */
public class SakashoSupportSite {
	/**
	 * サポートサイトを表示する場合用のURLをロケール情報とともに作成して取得します。
	 *
	 * @param language
	 *      言語
	 * @param timezone
	 *      タイムゾーン
	 * @param onSuccess
	 *      サポートサイトを表示する場合用のURLをロケール情報付きで取得するAPIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *      サポートサイトを表示する場合用のURLをロケール情報付きで取得するAPIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return サポートサイトを表示する場合用のURLをロケール情報付きで取得API
	 */
	public static SakashoAPICallContext buildUrl(String language,
												 String timezone,
												 OnSuccess onSuccess,
												 OnError onError) {
		// The number is drawn before anything else so that the context and the CallbackAdapter are
		// built from one value. Calling nextSequenceNumber a second time for the adapter would
		// give the two different numbers.
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		// The context only records the number. The URL or other response never comes back through
		// it.
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// Language and timezone go to getWithLocale exactly as passed. This method makes no null,
		// empty or format check.
		SssApi.getWithLocale(language, timezone, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		// The context is returned after the SssApi call has been issued. The result reaches the
		// caller only as a String message in onSuccess or a SakashoError in onError.
		return context;
	}

	/**
	 * 共通テンプレートの詳細取得用のUrlを取得します。<br>
	 *
	 * @param templatePath
	 *            テンプレートファイルのパス
	 * @param onSuccess
	 *            共通テンプレートの詳細取得用のUrlを取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            共通テンプレートの詳細取得用のUrlを取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 共通テンプレートの詳細取得用のUrlを取得
	 */
	public static SakashoAPICallContext getCommonTemplateURL(String templatePath,
															 OnSuccess onSuccess,
															 OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// templatePath is passed unchanged. getOriginalTemplateURL follows the same path but calls
		// getOriginalTemplate instead of getTemplate.
		SssApi.getTemplate(templatePath, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * 制約型プレイヤーデータを編集する場合用のURLを取得します。<br>
	 *
	 * @param playerSavedDataToken
	 *            プレイヤーセーブデータの参照と編集を可能にするトークン
	 * @param onSuccess
	 *            制約型プレイヤーデータを編集する場合用のURLを取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            制約型プレイヤーデータを編集する場合用のURLを取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 制約型プレイヤーデータを編集する場合用のURLを取得API
	 */
	public static SakashoAPICallContext getConstrainedPlayerDataEditURL(String playerSavedDataToken,
																		OnSuccess onSuccess,
																		OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// The save-data token is forwarded as is. Whether it is valid is decided beyond this
		// method.
		SssApi.editPlayerSavedData(playerSavedDataToken, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * 制約型プレイヤーデータのURLを取得します。<br>
	 *
	 * @param onSuccess
	 *            制約型プレイヤーデータのURLを取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            制約型プレイヤーデータのURLを取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 制約型プレイヤーデータのURLを取得API
	 */
	public static SakashoAPICallContext getConstrainedPlayerDataURL(OnSuccess onSuccess,
																	OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// The only argument besides the callbacks is the adapter, so the request is identified by
		// the call used, getPlayerSavedData.
		SssApi.getPlayerSavedData(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * ギルド掲示板スレッドのUrlを取得します。<br>
	 *
	 * @param onSuccess
	 *            ギルド掲示板スレッドのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            ギルド掲示板スレッドのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return ギルド掲示板スレッドのURL取得API
	 */
	public static SakashoAPICallContext getGuildBbsThreadURL(OnSuccess onSuccess,
															 OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// Takes no input besides the callbacks and calls getGuildThreads.
		SssApi.getGuildThreads(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * 記事詳細ページのURLを作成して取得します。<br>
	 *
	 * @param infoId
	 *            お知らせID
	 * @param onSuccess
	 *            記事詳細ページのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            記事詳細ページのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 記事詳細ページのURL取得API
	 */
	public static SakashoAPICallContext getInformationDetailURL(String infoId,
																OnSuccess onSuccess,
																OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// infoId is a String and is forwarded unchanged to getInformationDetail. A null or empty
		// id is not rejected here.
		SssApi.getInformationDetail(infoId, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * サポートサイトのトップ表示用のURLを作成して取得します。<br>
	 *
	 * @param onSuccess
	 *            サポートサイトのトップ表示用のURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            サポートサイトのトップ表示用のURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return サポートサイトのトップ表示用のURL取得API
	 */
	public static SakashoAPICallContext getInformationTopURL(OnSuccess onSuccess,
															 OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// The top-page URL is requested through getInformationTop. The plainer getInformationURL
		// below uses getInformation.
		SssApi.getInformationTop(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * お知らせのURLを作成して取得します。<br>
	 *
	 * @param onSuccess
	 *            お知らせのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            お知らせのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return お知らせのURL取得API
	 */
	public static SakashoAPICallContext getInformationURL(OnSuccess onSuccess,
														  OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// Same pattern as the methods above, with no parameters besides the callbacks.
		SssApi.getInformation(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * お問合せのURLを作成して取得します。<br>
	 *
	 * @param onSuccess
	 *            お問合せのURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            お問合せのURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return お問合せのURL取得API
	 */
	public static SakashoAPICallContext getInquiryURL(OnSuccess onSuccess,
													  OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// getInquiries serves the inquiry URL, and no arguments are added.
		SssApi.getInquiries(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * 言語とタイムゾーンを取得します。<br>
	 *
	 * @param onSuccess
	 *            言語とタイムゾーンの取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            言語とタイムゾーンの取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 言語とタイムゾーンの取得API
	 */
	public static SakashoAPICallContext getLocaleAndTimeZone(OnSuccess onSuccess,
															 OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// This is the read half of a pair. setLocaleAndTimeZone further down writes the same
		// settings through setLocalization.
		SssApi.getLocalization(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * ご意見ご要望のURLを作成して取得します。
	 *
	 * @param onSuccess
	 *            ご意見ご要望のURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            ご意見ご要望のURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return ご意見ご要望のURL取得API
	 */
	public static SakashoAPICallContext getOpinionURL(OnSuccess onSuccess,
													  OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// The opinion URL comes from getNewOpinion, and only the callback adapter is passed.
		SssApi.getNewOpinion(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * テンプレートの詳細取得用のUrlを取得します。<br>
	 *
	 * @param templatePath
	 *            テンプレートファイルのパス
	 * @param onSuccess
	 *            テンプレートの詳細取得用のUrlを取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            テンプレートの詳細取得用のUrlを取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return テンプレートの詳細取得用のUrlを取得API
	 */
	public static SakashoAPICallContext getOriginalTemplateURL(String templatePath,
															   OnSuccess onSuccess,
															   OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// Same as getCommonTemplateURL except that getOriginalTemplate receives the path.
		SssApi.getOriginalTemplate(templatePath, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * ゲーム内仮想通貨の残高情報を取得するURLを取得します。<br>
	 *
	 * @param currencyIds
	 *            仮想通貨ID
	 * @param onSuccess
	 *            ゲーム内仮想通貨の残高情報URL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            ゲーム内仮想通貨の残高情報URL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return ゲーム内仮想通貨の残高情報URL取得API
	 */
	public static SakashoAPICallContext getRemainingForCurrencyIdsURL(int[] currencyIds,
																	  OnSuccess onSuccess,
																	  OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// The int array is handed over as given. This method does not check for null, empty or
		// repeated ids.
		SssApi.getVirtualCurrencyBalances(currencyIds, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * Tokenを発行します。<br>
	 *
	 * @param onSuccess
	 *            Token発行APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            Token発行APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return Token発行API
	 */
	public static SakashoAPICallContext getToken(OnSuccess onSuccess,
												 OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// The token from getTemporaryToken is not kept here. It reaches the caller only through
		// the onSuccess message.
		SssApi.getTemporaryToken(new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * 違反報告を行うURLを作成して取得します。
	 *
	 * @param count
	 *            件数
	 * @param token
	 *            Token
	 * @param href
	 *            URL
	 * @param onSuccess
	 *            違反報告を行うURL取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            違反報告を行うURL取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 違反報告を行うURL取得API
	 */
	public static SakashoAPICallContext getViolationReportURL(int count,
															  String token,
															  String href,
															  OnSuccess onSuccess,
															  OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// count, token and href are forwarded in that order. count has no range check in this
		// method, so zero or a negative value goes through unchanged.
		SssApi.reportViolation(count, token, href, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * ロケール言語とタイムゾーンを登録します。<br>
	 *
	 * @param language
	 *            言語
	 * @param timezone
	 *            タイムゾーン
	 * @param onSuccess
	 *            言語とタイムゾーンの登録APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            言語とタイムゾーンの登録APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 言語とタイムゾーンの登録API
	 */
	public static SakashoAPICallContext setLocaleAndTimeZone(String language,
															 String timezone,
															 OnSuccess onSuccess,
															 OnError onError) {
		int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
		// language and timezone are passed in the same order as buildUrl passes them, but here
		// they go to setLocalization.
		SssApi.setLocalization(language, timezone, new CallbackAdapter(onSuccess, onError, sequenceNumber));
		return context;
	}

	/**
	 * The private constructor stops instances from being made, because every member is static.
	 */
	private SakashoSupportSite() {}
}
