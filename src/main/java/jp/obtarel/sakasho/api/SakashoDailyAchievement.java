/*
 * Reads and claims daily achievement rewards: claim by unique keys, claim together with a save of
 * user data, list all records, or list the records for given keys. Every method draws an id from
 * the core sequence, wraps it in the context it returns, and passes it with both callbacks in a
 * CallbackAdapter to DailyAchievementApi. No method keeps state between calls. The request names
 * differ from the method names: claiming maps to acquireDailyAchievements and the save variant to
 * savePlayerDailyAchievements.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.DailyAchievementApi;

/**
 * デイリーアチーブメントAPI.
 */
public class SakashoDailyAchievement {

    /** インスタンス化できないようにするためのprivateコンストラクタ */
    private SakashoDailyAchievement() {};

    /**
     * デイリーアチーブメントの報酬を受け取ります。<br/>
     *
     * @param unique_keys デイリーアチーブメントのユニークキー
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext claimDailyAchievementPrizes(final String[] unique_keys,
                                                                    final SakashoSystem.OnSuccess onSuccess,
                                                                    final SakashoSystem.OnError onError)
    {
        // The id is drawn before the context is built, so the returned context and the adapter
        // share the same number.
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        DailyAchievementApi.acquireDailyAchievements(unique_keys, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * デイリーアチーブメントの報酬を受け取り、ユーザセーブデータも同時に保存します。<br/>
     *
     * @param unique_keys デイリーアチーブメントのユニークキー
     * @param clientDataKeys ユーザセーブデータのキー
     * @param revisionKey ユーザセーブデータのリビジョン
     * @param updateRevision リビジョンを更新するか
     * @param keepAccess 閲覧権限を維持するか
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext claimDailyAchievementPrizesAndSave(final String[] unique_keys,
                                                                           final String[] clientDataKeys, final String revisionKey,
                                                                           final boolean updateRevision, final boolean keepAccess,
                                                                           final SakashoSystem.OnSuccess onSuccess,
                                                                           final SakashoSystem.OnError onError)
    {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // Arguments are forwarded in declared order, with revisionKey, updateRevision and
        // keepAccess unchanged, so claiming and saving go out through a single request call.
        DailyAchievementApi.savePlayerDailyAchievements(unique_keys, clientDataKeys, revisionKey, updateRevision, keepAccess, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * デイリーアチーブメントの記録一覧を取得します。<br/>
     *
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext getDailyAchievementRecords(final SakashoSystem.OnSuccess onSuccess,
                                                                   final SakashoSystem.OnError onError)
    {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // Takes no filter; only the adapter is passed, so every record is requested.
        DailyAchievementApi.getDailyAchievements(new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * 指定したユニークキーのデイリーアチーブメントの記録を取得します。<br/>
     *
     * @param unique_keys デイリーアチーブメントのユニークキー
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext getDailyAchievementRecordsByUniqueKeys(final String[] unique_keys,
                                                                               final SakashoSystem.OnSuccess onSuccess,
                                                                               final SakashoSystem.OnError onError)
    {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // A null or empty unique_keys array is not checked here and reaches
        // getDailyAchievementsByKeys as given.
        DailyAchievementApi.getDailyAchievementsByKeys(unique_keys, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

}
