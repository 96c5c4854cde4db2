package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.RaidbossApi;

/**
 * レイドボス関連のメソッドを提供します。
 */
public class SakashoRaidboss {

    /**
     * レイドボスを攻撃し、プレイヤーデータを保存します。
     *
     * @param bossId EFボスID
     * @param entityId EFボスエンティティID
     * @param missionId EFミッションID
     * @param data エフェクトデータ
     * @param entryItemNames データ更新対象となる名前
     * @param entryItemOperators データ更新で使用する演算子
     * @param entryItemIdempotencyKey 冪等キー
     * @param withPlayerData プレイヤーデータを含めるかどうか
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     *
     * {@code data}がnullの場合、失敗時のコールバックが呼び出されます。
     */
    public static SakashoAPICallContext attackRaidbossAndSave(
            int bossId,
            int entityId,
            int missionId,
            SakashoRaidbossEffectData data,
            String[] entryItemNames,
            String[] entryItemOperators,
            String entryItemIdempotencyKey,
            boolean withPlayerData,
            SakashoSystem.OnSuccess success, 
            SakashoSystem.OnError error){
    	// The context is created before the null check so it can be returned even when the call
    	// fails early.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // A null effect data is reported as ILLEGAL_ARGUMENT through the error callback and
        // nothing is sent.
        if( data == null ){
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        	return context;
        }
        // The effect data is copied into three primitive arguments here, so later edits to the
        // data object have no effect on this request.
        RaidbossApi.postRaidbossEntity(
                bossId,
                entityId,
                missionId,
                data.getEffectId(),
                data.getNumberOfTimes(),
                data.getDurationSeconds(),
                entryItemNames,
                entryItemOperators,
                entryItemIdempotencyKey,
                withPlayerData,
                callback);
        return context;
    }


    /**
     * 新しくレイドボスを出現させます。
     *
     * @param spawnId EF出現ボスIDを指定します。
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext encounterRaidboss(
            String spawnId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Each encounter gets its own sequence number and context.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The spawn ID string is forwarded unchecked.
        RaidbossApi.createRaidboss(spawnId, callback);
        return context;
    }


    /**
     * 指定したレイドボスに参加しているプレイヤー人数を取得します。
     *
     * @param entityIds EFボスエンティティIDの配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getJoinPlayerCount(
            int[] entityIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The sequence number pairs this context with the callback that returns the counts.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The entity IDs array is passed as given, including null or empty.
        RaidbossApi.getJoinPlayerCount(entityIds, callback);
        return context;
    }


    /**
     * 自分のレイドボスの数を取得します。
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getMyRaidbossCounts(
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// No input is needed; the request covers only the current player.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RaidbossApi.getMyRaidbossCounts(callback);
        return context;
    }


    /**
     * 自分のレイドボス情報を取得します。
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getMyRaidbosses(
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Same pattern as the counts call; only the callee differs.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RaidbossApi.getMyRaidbosses(callback);
        return context;
    }


    /**
     * 指定したレイドボスエンティティの情報を取得します。
     *
     * @param bossId EFボスID
     * @param entityId EFボスエンティティID
     * @param names キーの配列
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getRaidboss(
            int bossId,
            int entityId,
            String[] names,
            SakashoSystem.OnSuccess success,
            SakashoSystem.OnError error){
    	// The sequence number pairs this context with the callback that returns the entity data.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The names array picks which keys come back; it is forwarded unchanged.
        RaidbossApi.getRaidbossEntity(bossId, entityId, names, callback);
        return context;
    }


    /**
     * 指定したレイドボスエンティティの状態を取得します。
     *
     * @param entityIds エンティティIDを指定します。
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getRaidbosses(
            int[] entityIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Takes entity IDs only, unlike getRaidboss, which also takes a boss ID and names.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RaidbossApi.getRaidbossesByIds(entityIds, callback);
        return context;
    }


    /**
     * ユーザの累計討伐数を取得します。
     *
     * @param spawnId EF出現ボスIDを指定します。
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getTotalKilledCount(
            String spawnId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The spawn ID is forwarded unchecked, as in encounterRaidboss.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RaidbossApi.getTotalKilledCount(spawnId, callback);
        return context;
    }


    /**
     * プレイヤーが指定したレイドボスエンティティに参加します。
     *
     * @param entityId EFボスエンティティID
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext joinRaidboss(
            int entityId,
            SakashoSystem.OnSuccess success,
            SakashoSystem.OnError error){
    	// The join result comes back only through the callbacks.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RaidbossApi.joinRaidbossEntity(entityId, callback);
        return context;
    }


    /**
     * プレイヤーが指定したレイドボスエンティティから離脱します。
     *
     * @param entityId EFボスエンティティID
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext leaveRaidboss(
            int entityId,
            SakashoSystem.OnSuccess success,
            SakashoSystem.OnError error){
    	// The leave result comes back only through the callbacks.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RaidbossApi.leaveRaidbossEntity(entityId, callback);
        return context;
    }


    /**
     * レイドボスのヘルプを要請します。
     *
     * @param bossId EFボスID
     * @param entityId EFボスエンティティID
     * @param missionId EFミッションID
     * @param names キーの配列
     * @param entryStoneType エントリー種別
     * @param minEntryUserCount 最小参加人数
     * @param maxEntryUserCount 最大参加人数
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext requestRaidbossHelp(
            int bossId,
            int entityId,
            int missionId,
            String[] names,
            String entryStoneType,
            int minEntryUserCount,
            int maxEntryUserCount,
            SakashoSystem.OnSuccess success,
            SakashoSystem.OnError error){
    	// The context is returned at once; the help request completes later.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // The minimum and maximum entry counts are passed unchecked, so min > max is not caught
        // here.
        RaidbossApi.helpRaidbossEntity(
                bossId,
                entityId,
                missionId,
                names,
                entryStoneType,
                minEntryUserCount,
                maxEntryUserCount,
                callback);
        return context;
    }


    /**
     * レイドボスの報酬を受け取り済みにし、プレイヤーデータを保存します。
     *
     * @param entityId EFボスエンティティID
     * @param entryItemNames データ更新対象となる名前
     * @param entryItemIdempotencyKey 冪等キー
     * @param withPlayerData プレイヤーデータを含めるかどうか
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext setRaidbossRewardsReceivedAndSave(
            int entityId,
            String[] entryItemNames,
            String entryItemIdempotencyKey,
            boolean withPlayerData,
            SakashoSystem.OnSuccess success,
            SakashoSystem.OnError error){
    	// A new sequence number is taken even if the same idempotency key is reused.
    	final int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	final SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // Marking rewards received and saving player data go out as one request.
        RaidbossApi.reportReceivedRaidbossEntity(
                entityId,
                entryItemNames,
                entryItemIdempotencyKey,
                withPlayerData,
                callback);
        return context;
    }


    /**
     * インスタンス化を防ぎます。
     *
     * @hide
     */        
    private SakashoRaidboss() {
        // Only present so the class cannot be instantiated; it does nothing more.
        super();
    }
}
