/*
 * Forwards opinion requests to OpinionApi: one call fetches categories, and the other posts text
 * under a category id. Each shares a fresh sequence number between the returned context and the
 * CallbackAdapter.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.OpinionApi;

public class SakashoOpinion {

	private SakashoOpinion() {}

	public static SakashoAPICallContext
	getOpinionCategories(final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		OpinionApi.getCategories(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * The category id is a boxed Integer, so null can be passed through unchanged to
	 * OpinionApi.postMessage.
	 */
	public static SakashoAPICallContext
	postOpinion(final Integer opinionCategoryId, final String text,
			final SakashoSystem.OnSuccess callback, final SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		OpinionApi.postMessage(opinionCategoryId, text, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
