/*
 * Forwards step-up lot requests to StepUpLotApi. There are two detail queries taking an id and two
 * int positions, a list call with no arguments, and a purchase call. Each draws one sequence
 * number, uses it for both the returned context and the CallbackAdapter, and passes the remaining
 * arguments through unchanged.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.StepUpLotApi;

public class SakashoMultiVcStepUpLot {

	private SakashoMultiVcStepUpLot() {}

	public static SakashoAPICallContext
	getMultiVcStepUpLotDetail(String id, int startsWith, int startIndex, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		StepUpLotApi.getLotDetail(id, startsWith, startIndex, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * Takes the same arguments as getMultiVcStepUpLotDetail, but routes them to
	 * StepUpLotApi.getAssuredItemsDetail.
	 */
	public static SakashoAPICallContext
	getMultiVcStepUpLotDetailOnlyAssuredItems(String id, int startsWith, int startIndex, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		StepUpLotApi.getAssuredItemsDetail(id, startsWith, startIndex, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	public static SakashoAPICallContext
	getMultiVcStepUpLotRecords(SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		StepUpLotApi.listStepUpLots(new CallbackAdapter(callback, errback, seq));
		return ctx;
	}

	/**
	 * Forwards id, key and amount to StepUpLotApi.getStepUpLotItem; the amount is not checked
	 * here.
	 */
	public static SakashoAPICallContext
	purchase(String id, String key, int amount, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		final SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		StepUpLotApi.getStepUpLotItem(id, key, amount, new CallbackAdapter(callback, errback, seq));
		return ctx;
	}
}
