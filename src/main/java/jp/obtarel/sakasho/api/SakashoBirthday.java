package jp.obtarel.sakasho.api;

import unnamed.BirthdayApi;
import unnamed.CallbackAdapter;

/**
 * 誕生日に関するAPI
 */
public class SakashoBirthday {

    /** インスタンス化できないようにするためのprivateコンストラクタ */
    private SakashoBirthday() {};

    /**
     * プレイヤーの年齢ゾーンを取得します.<br/>
     *
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext getAgeZone(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        // Each call takes a fresh sequence number. The same id goes into both the returned context
        // and the callback adapter, which lets a later callback be matched to this call.
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // The request is only started here; the result arrives through onSuccess or onError, not
        // through the returned context.
        BirthdayApi.getAgeZone(new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * 指定したプレイヤー群について自分と年齢ゾーンが一致するかを判定します.<br/>
     *
     * @param target 判定対象のプレイヤーID群
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext judgeAgeMatching(int[] target, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        // Same id pairing as getAgeZone, linking the returned context to the callbacks.
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // target is passed on unchanged; null or empty arrays are not checked here.
        BirthdayApi.getAgeMatching(target, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * 本人の誕生日を設定します.<br/>
     *
     * @param month 誕生月
     * @param day 誕生日
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext setBirthday(int month, int day, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // month and day are forwarded without range checks, so invalid dates are left for later
        // handling.
        BirthdayApi.setBirthday(month, day, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }
}
