package unnamed;

/**
 * ログ用クラス
 */
public final class LogEntry {

    /**
     * Log label
     */
    public String label;

    /**
     * JSON data
     */
    public String jsonData;

}
