package jp.obtarel.sakasho.api;

/**
 * Hadoopに送信するログ情報
 */
public class SakashoHadoopLogData {

    /**
     * イベントID
     */
    public String eventId;

    /**
     * JSON形式のログ情報
     */
    public String jsonData;

    /**
     * 外部設定したイベントIdを取得する.
     * @return イベントID
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 外部設定したログを取得する.<br>
     * @return JSON形式の文字列
     */
    public String getJsonData() {
        return jsonData;
    }

    /**
     * 外部設定したイベントIdを記録する.
     * @param eventId 例："login.1"
     * @return SakashoHadoopLogData(チェーン記述可)
     */
    public SakashoHadoopLogData setEventId(String eventId) {
        // Nothing is validated here. The value is read out field by field in sendLogToHadoop.
        this.eventId = eventId;
        return this;
    }

    /**
     * 外部設定したログを記録する.<br>
     * @param jsonData JSON形式の文字列
     *         例："{\"user_id\":\"0123\",\"user_age\":40,\"times\":3}"
     * @return SakashoHadoopLogData(チェーン記述可)
     */
    public SakashoHadoopLogData setJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }
    
}
