/*
 * Issues player-counter reads and updates through PlayerCounterApi. Each method takes a sequence
 * number, returns a context built from it, and wraps the caller's callbacks with that number in a
 * CallbackAdapter. The two batch methods first reject a null array with ILLEGAL_ARGUMENT. They
 * then copy each public API object field by field into PlayerInfo or CounterUpdate before
 * delegating. The single-item methods forward their arguments unchanged.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.PlayerCounterApi;
import unnamed.PlayerInfo;
import unnamed.CounterUpdate;

/**
 * プレイヤーカウンタに対する操作をサポートする。
 */
public class SakashoPlayerCounter {

	/**
	 * プレイヤーカウンタのマスターリストを取得する。
	 *
	 * @param playerId 対象のプレイヤーID
	 * @param from 範囲の開始位置（0から）。
	 * @param howMany 最大取得数。
	 */
	public static SakashoAPICallContext getPlayerCounterMasters(Integer playerId,
			int from, int howMany, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// playerId is a boxed Integer and may be null; it is forwarded as is with from and
		// howMany.
		PlayerCounterApi.getPlayerCounterMasters(playerId, from, howMany, new CallbackAdapter(onSuccess,
				onError, id));
		return context;
	}

	/**
	 * プレイヤーカウンタの取得を行う。
	 */
	public static SakashoAPICallContext getPlayerCounters(String playerId, int[] playerCounterMasterNames,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The String player id and the int[] of master names are forwarded without conversion.
		PlayerCounterApi.getPlayerCounters(playerId, playerCounterMasterNames, new CallbackAdapter(
				onSuccess, onError, id));
		return context;
	}

        /**
	 * 複数プレイヤーのプレイヤーカウンタの取得を行う。
	 *
         * @param criterias 取得対象のプレイヤーID及びカウンターマスター名を設定したcriteria一覧
	 */
        public static SakashoAPICallContext getPlayersCounters(SakashoPlayerCounterCriteria[] criterias,
                                                               SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Built before the null check so that the rejection is delivered through the caller's
		// callbacks under this call's id.
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError, id);
                // A null array is reported as ILLEGAL_ARGUMENT and no request is sent.
                if (criterias == null) {
			ErrorResponses.sendError(onSuccess2, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return context;
                }
                // Sized to match the input; an empty criteria array yields an empty PlayerInfo
                // array, which is still sent.
                PlayerInfo[] playerInfoArray = new PlayerInfo[criterias.length];
                for (int i = 0 ; i < criterias.length; ++i) {
                    PlayerInfo info = new PlayerInfo();
                    // Elements are not null-checked, so a null entry throws NullPointerException
                    // out of this method before any request is sent.
                    info.playerId = criterias[i].playerId;
                    // Copies the array reference, not its contents, so the PlayerInfo shares the
                    // caller's names array.
                    info.playerCounterMasterNames = criterias[i].playerCounterMasterNames;
                    playerInfoArray[i] = info;
                }
                PlayerCounterApi.getPlayersCounters(playerInfoArray, onSuccess2);

		return context;
	}

	/**
	 * プレイヤーカウンタの更新を行う。
	 *
	 * @param playerCounterMasterName プレイヤーカウンタのマスタ名。
	 * @param playerId 対象のプレイヤーID
	 * @param countDelta カウンタの増分値
	 */
	public static SakashoAPICallContext updatePlayerCounter(String playerCounterMasterName, int playerId,
			int countDelta, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		PlayerCounterApi.updatePlayerCounter(playerCounterMasterName, playerId, countDelta,
				new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * プレイヤーカウンタの複数更新を行う。
	 *
	 * @param playerCounterInfo playerId, playerCounterMasterName, countDeltaの組み。
	 */
	public static SakashoAPICallContext updatePlayerCounters(SakashoPlayerCounterInfo[] playerCounterInfo,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError, id);
		// Same null-array rule as getPlayersCounters.
		if (playerCounterInfo == null) {
			ErrorResponses.sendError(onSuccess2, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return context;
		}
		// One CounterUpdate per input element, in the same order; for example, three infos become
		// three updates at indexes 0 to 2.
		CounterUpdate[] resultInfo = new CounterUpdate[playerCounterInfo.length];
		for (int i = 0 ; i < playerCounterInfo.length ; ++i) {
			CounterUpdate info = new CounterUpdate();
			// A null element throws NullPointerException here, before the request.
			info.playerId = playerCounterInfo[i].playerId;
			info.playerCounterMasterName = playerCounterInfo[i].playerCounterMasterName;
			info.countDelta = playerCounterInfo[i].countDelta;
			resultInfo[i] = info;
		}
		// The whole batch goes out as one call with the shared adapter.
		PlayerCounterApi.updatePlayerCounters(resultInfo, onSuccess2);
		return context;
	}

	/**
	 * Private so the class cannot be instantiated; all its methods are static.
	 */
	private SakashoPlayerCounter() {
	}
}
