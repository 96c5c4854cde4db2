/*
 * Wraps PlatformPayment calls behind static methods with the same shape: take a sequence number,
 * build a context from it, wrap the caller's callbacks and that number in a CallbackAdapter, and
 * delegate. The PlatformPayment method reached often differs from the public name, so a maintainer
 * should follow the delegate call rather than the name. No argument is checked here.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.PlatformPayment;

/**
 * プラットフォーム決済に関する API を提供する。
 */
public class SakashoPlatformPayment {

	/**
	 * 定期購入の継続ボーナスを受け取る
	 */
	public static SakashoAPICallContext claimSubscriptionContinuationBonus(
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Delegates to getSubscriptionContinuationBonus with only the adapter.
		PlatformPayment.getSubscriptionContinuationBonus(new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 決済履歴を取得する。
	 *
	 * @param offset 取得するデータのオフセットを指定。
	 * @param limit 取得上限数。
	 */
	public static SakashoAPICallContext getPaymentHistories(int offset, int limit,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// offset and limit are forwarded unchanged, with no range check.
		PlatformPayment.getPaymentHistory(offset, limit, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * プロダクト情報を取得する。
	 *
	 * @param itemCodes
	 *            情報を取得するプロダクトの itemCode。
	 */
	public static SakashoAPICallContext getProducts(String itemCodes,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The itemCodes string is passed to PlatformPayment.verifyPurchase as is.
		PlatformPayment.verifyPurchase(itemCodes, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 購入数を取得する。
	 *
	 * @param itemCode 購入数を取得するプロダクトの itemCode
	 */
	public static SakashoAPICallContext getPurchaseCount(String itemCode,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Forwards the single itemCode to getPurchasedCount.
		PlatformPayment.getPurchasedCount(itemCode, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 定期購入者のステータスを取得する
	 */
	public static SakashoAPICallContext getSubscriptionStatuses(SakashoSystem.OnSuccess onSuccess,
			SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Reaches PlatformPayment.reportUnavailable; no status query is issued from this method.
		PlatformPayment.reportUnavailable(new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * プロダクトを購入する。
	 *
	 * @param itemCode
	 *            プロダクトの itemCode を渡して使う。
	 */
	public static SakashoAPICallContext purchase(String itemCode,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Delegates to PlatformPayment.syncPurchase with the itemCode.
		PlatformPayment.syncPurchase(itemCode, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 未完了の購入に対して復帰処理を実施する。
	 */
	public static SakashoAPICallContext recover(SakashoSystem.OnSuccess onSuccess,
			SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Reaches PlatformPayment.restorePurchases with only the adapter.
		PlatformPayment.restorePurchases(new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * Private so the class cannot be instantiated; all its methods are static.
	 */
	private SakashoPlatformPayment() {
	}
}
