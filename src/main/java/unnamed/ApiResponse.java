package unnamed;

/**
 * APIの応答.
 */
public final class ApiResponse {

    /**
     * ステータスコード.
     */
    int code;

    /**
     * 応答ヘッダ.
     */
    StringPair[] headers;

    /**
     * 応答ボディ.
     */
    byte[] body;

    /**
     * インスタンスを生成.
     *
     * @param code ステータスコード
     * @param headers 応答ヘッダ
     * @param body 応答ボディ
     */
    public ApiResponse(final int code, final StringPair[] headers, final byte[] body) {
        // Keeps the references it is given; headers and body are not copied.
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

}
