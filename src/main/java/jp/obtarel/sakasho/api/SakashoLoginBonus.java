/*
 * Forwards login bonus requests to LoginBonusApi. Every method draws one sequence number and
 * builds a SakashoAPICallContext with it. It wraps the caller's success and error handlers with
 * that number in a CallbackAdapter, passes all other arguments through unchanged, and returns the
 * context. No argument is checked here and no state is kept.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.LoginBonusApi;

/**
 * Sakashoのログインボーナス機能を扱うクラスです
 */
public class SakashoLoginBonus {
	private SakashoLoginBonus() {}

	/**
	 * All four query values are handed to LoginBonusApi.getLoginBonus in their given order, with
	 * no range or sign checks.
	 */
	public static SakashoAPICallContext
	getLoginBonusRecord(
		final int loginBonusId,
		boolean long_flag,
		final int resetCount,
		final int historyCount,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LoginBonusApi.getLoginBonus(
			loginBonusId, long_flag, resetCount, historyCount, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getLoginBonusStatuses(
		final int[] ids,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		// The ids array is passed as given, so a null or empty array reaches LoginBonusApi
		// unchanged.
		LoginBonusApi.getLoginBonusStatuses(ids, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getLoginBonuses(
		final int resetCount,
		final int historyCount,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LoginBonusApi.getLoginBonuses(resetCount, historyCount,
			new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * This no-argument overload calls claimLoginBonuses. The overload below takes an id array and
	 * calls claimLoginBonusesByIds instead, although both share the incrementLoginCount name.
	 */
	public static SakashoAPICallContext
	incrementLoginCount(
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LoginBonusApi.claimLoginBonuses(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	incrementLoginCount(
		final int[] loginBonusIds,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		LoginBonusApi.claimLoginBonusesByIds(loginBonusIds, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
