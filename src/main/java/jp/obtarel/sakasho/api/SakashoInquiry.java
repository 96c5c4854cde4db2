/*
 * Static wrappers that forward inquiry operations to InquiryRequests: listing, reading, counting,
 * posting and flagging inquiry responses. Each method draws a sequence number, returns a
 * SakashoAPICallContext holding it, and gives InquiryRequests a CallbackAdapter built from the
 * same number and the caller's listeners, so results reach the caller only through those
 * listeners. The nested State and SearchQuery classes hold the values meant for
 * setInquiryResponseStatus and getInquiryResponsesNumber, but neither method checks that its
 * argument is one of them.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;

/**
 * お問い合わせ関連のメソッドを提供する.
 * 
 */
public class SakashoInquiry {

    /**
     * お問い合わせ返信を削除する
     * @param inquiryResponseId お問い合わせ返信のID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext deleteInquiryResponse(int inquiryResponseId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This delegates to markInquiry with only the response ID. No state value is passed,
        // unlike setInquiryFlag in setInquiryResponseStatus.
        unnamed.InquiryRequests.markInquiry(inquiryResponseId, callback);
        
        return context;
    }

    /**
     * 個別のお問い合わせの詳細情報を取得する
     * @param inquiryId お問い合わせのID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInquiryResponse(int inquiryId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The ID is forwarded to getInquiry unchecked. This parameter is named as an inquiry ID,
        // while deleteInquiryResponse and setInquiryResponseStatus take inquiry response IDs.
        unnamed.InquiryRequests.getInquiry(inquiryId, callback);
        
        return context;
    }

    /**
     * ユーザのお問い合わせリストを取得.
     * @param pageStart 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInquiryResponses(int pageStart, int itemsPerPage,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The paging values pass through to getInquiryList without checks, so zero or negative
        // values are not caught here.
        unnamed.InquiryRequests.getInquiryList(pageStart, itemsPerPage, callback);
        
        return context;
    }

    /**
     * ユーザのお問い合わせへの返信の件数を取得
     * @param searchQuery 件数を取得するお問い合わせの状態(SearchQueryの定数)
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getInquiryResponsesNumber(String searchQuery,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // searchQuery is sent as a raw string to getNumReplies. Any text is forwarded, including
        // null or a misspelling of a SearchQuery constant such as "UNSEEN NOT DELETED".
        unnamed.InquiryRequests.getNumReplies(searchQuery, callback);
        
        return context;
    }

    /**
     * 新しいお問い合わせをサーバに送信する
     * @param inquiryName お問い合わせ方のハンドルネーム
     * @param inquiryBody お問い合わせ本文
     * @param inquiryCategory お問い合わせのカテゴリを指定(未設定可)
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext sendInquiry(String inquiryName, String inquiryBody,
            Integer inquiryCategory, SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // inquiryCategory is an Integer, so null can stand for no category. It is passed
        // unchanged, together with the name and body, to postInquiry.
        unnamed.InquiryRequests.postInquiry(inquiryName, inquiryBody, inquiryCategory, callback);
        
        return context;
    }

    /**
     * 既読フラグまたは未読フラグを付ける
     * @param inquiryResponseId お問い合わせ返信のID
     * @param state お問い合わせの状態を設定する
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext setInquiryResponseStatus(int inquiryResponseId, int state,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // state should be State.ALREADY_READ (1) or State.UNREAD (0), but any other int, for
        // example 2, is forwarded to setInquiryFlag unchanged.
        unnamed.InquiryRequests.setInquiryFlag(inquiryResponseId, state, callback);
        
        return context;
    }
    
    /**
     * お問い合わせの状態.
     */
    public static class State {
        /**
         * お問い合わせは既読の状態
         */
        public static final int ALREADY_READ = 1;

        /**
         * お問い合わせは未読の状態
         */
        public static final int UNREAD = 0;

    }

    /**
     * getInquiryResponsesNumber経由で件数を取得するときのお問い合わせの状態指定.
     */
    public static class SearchQuery {
        /**
         * 削除されていないお問い合わせ全て
         */
        public static final String ALL         = "NOT DELETED";

        /**
         * 既読のお問い合わせ
         */
        public static final String SEEN        = "SEEN NOT DELETED";
        
        /**
         * 未読のお問い合わせ
         */
        public static final String UNSEEN      = "UNSEEN NOT DELETED";
    }
    
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private SakashoInquiry() {
    }
    
}
