package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.StepUpLotApi2;

/**
 * ステップアップガチャのAPI群.
 */
public class SakashoStepUpLot {

    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoStepUpLot() {
    }

    /**
     * ステップアップラインナップの詳細情報取得.
     *
     * @param uniqueKey    ユニークキー
     * @param type         ステップアップガチャのタイプ
     * @param getType      取得方法のタイプ
     * @param onSuccess    成功時のコールバック
     * @param onError      失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getStepUpLotDetail(String uniqueKey, int type, int getType,
            OnSuccess onSuccess, OnError onError) {
        // The sequence number is shared by the returned context and the callback adapter so the
        // result can be matched to this call.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // type and getType are separate ints passed in that order; swapping them would not be
        // caught at compile time.
        StepUpLotApi2.getStepUpLotDetail(uniqueKey, type, getType,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * ステップアップラインナップの履歴取得リクエスト.
     *
     * @param onSuccess    成功時のコールバック
     * @param onError      失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getStepUpLotRecords(OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The history request takes no filter; every call issues the same request.
        StepUpLotApi2.getStepUpLots(new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * ステップアップガチャの購入リクエスト.
     *
     * @param uniqueKey ユニークキー
     * @param labelName ラベル名
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext purchase(String uniqueKey, String labelName,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // Purchase is sent as a post; this method does no duplicate-submission check, so each call
        // issues a new request.
        StepUpLotApi2.postStepUpLot(uniqueKey, labelName,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }
}
