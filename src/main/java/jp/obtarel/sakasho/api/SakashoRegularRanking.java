package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.RegularRankingApi;

/**
 * 定期ランキングAPI
 */
public class SakashoRegularRanking {
	
    /**
     * 定期ランキングの取得時に使用するソート順を表す定数値です。
     */
	public static class RankingOrder {
	    /**
	     * ソート順：なし
	     */
		public static final int NONE = 0;
		
	    /**
	     * ソート順：レコードID昇順
	     */
		public static final int TARGET_ID_ASC = 1;
		
	    /**
	     * ソート順：レコードID降順
	     */
		public static final int TARGET_ID_DESC = 2;
	}
	
	/**
	 * 定期ランキングのカテゴリ名の一覧を取得します。
	 *
	 * @param offset 取得のオフセット
	 * @param limit 取得数
	 * @param success 成功時のコールバック
	 * @param error 失敗時のコールバック
	 * @return APIの実行を管理するためのコンテキスト
	 */
	public static SakashoAPICallContext getRegularRankingCategories(int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		// The sequence number pairs this context with the callback that delivers the categories.
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext( seqNum );
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		// Offset and limit are not range-checked here.
		RegularRankingApi.getRegularRankingCategories(offset, limit, callback);
		
		return context;
	}

	/**
	 * 指定カテゴリにおける対象周辺のランキング順位を取得します。
	 *
	 * @param key ランキングキー
	 * @param category 検索するカテゴリ
	 * @param before 対象のレコードから上位に表示するユーザーの数
	 * @param after 対象のレコードから下位に表示するユーザーの数
	 * @param order 取得のソート順
	 * @param success 成功時のコールバック
	 * @param error 失敗時のコールバック
	 * @return APIの実行を管理するためのコンテキスト
	 */
	public static SakashoAPICallContext getRegularRankingRanksAroundTarget(String key,
            String category,
            int before,
            int after,
            Integer order,
            SakashoSystem.OnSuccess success,
            SakashoSystem.OnError error) {
		// The order is a boxed Integer, so null is allowed here, unlike the int order in
		// getRegularRankings.
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext( seqNum );
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		// Before and after keep their declared order, unlike SakashoRanking.getRanksAroundSelf.
		RegularRankingApi.getAroundRegularRanking(key, category,before,after,order, callback);
		
		return context;
	}
	
	/**
	 * 指定したランキングキーとカテゴリの上位ユーザーを取得します。
	 * 
	 * @param key ランキングキー
	 * @param category 検索するカテゴリ
	 * @param offset 取得のオフセット
	 * @param limit 取得数
	 * @param success 成功時のコールバック
	 * @param error 失敗時のコールバック
	 * @return APIの実行を管理するためのコンテキスト
	 */
	public static SakashoAPICallContext getRegularRankingTopRanks( String key, String category, int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		// No sort order is sent for the top ranks by category.
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext( seqNum );
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		RegularRankingApi.getRegularRankingByCategory(key, category, offset, limit, callback);
		
		return context;
	}
	
	/**
	 * 指定したランキングキーのランキング情報を取得します。ソート順は{@link RankingOrder#NONE}です。
	 * 
	 * @param key ランキングキー
	 * @param offset 取得のオフセット
	 * @param limit 取得数
	 * @param success 成功時のコールバック
	 * @param error 失敗時のコールバック
	 * @return APIの実行を管理するためのコンテキスト
	 */
	public static SakashoAPICallContext getRegularRankings( String key, int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		// Delegates with RankingOrder.NONE (0) as the default order.
		return getRegularRankings(key, RankingOrder.NONE, offset, limit, success, error);
	}


	/**
	 * 指定したランキングキーのランキング情報を取得します。
	 * 
	 * @param key ランキングキー
	 * @param order 取得のソート順 ({@link RankingOrder}の値)
	 * @param offset 取得のオフセット
	 * @param limit 取得数
	 * @param success 成功時のコールバック
	 * @param error 失敗時のコールバック
	 * @return APIの実行を管理するためのコンテキスト
	 */
	public static SakashoAPICallContext getRegularRankings( String key, int order, int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
		// The order should be a RankingOrder constant, but any int is sent as given.
		int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext context = new SakashoAPICallContext( seqNum );
		CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
		RegularRankingApi.getRegularRanking(key, order, offset, limit, callback);
		
		return context;
	}
	
	/**
	 * インスタンス化を防ぎます。
	 *
	 * @hide
	 */
	private SakashoRegularRanking() {
	}
}
