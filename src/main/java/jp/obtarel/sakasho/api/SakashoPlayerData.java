package jp.obtarel.sakasho.api;

import java.util.EnumSet;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.PlayerApi;

/**
 * プレイヤーデータ関連のメソッドを提供します。
 */
public class SakashoPlayerData{

    /**
     * デフォルト名の配列
     */
    public static final String[] DEFAULT_PLAYER_DATA_NAMES = {
        "base"
    };

    /**
     * デフォルト名
     */
    public static final String DEFAULT_PLAYER_DATA_NAME = "base";


    /**
     * プレイヤーデータをサーバーから削除します。
     *
     * @param dataNames 削除するデータ名の配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext deletePlayerData(
            String[] dataNames, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// A fresh sequence number is taken per call and shared by the returned context and the
    	// callback adapter, so the caller can match this context with the callback that later
    	// fires for it.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	// The context is built before the request is issued and is returned at once; the outcome
    	// arrives only through the success or error callback.
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The data names are forwarded unchanged; no check for null or empty arrays is made here.
        PlayerApi.deletePlayerData(dataNames, callback);
        return context;
    }


    /**
     * サーバーに保存されたプレイヤーデータを取得します。
     *
     * @param playerIds 対象のプレイヤーIDの配列
     * @param dataNames 対象のデータ名の配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getPlayerData(
            int[] playerIds, String[] dataNames, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Each call takes its own sequence number, so two overlapping requests never share a
    	// context.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // Player IDs and data names go through as given; pairing them or filtering them is left to
        // the callee.
        PlayerApi.getPlayers(playerIds, dataNames, callback);
        return context;
    }


    /**
     * サーバーに保存された自分のプレイヤーデータを取得します。
     *
     * @param dataNames 取得するデータ名の配列
     * @param loadInventory インベントリのロードを行う場合はtrue、行わない場合はfalse
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext loadPlayerData(
            String[] dataNames, boolean loadInventory, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The sequence number ties this context to the callback that reports the load result.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The loadInventory flag is passed as given; the three-argument overload always sends
        // false.
        PlayerApi.getPlayerDetail(dataNames, loadInventory, callback);
        return context;
    }


    /**
     * サーバーに保存された自分のプレイヤーデータを取得します。
     * インベントリのロードは行いません。
     *
     * @param dataNames 取得するデータ名の配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext loadPlayerData(
            String[] dataNames, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Same as the four-argument form with loadInventory fixed to false, so both overloads
    	// share one request path and sequence numbering.
    	return loadPlayerData(dataNames, false, success, error);
    }


    /**
     * 自分のプレイヤーデータをサーバーに保存します。
     *
     * @param names データ名の配列
     * @param key データキー
     * @param value データ値
     * @param itemIds アイテムIDの配列
     * @param idempotencyKey 冪等キー
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext savePlayerData(
            String[] names, String key, boolean value, long[] itemIds, String idempotencyKey, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// A new sequence number is drawn for every save, even when the same idempotency key is
    	// reused.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // A null idempotencyKey is passed through as is; the overload without a key relies on
        // this.
        PlayerApi.savePlayerData(names, key, value, itemIds, idempotencyKey, callback);
        return context;
    }


    /**
     * 自分のプレイヤーデータをサーバーに保存します。冪等キーは指定しません。
     *
     * @param names データ名の配列
     * @param key データキー
     * @param value データ値
     * @param itemIds アイテムIDの配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext savePlayerData(
            String[] names, String key, boolean value, long[] itemIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Delegates with a null idempotency key, so all save variants go through one path.
    	return savePlayerData(names, key, value, itemIds, null, success, error);
    }


    /**
     * 指定した条件でプレイヤーを検索します。
     *
     * @param criteria 条件を示すオブジェクト
     * @param fields レスポンス内に含める項目の配列
     * @param orders 出力の順序
     * @param offset 開始位置
     * @param limit 取得する上限数
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     *
     * {@code criteria}がnullの場合、失敗時のコールバックが呼び出されます。
     */
    public static SakashoAPICallContext searchForPlayer(SakashoPlayerCriteria criteria, String[] fields, EnumSet<SearchOrder> orders, int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The sequence number and context are created before validation, so even a rejected call
    	// returns a usable context.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
    	// A null criteria is reported through the error callback with ILLEGAL_ARGUMENT, not
    	// thrown, and no request is sent.
    	if( criteria == null ){
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        	// The context is still returned on this early exit so callers handle success and
        	// failure the same way.
        	return context;
    	}
        // Only the criteria's getters are read here, so later changes to the criteria object do
        // not affect this request.
        PlayerApi.searchPlayers(criteria.getKey(),
        		criteria.getEqualTo(),
        		criteria.getNumberFrom(),
        		criteria.getNumberTo(),
        		criteria.getStringStartsWith(),
        		criteria.getOnlyFriends(),
        		criteria.getExcludeAccountBan(),
        		fields,
        		SearchOrder.asInt(orders),
        		offset, limit,
        		callback);
        return context;
    }


    /**
     * 検索の順序
     */
    public enum SearchOrder{
    	/**
    	 * 順序なし
    	 */
        NONE(0),
    	/**
    	 * データキーの昇順
    	 */
        KEY_ASC(1),
    	/**
    	 * データキーの降順
    	 */
        KEY_DESC(2),
    	/**
    	 * 更新日時の昇順
    	 */
        UPDATED_AT_ASC(4),
    	/**
    	 * 更新日時の降順
    	 */
        UPDATED_AT_DESC(8);
        
        /**
         * Each constant except NONE has its own single bit (1, 2, 4, 8), so several orders can be
         * OR'ed into one int.
         */
        private int bitValue;
        
        SearchOrder(int i){
        	this.bitValue = i;
        }
        
        /**
         * Gives this constant's bit; NONE gives 0.
         */
        public final int asInt(){
        	return this.bitValue;
        }
        
        /**
         * 指定したビット表現からEnumを生成します。
         * 
         * @param bits ビット表現 
         * @return BitValueによって指定されたEnumの集合
         */
        public static EnumSet<SearchOrder> enumSetOf(int bits){
        	// Starts empty, so bits equal to 0 give an empty set, not a set holding NONE.
        	EnumSet<SearchOrder> result = EnumSet.noneOf(SearchOrder.class);
        	for(SearchOrder enumValue : values()){
        		// NONE has value 0, so this test is never true for it and NONE never appears in
        		// the result. Example: 9 gives KEY_ASC and UPDATED_AT_DESC.
        		if( ( enumValue.asInt() & bits ) > 0 ){
        			result.add(enumValue);
        		}
        	}
        	return result;
        }
        
        /**
         * 指定したEnumの集合からビット表現を生成します。
         * 
         * @param values Enumの集合
         * @return ビット表現 
         */
        public static int asInt(EnumSet<SearchOrder> values){
        	// A null or empty set is treated as "no order" and gives 0 rather than throwing.
        	if( values == null || values.isEmpty() ){
        		return NONE.asInt();
        	}
        	int result = 0;
        	// ORing makes duplicates harmless, and adding NONE changes nothing. Example:
        	// {KEY_DESC, UPDATED_AT_ASC} gives 2 | 4 = 6.
        	for( SearchOrder enumValue : values ){
        		result = result | enumValue.asInt();
        	}
        	return result;
        }
    }

    /**
     * インスタンス化を防ぎます。
     *
     * @hide
     */
    private SakashoPlayerData(){}
}
