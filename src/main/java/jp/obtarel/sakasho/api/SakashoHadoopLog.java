/*
 * Converts caller-built SakashoHadoopLogData entries into LogEvent objects and uploads them all
 * with one LogUploader call. Results are reported through a CallbackAdapter that shares the
 * returned context's sequence number.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.LogEvent;
import unnamed.LogUploader;

/**
 * ユーザの行動ログをHadoopに送信する.
 *
 */
public class SakashoHadoopLog {

    /**
     * ログを送る
     * @param arrayLogData 1つ以上のログ情報
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext sendLogToHadoop(SakashoHadoopLogData[] arrayLogData,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // A null array sends ILLEGAL_ARGUMENT through the adapter and skips the upload.
        if (arrayLogData == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return context;
        }
        LogEvent[] logEvents = new LogEvent[arrayLogData.length];
        // Each index copies eventId and jsonData, so the order is kept. A null element throws
        // NullPointerException, and an empty array uploads zero events.
        for (int i = 0; i < arrayLogData.length; ++i) {
            LogEvent logEvent = new LogEvent();
            logEvent.eventId = arrayLogData[i].eventId;
            logEvent.jsonData = arrayLogData[i].jsonData;
            logEvents[i] = logEvent;
        }
        LogUploader.uploadLogs(logEvents, callback);
        
        return context;
    }
    
    private SakashoHadoopLog() {
    }
    
}
