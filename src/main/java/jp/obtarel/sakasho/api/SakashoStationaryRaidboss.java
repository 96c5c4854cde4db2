package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.RaidbossApi2;

/**
 * 討伐型レイドボスの機能.
 */
public class SakashoStationaryRaidboss {

    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoStationaryRaidboss() {
    }

    /**
     * 討伐型レイドボスにアタック.
     *
     * @param raidbossId        レイドボスID
     * @param questConfigId     クエストID
     * @param attackCount       アタックカウント数
     * @param effectData        アタック時に与えるエフェクトの指定
     * @param saveLabelNames    レコードの保存先ラベル名の配列
     * @param tweetOptionTypes  ツイートオプションの種類
     * @param tweetOptionValue  ツイート内容
     * @param recordKey         送信するレコード名
     * @param withSettle        即時決済・失効処理を行うかどうかの指定
     * @param onSuccess         成功時のコールバック
     * @param onError           失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext attackRaidbossAndSave(
            int raidbossId, int questConfigId, int attackCount,
            SakashoStationaryRaidbossEffectData effectData,
            String[] saveLabelNames,
            String[] tweetOptionTypes, String tweetOptionValue,
            String recordKey, boolean withSettle,
            OnSuccess onSuccess, OnError onError) {
        // The sequence number is drawn once and shared by the returned context and the callback
        // adapter, which ties the later callback to this call.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The adapter is created before validation so that an argument error reaches onError with
        // the same sequence number.
        CallbackAdapter callback = new CallbackAdapter(onSuccess, onError, seqNo);
        // effectData is dereferenced three times below, so null is reported as an argument error
        // instead of causing a NullPointerException.
        if (effectData == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            // No request is issued on this path, but the context is still returned to the caller.
            return context;
        }
        // The effect object is unpacked into effect ID, number of times and duration, in that
        // order, which must match the parameter order of attackEntity.
        RaidbossApi2.attackEntity(raidbossId, questConfigId, attackCount,
                effectData.getEffectId(), effectData.getNumberOfTimes(), effectData.getDurationSeconds(),
                saveLabelNames, tweetOptionTypes, tweetOptionValue, recordKey, withSettle,
                callback);

        return context;
    }

    /**
     * 討伐型レイドボスに遭遇する.
     *
     * @param externalId        レイドボスの外部ID
     * @param onSuccess         成功時のコールバック
     * @param onError           失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext encounterRaidboss(
            String externalId, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // An encounter is forwarded as a registration by external ID; the external ID is not
        // checked here.
        RaidbossApi2.registerRaidboss(externalId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 討伐型レイドボスの参加人数を取得.
     *
     * @param entryId         エントリーIDの配列
     * @param onSuccess       成功時のコールバック
     * @param onError         失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getJoinPlayerCount(int[] entryId,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // entryId is an array, so several entries can be queried in one request; null is not
        // checked here.
        RaidbossApi2.getJoinPlayerCount(entryId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 自分に関係するレイドボスのサマリを取得.
     *
     * @param onSuccess    成功時のコールバック
     * @param onError      失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getMyRaidbossCounts(
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        RaidbossApi2.getCounts(new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 自分に関係するレイドボスの情報を取得.
     *
     * @param onSuccess     成功時のコールバック
     * @param onError       失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getMyRaidbosses(OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // Needs no arguments beyond the callbacks; the user is not passed in from this class.
        RaidbossApi2.getMe(new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 最近のレイドボスのエントリーを取得する.
     *
     * @param questConfigId     クエストID
     * @param single            単一で取得するかどうか
     * @param success           成功時のコールバック
     * @param error             失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getMyRecentRaidbosses(
            int questConfigId, boolean single,
            OnSuccess success, OnError error) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The callbacks are named success and error here, but they are used in the same way as
        // elsewhere.
        RaidbossApi2.getRecentRaidbosses(questConfigId, single,
                new CallbackAdapter(success, error, seqNo));

        return context;
    }

    /**
     * コンフィグIDまたは呼び出しラベルを条件に、討伐型レイドボスを取得する.
     *
     * @param questConfigId     クエストID
     * @param page              取得ページ
     * @param labelNames        レイドボス一覧を取得する対象の呼び出しラベルの配列
     * @param onSuccess         成功時のコールバック
     * @param onError           失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getRaidboss(int questConfigId, int page, String[] labelNames,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // page and labelNames are forwarded unchecked; a null labelNames array is passed through.
        RaidbossApi2.listRaidbosses(questConfigId, page, labelNames, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 指定したレイドボスIDの討伐型レイドボスを取得.
     *
     * @param raidbossIds     レイドボスID
     * @param onSuccess       成功時のコールバック
     * @param onError         失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getRaidbosses(int[] raidbossIds,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        RaidbossApi2.getMultipleRaidbosses(raidbossIds, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * レイドボスの討伐回数を取得.
     *
     * @param externalId      レイドボスの外部ID
     * @param onSuccess       成功時のコールバック
     * @param onError         失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getTotalKilledCount(String externalId,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        RaidbossApi2.getTotalKilledCount(externalId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * エントリー中のレイドボスのエントリー状態をクリアする.
     *
     * @param externalId    レイドボスの外部ID
     * @param onSuccess     成功時のコールバック
     * @param onError       失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext interruptRaidboss(String externalId,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        RaidbossApi2.interruptRaidboss(externalId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * レイドボスにエントリーする.
     *
     * @param raidbossId レイドボスID
     * @param onSuccess  成功時のコールバック
     * @param onError    失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext joinRaidboss(int raidbossId,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // Joining and leaving take the numeric raidbossId, while encounter and interrupt take the
        // string externalId.
        RaidbossApi2.joinEntity(raidbossId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * レイドボスからのエントリーを解除.
     *
     * @param raidbossId       レイドボスID
     * @param onSuccess        成功時のコールバック
     * @param onError          失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext leaveRaidboss(int raidbossId,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        RaidbossApi2.leaveEntity(raidbossId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 討伐型レイドボスへの救援要請を実行.
     *
     * @param raidbossId     レイドボスID
     * @param target         ヘルプ要請対象
     * @param tweetOptions   ツイートオプション
     * @param onSuccess      成功時のコールバック
     * @param onError        失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext requestRaidbossHelp(int raidbossId, int target, String[] tweetOptions,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // target and tweetOptions are passed through without validation.
        RaidbossApi2.requestHelp(raidbossId, target, tweetOptions,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 討伐型レイドボスの報酬を受け取り済みにして保存.
     *
     * @param raidbossId        レイドボスID
     * @param saveLabelNames    レコードの保存先ラベル名
     * @param key               レコードのキー
     * @param withSettle        即時決済・失効処理を行うかどうかの指定
     * @param onSuccess         成功時のコールバック
     * @param onError           失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext setRaidbossRewardsReceivedAndSave(
            int raidbossId, String[] saveLabelNames, String key, boolean withSettle,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // withSettle is forwarded as is; whether settlement runs is decided by the request layer.
        RaidbossApi2.receiveEntity(raidbossId, saveLabelNames, key, withSettle,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }
}
