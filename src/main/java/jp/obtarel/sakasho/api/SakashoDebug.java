/*
 * Deletes, reads or sets the player's debug time. Each method pairs a fresh id with both the
 * context it returns and the CallbackAdapter passed to PlayerDebugTimeApi, so callbacks for that
 * request carry the same id.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.PlayerDebugTimeApi;

/**
 * プレイヤーのデバッグ用時刻に関するAPI.
 */
public class SakashoDebug {

    /** インスタンス化できないようにするためのprivateコンストラクタ */
    private SakashoDebug() {};

    /**
     * プレイヤーのデバッグ用時刻を削除します。<br/>
     *
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext deletePlayerDebugTime(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // Only the adapter is sent; no value is needed to clear the time.
        PlayerDebugTimeApi.deletePlayerDebugTime(new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * プレイヤーのデバッグ用時刻を取得します。<br/>
     *
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext getPlayerDebugTime(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // Same shape as the delete path: no arguments besides the adapter.
        PlayerDebugTimeApi.getPlayerDebugTime(new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }


    /**
     * プレイヤーのデバッグ用時刻を更新します。<br/>
     *
     * @param time 設定する時刻
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext updatePlayerDebugTime(final int time, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // time is passed as an int with no range check, and the update is issued as
        // postPlayerDebugTime.
        PlayerDebugTimeApi.postPlayerDebugTime(time, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

}
