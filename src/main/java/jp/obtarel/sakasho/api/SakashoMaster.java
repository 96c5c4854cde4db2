/*
 * Forwards master data requests to MasterApi. Each request gets a fresh sequence number, shared by
 * the returned SakashoAPICallContext and the CallbackAdapter around the caller's handlers. The two
 * getDistributionSchedules overloads meet in requestDistributionSchedules. It takes a boxed
 * Integer, so the no-id overload can pass null while the int overload autoboxes its id.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.MasterApi;

/**
 * Sakashoのマスタデータ機能を扱うクラスです
 */
public class SakashoMaster {

	private SakashoMaster() {}

	/**
	 * Uses Integer rather than int because null here means no schedule id, and
	 * MasterApi.getSchedules receives the value as is.
	 */
	private static SakashoAPICallContext
	requestDistributionSchedules(Integer scheduleId, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterApi.getSchedules(scheduleId, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getDistributionSchedules(SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		// Passes null for the id, a value the int overload below can never produce.
		return requestDistributionSchedules(null, callback, errback);
	}

	public static SakashoAPICallContext
	getMasterRecord(final String name,
			final int id, final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterApi.getMasterSingle(name, id, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getMasterRecords(
		final String name,
		final int[] ids,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterApi.getMastersMultiple(name, ids, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getMasters(
		final String[] ids,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterApi.getMastersByIds(ids, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * The glob string and flag are forwarded untouched to MasterApi.searchMasters.
	 */
	public static SakashoAPICallContext
	getMastersWithGlob(
		final String glob,
		final boolean flag,
		final SakashoSystem.OnSuccess callback,
		final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterApi.searchMasters(glob, flag, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getDistributionSchedules(int scheduleId, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		// The int is boxed on the call, so for example 5 reaches MasterApi.getSchedules as Integer
		// 5, never as null.
		return requestDistributionSchedules(scheduleId, callback, errback);
	}
}
