package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.BbsApi2;
import unnamed.CallbackAdapter;

/**
 * ギルドの掲示板機能を提供するクラス.
 */
public class SakashoStrawBbs {
    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoStrawBbs() {
    }

    /**
     * 対象のギルドの掲示板スレッドを取得.
     *
     * @param guildId    ギルドID
     * @param orderBy    ソート順
     * @param orderKey   ソートキーの列名
     * @param pageSize   1ページあたりの表示数
     * @param pageNumber 取得ページ数
     * @param onSuccess  成功時のコールバック
     * @param onError    失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getGuildThread(String guildId, String orderBy, String orderKey,
                                                       int pageSize, int pageNumber,
                                                       OnSuccess onSuccess, OnError onError) {
        // The sequence number is shared by the returned context and the callback adapter so the
        // result can be matched to this call.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // orderBy and orderKey are both Strings in adjacent positions, so swapping them compiles
        // without error.
        BbsApi2.getBbsThreads(guildId, orderBy, orderKey, pageSize, pageNumber,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }
}
