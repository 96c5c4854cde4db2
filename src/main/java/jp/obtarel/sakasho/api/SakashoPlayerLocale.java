package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.PlayerLocaleApi;

/**
 * プレイヤーロケール関連のメソッドを提供します。
 */
public class SakashoPlayerLocale{

	/**
	 * 自分のプレイヤーのロケール情報を取得します。
	 *
	 * @param success 成功時のコールバック
	 * @param error 失敗時のコールバック
	 * @return APIの実行を管理するためのコンテキスト
	 */
    public static SakashoAPICallContext getLocale(SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The sequence number links this context to the callback that delivers the locale.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // No parameters are needed; the request refers only to the current player.
        PlayerLocaleApi.getPlayerLocale(callback);
        return context;
    }


    /**
     * 自分のプレイヤーのロケール情報を変更します。
     *
     * @param language 言語
     * @param code 国コード
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext setLocale(String language, String code, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// A new sequence number is taken for each change request.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // Country code and language (the callee takes them in that order) are passed unchecked;
        // null or malformed values are left to the callee to reject.
        PlayerLocaleApi.setPlayerLocale(code, language, callback);
        return context;
    }

    /**
     * インスタンス化を防ぎます。
     *
     * @hide
     */
    private SakashoPlayerLocale(){}

}
