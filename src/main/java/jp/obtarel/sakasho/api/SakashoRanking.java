package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.RankingApi;

/**
 * ランキング関連のメソッドを提供します。
 */
public class SakashoRanking {


    /**
     * ランキング種別を表す定数です。
     */
    public static class RankType {

        /**
         * ランキング種別 全体のランキング
         */
        public static final int ALL = 0;

        /**
         * ランキング種別 友達のランキング
         */
        public static final int FRIEND = 1;
    }


    /**
     * ランキングの報酬を受け取ります。
     *
     * @param key ランキングキー
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext claimRankingRewards(
            int key, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The sequence number ties this context to the callback that reports the rewards.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The ranking key is sent as an int here, while getMyRanks and getRankingRecordsByKeys
        // take string keys.
        RankingApi.getRankingRewards(key, callback);
        return context;
    }



    /**
     * 指定したランキングにおける自分の順位を取得します。
     *
     * @param keys ランキングキーの配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getMyRanks(
            String[] keys, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Each call takes its own sequence number.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The keys array is forwarded unchanged.
        RankingApi.getSelfRankings(keys, callback);
        return context;
    }


    /**
     * ランキングのキーによりランキングの情報を取得します。
     *
     * @param key ランキングキー
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getRankingRecord(
            int key, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Single int-key lookup; use getRankingRecordsByKeys for several keys.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RankingApi.getRanking(key, callback);
        return context;
    }


    /**
     * ランキングキーの配列によりランキングの情報を取得します。
     *
     * @param keys ランキングキーの配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getRankingRecordsByKeys(
            String[] keys, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The keys are strings here, unlike the int key of getRankingRecord.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RankingApi.getRankingMasters(keys, callback);
        return context;
    }


    /**
     * 登録されているランキング設定を取得します。
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getRankings(
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Takes no arguments and asks for every registered ranking setting.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RankingApi.getRankings(callback);
        return context;
    }

    /**
     * ランキングのキーと種別で指定されたランキングの上位のユーザ情報を取得します。
     *
     * @param key ランキングキー
     * @param offset 開始位置
     * @param limit 取得件数
     * @param rankType 種別({@link RankType}の値)
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getTopRanks(
            int key, int offset, int limit, int rankType, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The rank type should be a RankType constant (0 ALL, 1 FRIEND), but any int is passed
    	// through.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // Offset and limit are not range-checked here.
        RankingApi.getTopRanking(key, rankType, offset, limit, callback);
        return context;
    }

    /**
     * ランキングのキーで指定されたランキングにおける自分の周辺のユーザの情報を取得します。
     *
     * @param key ランキングキー
     * @param afterOffset 自分より後に取得する件数
     * @param beforeOffset 自分より前に取得する件数
     * @param rankType 種別({@link RankType}の値)
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     *
     */
    public static SakashoAPICallContext getRanksAroundSelf(int key, int afterOffset, int beforeOffset, int rankType, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Note the argument order: after comes before before, in both this signature and the
    	// forwarded call.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The rank type is passed unchecked, as in getTopRanks.
        RankingApi.getAroundRanking(key, rankType, afterOffset, beforeOffset, callback);
        return context;
    }

    /**
     * スコアを保存します。
     *
     * @param key ランキングキー
     * @param rawScore 付与するスコアの値
     * @param extra 保持する詳細情報
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext updateRankingScore(
            int key, double rawScore, String extra, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The score is a double and extra may be null; the shorter overload sends null.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RankingApi.postScore(key, rawScore, extra, callback);
        return context;
    }


    /**
     * スコアを保存します。詳細情報は指定しません。
     *
     * @param key ランキングキー
     * @param rawScore 付与するスコアの値
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext updateRankingScore(
            int key, double rawScore, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Delegates with null extra, so both overloads share one request path.
    	return updateRankingScore( key, rawScore, null, success, error );
    }


    /**
     * インスタンス化を防ぎます。
     *
     * @hide
     */
    private SakashoRanking(){}
}
