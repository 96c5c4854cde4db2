/*
 * Submits a serial code through SerialCodeApi and returns a context stamped with a fresh sequence
 * number; the two callbacks are wrapped in a CallbackAdapter that carries the same number.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.SerialCodeApi;

/**
 * シリアルコード関連のメソッドを提供します。
 */
public class SakashoSerialCode{

    /**
     * シリアルコードを使用します。
     *
     * @param serialCode シリアルコード
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext useSerialCode(
            String serialCode, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// One number serves both the returned context and the adapter, so the caller's context
    	// matches this request.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        SerialCodeApi.requestSerialCode(serialCode, callback);
        return context;
    }

    /**
     * インスタンス化を防ぎます。
     *
     * @hide
     */
    private SakashoSerialCode(){}    
}
