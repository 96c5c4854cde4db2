/*
 * Three static wrappers over InformationApi. Each draws a sequence number, returns a
 * SakashoAPICallContext built from it, and passes InformationApi a CallbackAdapter carrying the
 * same number and the caller's listeners. Arguments are forwarded without checks.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;

/**
 * ゲーム提供者からのお知らせ情報を取得するためのメソッドを提供する.
 * 
 */
public class SakashoInformation {

    /**
     * お知らせ情報を取得
     * @param pageStart 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInformation(int pageStart, int itemsPerPage,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This is a paged listing: pageStart and itemsPerPage go straight to getInformationPage,
        // so zero or negative values are not caught here.
        unnamed.InformationApi.getInformationPage(pageStart, itemsPerPage, callback);
        
        return context;
    }

    /**
     * 引数で指定したお知らせ情報を取得する
     * @param informationId お知らせ情報のID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInformationRecord(int informationId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This fetches one entry by int ID, whereas getInformationRecords below takes string IDs.
        unnamed.InformationApi.getInformation(informationId, callback);
        
        return context;
    }

    /**
     * 指定したIDのお知らせ情報を取得する
     * @param informationIds お知らせ情報のID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInformationRecords(String[] informationIds,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The string IDs are sent together as keys to getInformationByKeys in one request under
        // one sequence number. A null or empty array is not rejected here.
        unnamed.InformationApi.getInformationByKeys(informationIds, callback);

        return context;
    }
    
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private SakashoInformation() {
    }
    
}
