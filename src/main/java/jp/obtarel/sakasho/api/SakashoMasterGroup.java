/*
 * Forwards master group requests to MasterGroupApi: one call fetches groups by an array of ids,
 * and the other lists them with no arguments. Each draws a sequence number, shares it between the
 * returned context and a CallbackAdapter around the caller's handlers, and returns the context.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.MasterGroupApi;

public class SakashoMasterGroup {

	private SakashoMasterGroup() {}

	public static SakashoAPICallContext
	getMasterGroupRecords(
			final String[] ids,
			final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback
	) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterGroupApi.getMasterGroupsByIds(ids, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
	
	public static SakashoAPICallContext
	getMasterGroups(final SakashoSystem.OnSuccess callback,
			final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		MasterGroupApi.listMasterGroups(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
