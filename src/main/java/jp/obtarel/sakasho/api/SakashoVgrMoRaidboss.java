package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.MoRaidbossApi;

/**
 * MOレイドボスのAPIを公開します。
 */
public class SakashoVgrMoRaidboss {
	/**
	 * MOレイドボスの攻撃APIです。<br>
	 *
	 * @param raidId
	 *            レイドID
	 * @param HP
	 *            HP
	 * @param turnNo
	 *            turnNo
	 * @param comment
	 *            コメント
	 * @param cards
	 *            使用カード
	 * @param items
	 *            使用アイテム
	 * @param card_1
	 *            カード1枚目
	 * @param card2
	 *            カード2枚目
	 * @param allAttack
	 *            allAttack
	 * @param onSuccess
	 *            MOレイドボスの攻撃APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            MOレイドボスの攻撃APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return MOレイドボスの攻撃API
	 */
	public static SakashoAPICallContext attackMoRaidbossAndSave(String raidId,
																int HP,
																int turnNo,
																String comment,
																String[] cards,
																String[] items,
																String card_1,
																String card2,
																boolean allAttack,
																OnSuccess onSuccess,
																OnError onError) {
		// The sequence number c is shared by the returned context and the adapter, so
		// cancelAPICall(c) targets this attack request.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// All nine values are passed in the declared order; the String and array arguments are not
		// checked here.
		MoRaidbossApi.attack(raidId, HP, turnNo, comment, cards, items, card_1, card2, allAttack, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * MOレイドボスの出現APIです。<br>
	 *
	 * @param areaIds
	 *            エリアID
	 * @param levels
	 *            レイドボスのレベル
	 * @param onSuccess
	 *            MOレイドボスの出現APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            MOレイドボスの出現APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return MOレイドボスの出現API
	 */
	public static SakashoAPICallContext encounterMoRaidbosses(String[] areaIds, int[] levels, OnSuccess onSuccess, OnError onError)
	{
		// The areaIds and levels arrays are forwarded as given, and their lengths are not compared
		// here.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The request goes to MoRaidbossApi.encounter with this call's sequence number.
		MoRaidbossApi.encounter(areaIds, levels, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * MOレイドボスの終了APIです。<br>
	 *
	 * @param cards
	 *            使用カード
	 * @param raidId
	 *            レイドID
	 * @param allAttack
	 *            allAttack
	 * @param comment
	 *            コメント
	 * @param onSuccess
	 *            MOレイドボスの終了APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            MOレイドボスの終了APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return MOレイドボスの終了API
	 */
	public static SakashoAPICallContext finishMoRaidbossAndSave(String[] cards,
																String raidId,
																boolean allAttack,
																String comment,
																OnSuccess onSuccess,
																OnError onError) {
		// The finish call has its own sequence number, separate from any earlier attack.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The argument order here (cards, raidId, allAttack, comment) differs from the attack
		// call, so keep it when editing.
		MoRaidbossApi.finish(cards, raidId, allAttack, comment, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * 戦闘結果確定APIです。<br>
	 *
	 * @param resultId
	 *            結果のID
	 * @param onSuccess
	 *            戦闘結果確定APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            戦闘結果確定APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 戦闘結果確定API
	 */
	public static SakashoAPICallContext fixResult(int resultId, OnSuccess onSuccess, OnError onError)
	{
		// resultId is an int and is forwarded unchanged to fixResult.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// The confirmation answer arrives only through the callbacks tied to c.
		MoRaidbossApi.fixResult(resultId, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * MOレイドボスの取得APIです。<br>
	 *
	 * @param raidbosses
	 *            レイドボス情報
	 * @param status
	 *            ステータス
	 * @param onSuccess
	 *            MOレイドボスの取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            MOレイドボスの取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return MOレイドボスの取得API
	 */
	public static SakashoAPICallContext getMoRaidbosses(String[] raidbosses, String[] status, OnSuccess onSuccess, OnError onError)
	{
		// Both filter arrays are forwarded as given; null or empty handling is left to
		// MoRaidbossApi.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		MoRaidbossApi.getMoRaidbosses(raidbosses, status, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * 自分のMOレイドボス取得APIです。<br>
	 *
	 * @param onSuccess
	 *            自分のMOレイドボス取得APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            自分のMOレイドボス取得APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return 自分のMOレイドボス取得API
	 */
	public static SakashoAPICallContext getMyMoRaidbosses(OnSuccess onSuccess, OnError onError)
	{
		// No arguments; the raid bosses are chosen for the current player inside MoRaidbossApi.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		MoRaidbossApi.getMyMoRaidbosses(new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * マルチプレイデータ登録APIです。<br>
	 *
	 * @param raidId
	 *            レイドID
	 * @param multiplayData
	 *            マルチプレイデータ
	 * @param onSuccess
	 *            マルチプレイデータ登録APIのレスポンス成功時に通信された情報を処理します。
	 * @param onError
	 *            マルチプレイデータ登録APIのエラーが起こった場合に要因を含む情報を処理します。
	 * @return マルチプレイデータ登録API
	 */
	public static SakashoAPICallContext setMultiplayData(int raidId,
														 String multiplayData,
														 OnSuccess onSuccess,
														 OnError onError)
	{
		// raidId is an int here but a String in the attack and finish calls.
		int c = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(c);
		// multiplayData is sent as an opaque string.
		MoRaidbossApi.setMultiplayData(raidId, multiplayData, new CallbackAdapter(onSuccess, onError,c));
		return context;
	}

	/**
	 * Only static entry points exist, so no instance is ever made.
	 */
	private SakashoVgrMoRaidboss() {}
}
