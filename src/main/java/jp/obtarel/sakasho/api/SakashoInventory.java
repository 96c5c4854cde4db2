/*
 * Static wrappers over InventoryApi for listing inventories, fetching them by ID and receiving
 * virtual currency from them. Each method draws a sequence number, returns a SakashoAPICallContext
 * holding it, and gives InventoryApi a CallbackAdapter with the same number and the caller's
 * listeners. getInventories first unpacks a SakashoInventoryCriteria and is the only method here
 * that rejects input.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;

/**
 * インベントリ関連のメソッドを提供する
 * ユーザが所持している、バーチャルアイテムやバーチャル通貨などの一覧を取得
 */
public class SakashoInventory {

    /**
     * ユーザに関連するインベントリのリストを取得する.
     * @param pageStart 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param searchCriteria 検索条件
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInventories(int pageStart, int itemsPerPage,
            SakashoInventoryCriteria searchCriteria,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // A null criteria is answered with ILLEGAL_ARGUMENT through the adapter, and the context
        // is returned without calling InventoryApi. To request no filtering, pass new
        // SakashoInventoryCriteria() instead of null.
        if (searchCriteria == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return context;
        }
        // Unset fields keep their defaults: onlyUnreceived is false, type is InventoryType.ALL
        // (-1) and types is null.
        boolean onlyUnreceived = searchCriteria.getOnlyUnreceived();
        int type = searchCriteria.getType();
        int[] types = searchCriteria.getTypes();
        // type and types are both sent. For example, a criteria with only setTypes(new int[]{100,
        // 105}) still sends type -1 alongside the array, and how the two combine is left to
        // InventoryApi.
        unnamed.InventoryApi.getInventories(pageStart, itemsPerPage, onlyUnreceived,
                type, types, callback);
        
        return context;
    }

    /**
     * 引数に指定されたインベントリIDに対応するインベントリの内容を取得.
     * @param inventoryIds インベントリのID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInventoryRecords(long[] inventoryIds,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();

        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The IDs here are long, unlike the int IDs used by the other wrappers, and all of them go
        // to getInventoriesByIds in one request.
        unnamed.InventoryApi.getInventoriesByIds(inventoryIds, callback);

        return context;
    }

    /**
     * インベントリからバーチャル通貨を受け取る.
     * @param inventoryIds インベントリのID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext receiveVirtualCurrencyFromInventory(
            long[] inventoryIds, SakashoSystem.OnSuccess responseListener,
            SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();

        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // Receiving is carried out by updateInventories on the given IDs, which take the same
        // long[] form as in getInventoryRecords. No check is made here on null or empty arrays.
        unnamed.InventoryApi.updateInventories(inventoryIds, callback);

        return context;
    }
    
    /**
     * インベントリのタイプ
     */
    public static class InventoryType {
        /**
         * インベントリのタイプをフィルタしない
         */
        public static final int ALL = -1;
        
        /**
         * 通常の課金アイテム
         */
        public static final int PURCHASED = 100;
        /**
         * ログインボーナス
         */
        public static final int GIVEN_AS_LOGIN_BONUS = 105;
        /**
         * 招待報酬
         */
        public static final int REWARD_FOR_INVITATION = 106;
        /**
         * 実績報酬
         */
        public static final int GIVEN_AS_ACHIEVEMENT = 109;
        /**
         * 仮想通貨消費アイテム
         */
        public static final int PURCHASED_WITH_VC = 108;
        /**
         * クローズドベータテスト報酬
         */
        public static final int GIVEN_AS_CBT_INCENTIVE = 110;
        /**
         * ランキング報酬
         */
        public static final int GIVEN_AS_RANKING_REWARD = 111;
        /**
         * ステップアップガチャアイテム
         */
        public static final int GIVEN_AS_STEP_UP_LOT = 113;
    }
    
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private SakashoInventory() {
    }
    
}
