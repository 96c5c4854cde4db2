/*
 * Forwards blacklist operations to PlayerBlacklistApi. Each method takes a sequence number,
 * returns a context built from it, and passes the caller's callbacks wrapped with that same number
 * in a CallbackAdapter. Player ids and paging values are handed over without any checks here.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.PlayerBlacklistApi;

/**
 * ブラックリストに関する API を提供する。
 */
public class SakashoPlayerBlacklist {

	/**
	 * ブラックリストのプレイヤー追加を行う。
	 *
	 * @param playerIds
	 *            追加するプレイヤーのID
	 */
	public static SakashoAPICallContext addToBlacklist(int[] playerIds,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The player id array is forwarded unchanged; null or empty arrays are not caught here.
		PlayerBlacklistApi.addToBlacklist(playerIds, new CallbackAdapter(onSuccess, onError,
				id));
		return context;
	}

	/**
	 * ブラックリストに登録されているプレイヤーを返す。
	 *
	 * @param from
	 *            範囲の開始位置（0から）。
	 * @param howMany
	 *            最大取得数。
	 */
	public static SakashoAPICallContext getBlacklist(int from, int howMany,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// from and howMany pass through without range checks.
		PlayerBlacklistApi.getBlacklist(from, howMany, new CallbackAdapter(onSuccess,
				onError, id));
		return context;
	}

	/**
	 * プレイヤーがブラックリストに登録されているか否かを返す。
	 *
	 * @param playerId
	 *            ブラックリストに登録されているか調べるプレイヤーのID。
	 */
	public static SakashoAPICallContext isBlacklisted(int playerId,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Delegates to getBlacklistEntry for the one player id.
		PlayerBlacklistApi.getBlacklistEntry(playerId, new CallbackAdapter(onSuccess, onError,
				id));
		return context;
	}

	/**
	 * 指定したプレイヤーのブラックリストに登録されているか否かを返す。
	 *
	 * @param playerId
	 *            ブラックリストを調べる相手のプレイヤーID。
	 */
	public static SakashoAPICallContext isOnBlacklistOf(int playerId,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Delegates to getBlacklistedStatus, a different PlayerBlacklistApi call from the one
		// isBlacklisted uses.
		PlayerBlacklistApi.getBlacklistedStatus(playerId, new CallbackAdapter(onSuccess, onError,
				id));
		return context;
	}

	/**
	 * ブラックリストのプレイヤー削除を行う。
	 *
	 * @param playerIds
	 *            削除するプレイヤーのID
	 */
	public static SakashoAPICallContext removeFromBlacklist(int[] playerIds,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Forwards the ids to removeFromBlacklist just as addToBlacklist does for adding.
		PlayerBlacklistApi.removeFromBlacklist(playerIds, new CallbackAdapter(onSuccess, onError,
				id));
		return context;
	}

	/**
	 * Private so the class cannot be instantiated; all its methods are static.
	 */
	private SakashoPlayerBlacklist() {
	}
}
