/*
 * Forwards a purchase count and price index to NormalLotRequests.purchaseNormalLot, tagging the
 * request with a fresh sequence number shared by the returned context and the CallbackAdapter.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.NormalLotRequests;

public class SakashoNormalLotProduct {

	private SakashoNormalLotProduct() {}

	public static SakashoAPICallContext
	getNormalLotItems(int purchaseNum, int priceIndex,
			SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		NormalLotRequests.purchaseNormalLot(purchaseNum, priceIndex, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
