package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.SharedResourceApi;

/**
 * 共有リソースに対するAPI呼び出し群.
 */
public class SakashoSharedResource {

    /**
     * 共有リソースの検索結果のソート順.
     */
    public static class SearchOrder {

        /**
         * 指定しない.
         */
        public static final int NONE = 0;

        /**
         * 昇順.
         */
        public static final int ASC = 1;

        /**
         * 降順.
         */
        public static final int DESC = 2;
    }

    /**
     * 共有リソースの検索条件.
     */
    public static class SearchOp {

        /**
         * 完全一致.
         */
        public static final int EQUAL = 0;

        /**
         * 前方一致.
         */
        public static final int FORWARD_MATCH = 1;

        /**
         * より小さい.
         */
        public static final int LESS = 2;

        /**
         * より小さい,または等しい.
         */
        public static final int LESS_OR_EQUAL = 3;

        /**
         * より大きい.
         */
        public static final int GREATER = 4;

        /**
         * より大きい,または等しい.
         */
        public static final int GREATER_OR_EQUAL = 5;
    }

    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoSharedResource() {
    }

    /**
     * 共有リソースを新規作成.
     *
     * @param type       共有リソースのType
     * @param value      共有リソースの内容
     * @param permission 公開範囲
     * @param onSuccess  成功時のコールバック
     * @param onError    失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext createResource(
            int type, String value, int permission, OnSuccess onSuccess, OnError onError) {
        // The sequence number is drawn first so that the returned context and the callback adapter
        // carry the same value, which ties the later callback to this call.
        int seqNo = nextSequenceNumber();
        // The context is built before the request is issued and returned right after, so the
        // caller gets it whether the result arrives later or has already been delivered.
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // No argument is checked here; a null value or an unknown permission is passed on to the
        // request layer unchanged.
        SharedResourceApi.createSharedResource(type, value, permission,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 共有リソースをユニークキーを使って新規作成または作成済みの共有リソースを更新.
     *
     * @param type       共有リソースのType
     * @param uniqueKey  共有リソースに紐付けるユニークキー
     * @param value      共有リソースの内容
     * @param permission 公開範囲
     * @param onSuccess  成功時のコールバック
     * @param onError    失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext createResourceWithUniqueKey(
            int type, String uniqueKey, String value, int permission, OnSuccess onSuccess, OnError onError) {
        // Same sequence number pattern as createResource: one number per call, shared by the
        // context and the callback adapter.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // Whether this creates a new resource or updates one already holding the same uniqueKey is
        // left to the request layer; this method only forwards the arguments.
        SharedResourceApi.createWithUniqueKey(type, uniqueKey, value, permission,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * ログインユーザーに自分宛に送られた共有リソースを一括取得.
     *
     * @param type      type指定の場合のtype番号
     * @param limit     取得最大件数
     * @param offset    取得開始位置
     * @param order     Creationtimeの順番
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getMessages(int type, int limit, int offset, int order,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The order value is passed through unchecked, so values outside the SearchOrder constants
        // are not caught here.
        SharedResourceApi.listMessages(type, limit, offset, order, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 共有リソースをIDを指定して一括取得.
     *
     * @param ids       共有リソースIDの配列
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getResourcesByIds(int[] ids,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // A null or empty ids array is forwarded as is; this method does not reject it.
        SharedResourceApi.getByIds(ids, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 引数で指定されたプレイヤIDの共有リソースを一括取得.
     *
     * @param ids       プレイヤID
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getResourcesByPlayerIds(int[] ids,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The ids here are player IDs, not resource IDs, which is the only difference from
        // getResourcesByIds.
        SharedResourceApi.getPlayerIds(ids, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * ユニークキーを使って共有リソースを一括取得.
     *
     * @param type      共有リソースのType
     * @param keys      共有リソースに紐付けられたユニークキーの配列
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getResourcesByUniqueKeys(int type, String[] keys,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The type and keys are forwarded together, so each key is looked up under the given type.
        SharedResourceApi.getByUniqueKeys(type, keys, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 共有リソースのデータを検索する.
     *
     * @param criteria  検索条件.{@link SakashoSharedResourceSearchCriteria}を参照
     * @param limit     取得最大件数
     * @param offset    取得開始位置
     * @param order     検索結果のソート順。{@link SearchOrder}を参照
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext searchResources(SakashoSharedResourceSearchCriteria criteria,
            int limit, int offset, int order, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // The adapter is built before the null check so the error path reports through the same
        // onError callback and sequence number as a normal result.
        CallbackAdapter callback = new CallbackAdapter(onSuccess, onError, seqNo);
        // A null criteria cannot be read, so the error is sent through the callback instead of
        // throwing, and no request is issued.
        if (criteria == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            // The context is still returned on the error path, so callers can handle both outcomes
            // the same way.
            return context;
        }

        // Only the criteria's three values are sent; a null resourceValue or a searchOp outside
        // the SearchOp constants is not checked here.
        SharedResourceApi.searchSharedResources(criteria.getType(), criteria.getResourceValue(), criteria.getSearchOp(),
                limit, offset, order, callback);

        return context;
    }

    /**
     * 指定した宛先に共有リソースデータを送信.
     *
     * @param type      共有リソースのType
     * @param value     共有リソースの内容
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext sendMessage(
            int type, String value, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // Unlike createResource, no permission is sent with this call.
        SharedResourceApi.postMessage(type, value, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 共有リソースを送信して記録を保存.
     *
     * @param type         共有リソースのType
     * @param value        共有リソースの内容
     * @param names        記録を追加するグループ名の配列
     * @param recordName   記録名
     * @param withSettle   送信と同時に決済実行するかどうか
     * @param onSuccess    成功時のコールバック
     * @param onError      失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext sendMessageAndSave(
            int type, String value, String[] names, String recordName, boolean withSettle,
            OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);
        // names, recordName and withSettle are forwarded unchanged; a null names array is not
        // checked here.
        SharedResourceApi.postMessageWithNames(type, value, names,
                recordName, withSettle, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }
}
