/*
 * Spends step-up lot tickets through one static call, which takes a sequence number, wraps the
 * caller's callbacks with it in a CallbackAdapter, starts GachaTicketApi.useStepUpLotTicket and
 * returns a context holding that number.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.GachaTicketApi;

/**
 * ステップアップガチャのAPI群.
 */
public class SakashoStrawGachaStepUpLot {
    /**
     * Private, so the class cannot be instantiated from outside and offers only its static call.
     */
    private SakashoStrawGachaStepUpLot() {
    }

    /**
     * チケットを指定してガチャを行う.
     *
     * @param id        チケットID
     * @param count     チケットの使用数
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext purchaseTicketGacha(
            int id, int count, OnSuccess onSuccess, OnError onError) {
        // The number is read once, so the returned context and the adapter carry the same value.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The id and count are passed on unchecked; no argument is rejected locally here.
        GachaTicketApi.useStepUpLotTicket(id, count, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }
}
