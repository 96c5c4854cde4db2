/*
 * Offers three static calls for linking players to crow keys: create a player from a user key and
 * a player key, link the player to issued keys, and search for players already linked to a set of
 * keys. Each call works the same way. It draws an id from the core sequence, builds the returned
 * context from that id, and passes the same id with both callbacks to CrowLinkageRequests, so
 * results reported through the adapter can be matched to that context. The class holds no state
 * and cannot be instantiated.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.CrowLinkageRequests;

/**
 * クラウ連携のプレイヤーAPI.
 */
public class SakashoCrow {

    /** インスタンス化できないようにするためのprivateコンストラクタ */
    private SakashoCrow() {};
    
    /**
     * クラウのユーザーキーとプレイヤーキーからプレイヤーを作成します.<br/>
     *
     * @param crowUserKey クラウユーザーキー
     * @param crowPlayerKey クラウプレイヤーキー
     * @param allowPlayerDetail プレイヤー詳細情報を返却するか
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext createPlayerFromCrowPlayerKeys(final String crowUserKey, final String crowPlayerKey,
                                                                       final boolean allowPlayerDetail, final SakashoSystem.OnSuccess onSuccess,
                                                                       final SakashoSystem.OnError onError)
    {
        // The id is taken before the request is issued, so the returned context and the adapter
        // carry the same value.
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // allowPlayerDetail is passed through unchanged, and no key is checked here, so null or
        // empty keys reach CrowLinkageRequests as given.
        CrowLinkageRequests.requestPlayerKeys(crowUserKey, crowPlayerKey, allowPlayerDetail, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * クラウのプレイヤーキーとプレイヤーを連携させます.<br/>
     *
     * @param userKeyFromCrow クラウから発行されたユーザーキー
     * @param playerKeyFromCrow クラウから発行されたプレイヤーキー
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext linkWithCrowPlayerKeys(final String userKeyFromCrow, final String playerKeyFromCrow,
                                                               final SakashoSystem.OnSuccess onSuccess,
                                                               final SakashoSystem.OnError onError)
    {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // This path calls requestLinkage rather than requestPlayerKeys and sends no player-detail
        // flag.
        CrowLinkageRequests.requestLinkage(userKeyFromCrow, playerKeyFromCrow, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

    /**
     * クラウのユーザーキーとプレイヤーキー群に連携済みのプレイヤーを検索します.<br/>
     *
     * @param crowUserKey クラウユーザーキー
     * @param crowPlayerKeys クラウプレイヤーキー群
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext searchLinkedPlayers(final String crowUserKey, final String[] crowPlayerKeys,
                                                            final SakashoSystem.OnSuccess onSuccess,
                                                            final SakashoSystem.OnError onError)
    {
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        // The whole key array goes into one request. Its contents are not copied or checked here.
        CrowLinkageRequests.searchLinkage(crowUserKey, crowPlayerKeys, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }

}
