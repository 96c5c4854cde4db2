package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;

/**
 * アイテムセット関連のメソッドを提供する.
 * 
 */
public class SakashoItemSet {

    /**
     * 指定したアイテムセットのアイテムリストを取得.
     * @param itemsetIdOrName アイテムセットのIDまたは設定名
     * @param pageStart 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getItemSetRecord(String itemsetIdOrName,
            int pageStart, int itemsPerPage,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // itemsetIdOrName can be either an ID or a configured name. It goes through as a string
        // without being checked or converted.
        unnamed.ItemSetApi.getItems(itemsetIdOrName, pageStart, itemsPerPage, callback);
        
        return context;
    }

    /**
     * 指定したアイテムセットの確定アイテムリストを取得.
     * @param itemsetIdOrName アイテムセットのIDまたは設定名
     * @param pageStart 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getItemSetRecordOnlyAssuredItems(String itemsetIdOrName,
            int pageStart, int itemsPerPage,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This mirrors getItemSetRecord but calls getAssuredItems, which returns only the
        // guaranteed items.
        unnamed.ItemSetApi.getAssuredItems(itemsetIdOrName, pageStart, itemsPerPage, callback);
        
        return context;
    }
    
    private SakashoItemSet() {
    }
}
