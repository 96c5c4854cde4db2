package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.GuildRankingApi;

/**
 * ギルドスコア関連のAPI.<br/>
 * ギルド内でのユーザー単位のスコア集計(加減算)を行うAPIと、
 * 加算されたスコアの集計を各種形態で取得する.
 */
public class SakashoStrawCustomPointEvent {
    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoStrawCustomPointEvent() {
    }

    /**
     * 自分のギルドの周辺のギルド間ランキングを取得.
     *
     * @param guildScoreConfigId ギルドスコア用のコンフィグID
     * @param rank               基準となる順位
     * @param limitBefore        limit before
     * @param limitAfter         limit after
     * @param onSuccess          Success Callback
     * @param onError            Error Callback
     * @return API呼び出しを管理するコンテキスト
     */
    public static SakashoAPICallContext getGuildRankingsAround(
            int guildScoreConfigId, int rank, int limitBefore, int limitAfter,
            OnSuccess onSuccess, OnError onError) {
        // The sequence number is shared by the returned context and the callback adapter so the
        // result can be matched to this call.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // limitBefore and limitAfter are adjacent ints around rank; swapping them would not be
        // caught at compile time.
        GuildRankingApi.getGuildRankingsAround(guildScoreConfigId, rank, limitBefore, limitAfter,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * ギルドイベントのランキング上位を取得.
     *
     * @param guildScoreConfigId ギルドスコア用のコンフィグID
     * @param limit              取得数
     * @param onSuccess          Success Callback
     * @param onError            Error Callback
     * @return API呼び出しを管理するコンテキスト
     */
    public static SakashoAPICallContext getGuildRankingsTop(
            int guildScoreConfigId, int limit,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        GuildRankingApi.getGuildRankingsTop(guildScoreConfigId, limit,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * リアルタイムでのギルドイベントの順位取得.
     *
     * @param guildScoreConfigId ギルドスコア用のコンフィグID
     * @param currentPoint       現在保持しているスコア
     * @param onSuccess          Success Callback
     * @param onError            Error Callback
     * @return API呼び出しを管理するコンテキスト
     */
    public static SakashoAPICallContext getGuildRealtimeRanking(
            int guildScoreConfigId, int currentPoint,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // currentPoint is supplied by the caller and forwarded as is.
        GuildRankingApi.getGuildRealtimeRanking(guildScoreConfigId, currentPoint,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * メンバー毎のスコアを集計して合計を取得する
     *
     * @param guildScoreConfigId ギルドスコア用のコンフィグID
     * @param currentPoint       現在保持しているスコア
     * @param onSuccess          Success Callback
     * @param onError            Error Callback
     * @return API呼び出しを管理するコンテキスト
     */
    public static SakashoAPICallContext getGuildTotalScore(
            int guildScoreConfigId, int currentPoint,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // Takes the same arguments as getGuildRealtimeRanking but calls a different endpoint.
        GuildRankingApi.getGuildTotalScore(guildScoreConfigId, currentPoint,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * ギルドイベント中のスコアの増減.
     *
     * @param guildScoreConfigId ギルドスコア用のコンフィグID
     * @param point              増減スコア
     * @param tweetType          twitterへ送信するメッセージタイプ
     * @param onSuccess          Success Callback
     * @param onError            Error Callback
     * @return API呼び出しを管理するコンテキスト
     */
    public static SakashoAPICallContext postGuildMemberScore(
            int guildScoreConfigId, int point, int tweetType,
            OnSuccess onSuccess, OnError onError) {
        // point may be negative, since the score can go up or down.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The public name mentions member score, but it calls postGuildTotalScore.
        GuildRankingApi.postGuildTotalScore(guildScoreConfigId, point, tweetType,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }
}
