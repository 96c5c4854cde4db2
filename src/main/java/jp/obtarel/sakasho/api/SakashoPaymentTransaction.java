/*
 * Provides four transaction calls that never contact a server. Each one takes a sequence number,
 * returns a context built from it, and at once reports UNSUPPORTED_API_CALLED through a
 * CallbackAdapter that wraps the caller's callbacks. None of the arguments is read.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;

/**
 * 決済トランザクションに関する API。いずれも未対応エラーを通知する。
 */
public class SakashoPaymentTransaction {

	/**
	 * トランザクションのキャンセル(未対応)。常に未対応エラーを通知する。
	 */
	public static SakashoAPICallContext cancelTransaction(
			String transactionId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// The number is still consumed, so these calls advance the shared sequence like any real
		// request.
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError,
				id);
		// The error carries null as its extra detail; the context is returned after the error has
		// been handed to ErrorResponses.
		ErrorResponses.sendError(onSuccess2, ErrorCode2.UNSUPPORTED_API_CALLED, null);
		return context;
	}

	/**
	 * トランザクションのクローズ(未対応)。常に未対応エラーを通知する。
	 */
	public static SakashoAPICallContext closeTransaction(String transactionId,
			String itemCode, int price, String receipt,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError,
				id);
		// Identical to cancelTransaction: itemCode, price and receipt are ignored.
		ErrorResponses.sendError(onSuccess2, ErrorCode2.UNSUPPORTED_API_CALLED, null);
		return context;
	}

	/**
	 * 未クローズのトランザクションの取得(未対応)。常に未対応エラーを通知する。
	 */
	public static SakashoAPICallContext getUnclosedTransactions(String itemCode,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError,
				id);
		// itemCode is ignored; only the error is reported.
		ErrorResponses.sendError(onSuccess2, ErrorCode2.UNSUPPORTED_API_CALLED, null);
		return context;
	}

	/**
	 * 決済トランザクションのオープン(未対応)。常に未対応エラーを通知する。
	 */
	public static SakashoAPICallContext openTransaction(int currencyId,
			int productId, int quantity, String itemCode,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError,
				id);
		// The currency, product, quantity and itemCode arguments are all ignored.
		ErrorResponses.sendError(onSuccess2, ErrorCode2.UNSUPPORTED_API_CALLED, null);
		return context;
	}

	/**
	 * Private so the class cannot be instantiated; all its methods are static.
	 */
	private SakashoPaymentTransaction() {
	}
}
