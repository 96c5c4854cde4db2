/*
 * Exposes static payment calls that each take the next sequence number, wrap the caller's success
 * and error callbacks with that number in a CallbackAdapter, and hand the request to
 * PaymentClient. The method returns a SakashoAPICallContext built from the same number, so the
 * context and the callbacks of one call share an id. Only the two product queries check an
 * argument: a null criteria is reported through the adapter as ILLEGAL_ARGUMENT and PaymentClient
 * is not called. The nested constants group the currency and product-type codes.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.PaymentClient;

/**
 * 課金に関する API を提供する．
 */
public class SakashoPayment {

	/**
	 * 購入済み数量を取得する。
	 *
	 * @param productIds プロダクト ID リスト
	 */
	public static SakashoAPICallContext getBoughtQuantity(int[] productIds,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Each request method below repeats these steps in this order: take a fresh number, build
		// the context from it, and give the same number to the adapter before delegating.
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The id array is forwarded as is; nothing here checks it for null or for being empty.
		PaymentClient.getBoughtQuantity(productIds, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * グループ化された課金アイテムの購入数を取得する
	 *
	 * @param productIds プロダクト ID リスト
	 */
	public static SakashoAPICallContext getGroupedProductBoughtCount(
			int[] productIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Reaches PaymentClient's by-group query rather than the one getBoughtQuantity uses.
		PaymentClient.getProductsBoughtQuantityByGroup(productIds, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}
	/**
	 * プレイヤーのボックスくじ情報を取得する。
	 *
	 * @param productId プロダクト ID
	 */
	public static SakashoAPICallContext getLotBoxForPlayer(int productId,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Delegates to getPlayerBox with the product id and no other data.
		PaymentClient.getPlayerBox(productId, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * ボックスくじのマスタ情報を取得する。
	 *
	 * @param productId
	 *            プロダクト ID。
	 */
	public static SakashoAPICallContext getLotBoxMaster(int productId,
			int fateId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// fateId has no Javadoc entry but is forwarded unchanged as the second argument.
		PaymentClient.getLotProductBoxMaster(productId, fateId, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 決済履歴のリストを取得する。
	 *
	 * @param cursor カーソル
	 */
	public static SakashoAPICallContext getPayments(String cursor,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The cursor string is passed through unchecked, null included.
		PaymentClient.getPaymentByCursor(cursor, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 課金プロダクトを取得する
	 *
	 * @param criteria 検索条件
	 * @param from 0 始まりのインデックス
	 * @param howMany 取得個数
	 */
	public static SakashoAPICallContext getProducts(SakashoProductCriteria criteria,
			int from, int howMany, SakashoSystem.OnSuccess onSuccess,
			SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The adapter is built before the null check so that the error below goes out through the
		// caller's callbacks under this call's id.
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError,
				id);
		// A null criteria is reported as ILLEGAL_ARGUMENT instead of letting
		// criteria.getCurrencyId() throw; the context is still returned and no request is sent.
		if (criteria == null) {
			ErrorResponses.sendError(onSuccess2, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return context;
		}
		// The four criteria values are read in this order; from and howMany are not range-checked
		// here.
		PaymentClient.getProducts(criteria.getCurrencyId(), criteria.getLabel(),
				criteria.getProductType(), criteria.getMasterGroupName(),
				from, howMany, onSuccess2);
		return context;
	}
	/**
	 * アイテムセット詳細付きで課金プロダクトを取得する
	 *
	 * @param criteria 検索条件
	 * @param from 0 始まりのインデックス
	 * @param howMany 取得個数
	 */
	public static SakashoAPICallContext getProductsWithItemSetDetail(SakashoProductCriteria criteria,
			int from, int howMany, SakashoSystem.OnSuccess onSuccess,
			SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		CallbackAdapter onSuccess2 = new CallbackAdapter(onSuccess, onError,
				id);
		// Same null guard as getProducts; the two methods differ only in the PaymentClient query
		// they reach.
		if (criteria == null) {
			ErrorResponses.sendError(onSuccess2, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return context;
		}
		PaymentClient.getProductsWithItemSetDetail(criteria.getCurrencyId(), criteria.getLabel(),
				criteria.getProductType(), criteria.getMasterGroupName(),
				from, howMany, onSuccess2);
		return context;
	}

		/**
	 * 課金処理の状況を確認する。
	 */
	public static SakashoAPICallContext getPurchasingStatus(
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Reaches PaymentClient.restoreConsumables; the adapter is the only argument sent.
		PaymentClient.restoreConsumables(new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 通貨ごとの購入残制限数を取得する。
	 *
	 * @param currencyIds 通貨 ID リスト
	 */
	public static SakashoAPICallContext getRemainingForCurrencyIds(
			int[] currencyIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The currency ids are forwarded to getVirtualCurrencyBalances unchanged.
		PaymentClient.getVirtualCurrencyBalances(currencyIds, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * トランザクションIDを指定してステータスを取得する。
	 */
	public static SakashoAPICallContext getTransactionState(
			int[] transactionIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The transaction ids go to getSakashoTransactionStates unchanged.
		PaymentClient.getSakashoTransactionStates(transactionIds, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 仮想通貨残高情報を所持期限付きで取得する。
	 *
	 * @param currencyIds 通貨IDリスト。
	 */
	public static SakashoAPICallContext getVirtualCurrencyBalancesWithExpiredAt(
			int[] currencyIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Forwards the currency ids to getBalancesWithExpiredAt.
		PaymentClient.getBalancesWithExpiredAt(currencyIds, new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 課金プロダクトを購入する。
	 *
	 * @param currencyId 通貨 ID
	 * @param productId 課金プロダクト ID
	 * @param quantity 購入数
	 */
	public static SakashoAPICallContext purchase(int currencyId, int productId, int quantity,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// PaymentClient.purchase takes productId, quantity, currencyId in that order, while this
		// method takes currencyId first; since all three are int, mixing them up would still
		// compile and send the wrong values.
		PaymentClient.purchase(productId, quantity, currencyId,
				new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 課金プロダクトを購入して保存する。
	 *
	 * @param currencyId 通貨 ID
	 * @param productId 課金プロダクト ID
	 * @param quantity 購入数
	 */
	public static SakashoAPICallContext purchaseAndSave(int currencyId, int productId, int quantity,
			String[] followNames, String itemCode, boolean saveFlag,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Uses the same reordering as purchase, then adds followNames, itemCode and saveFlag as
		// given.
		PaymentClient.consumeWithSavedData(productId, quantity, currencyId, followNames, itemCode, saveFlag,
				new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * 購入処理のリカバリを実施させる。
	 */
	public static SakashoAPICallContext recover(SakashoSystem.OnSuccess onSuccess,
			SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// Reaches PaymentClient.restoreSubscriptions with only the adapter.
		PaymentClient.restoreSubscriptions(new CallbackAdapter(onSuccess, onError, id));
		return context;
	}

	/**
	 * プレイヤーのボックスくじをアップグレードする。
	 *
	 * @param productId プロダクト ID
	 */
	public static SakashoAPICallContext upgradeLotBoxForPlayer(int productId,
			SakashoSystem.OnSuccess onSucces, SakashoSystem.OnError onError) {
		int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext(id);
		// The success callback arrives here as onSucces and is wrapped like the others.
		PaymentClient.upgradePlayerBox(productId, new CallbackAdapter(onSucces, onError, id));
		return context;
	}

	/**
	 * 保存用フラグを true として
	 * {@link #purchaseAndSave(int, int, int, String[], String, boolean, SakashoSystem.OnSuccess, SakashoSystem.OnError)}
	 * を呼ぶ。
	 *
	 * @param currencyId 通貨 ID
	 * @param productId 課金プロダクト ID
	 * @param quantity 購入数
	 */
	public static SakashoAPICallContext purchaseAndSave(int currencyId, int productId, int quantity,
			String[] followNames, String itemCode,
			SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Fixes saveFlag to true and otherwise forwards every argument to the eight-argument
		// overload, so that overload is the only path to PaymentClient.consumeWithSavedData.
		return purchaseAndSave(currencyId, productId, quantity, followNames, itemCode, true, onSuccess, onError);
	}

	/**
	 * Private so the class cannot be instantiated; all its API methods are static.
	 */
	private SakashoPayment() {
	}

	/**
	 * 購入成功時に呼ばれる。
	 */
	public interface OnPurchaseSuccess {
		void onSuccess(int[] extraClosedTransactions);
	}

	/**
	 * 購入がキャンセルされた時に呼ばれる。
	 */
	public interface OnPurchaseCancel {
		void onCancel();
	}

	/**
	 * 通貨 ID の定数値集合。
	 */
	public static class CurrencyId {
		/**
		 * アプリ内課金。
		 */
		public static final int IN_APP = 2;
		/**
		 * モバコイン。
		 */
		public static final int MOBACOIN = 1;
	}

	/**
	 * プロダクトの種類の定数値集合。
	 */
	public static class ProductType {
		/** 汎用プロダクト */
		public static final int GENERIC = 0;
		/** ボックスくじプロダクト */
		public static final int BOX_LOT = 1;
		/** 通常くじプロダクト */
		public static final int NORMAL_LOT = 2;
		/** 権利プロダクト */
		public static final int RIGHT = 3;
	}
}
