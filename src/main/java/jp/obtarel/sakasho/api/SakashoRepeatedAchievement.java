package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.RepeatedAchievementApi;

/**
 * 繰り返しアチーブメント関連のメソッドを提供します。
 */
public class SakashoRepeatedAchievement{

    /**
     * アチーブメントの報酬を受け取ります。
     *
     * @param types 達成種類の一覧
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext claimAchievementPrizes(
            String[] types, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Each claim gets its own sequence number and context.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // Only the types are sent; no player data is saved.
        RepeatedAchievementApi.claimPrizes(types, callback);
        return context;
    }

    /**
     * アチーブメントの報酬を受け取り、プレイヤーデータを保存します。
     * {@code setClosedAt}はtrueとして実行されます。
     *
     * @param types 達成種類の一覧
     * @param names データ更新対象となる名前
     * @param entryItemIdempotencyKey 冪等キー
     * @param withPlayerData プレイヤーデータを含めるかどうか
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(
            String[] types,
            String[] names,
            String entryItemIdempotencyKey,
            boolean withPlayerData,
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Delegates with setClosedAt fixed to true, as the method doc states.
    	return claimAchievementPrizesAndSave(types, names, entryItemIdempotencyKey, withPlayerData, true, success, error);
    }

    /**
     * アチーブメントの報酬を受け取り、プレイヤーデータを保存します。
     *
     * @param types 達成種類の一覧
     * @param names データ更新対象となる名前
     * @param entryItemIdempotencyKey 冪等キー
     * @param withPlayerData プレイヤーデータを含めるかどうか
     * @param setClosedAt setInventoryClosedAtを実行するか否か
     * @param inventoryIds 対象のインベントリIDの配列
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(
            String[] types,
            String[] names,
            String entryItemIdempotencyKey,
            boolean withPlayerData,
            boolean setClosedAt,
            int[] inventoryIds,
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// A new sequence number is taken even when the idempotency key repeats.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // Inventory IDs are passed together with setClosedAt; whether they are used when
        // setClosedAt is false is left to the callee.
        RepeatedAchievementApi.claimPrizesAndSaveSetInventoryClosedAt(
                types,
                names,
                entryItemIdempotencyKey,
                withPlayerData,
                setClosedAt,
                inventoryIds,
                callback);
        return context;
    }

    /**
     * アチーブメントの報酬を受け取ります。
     *
     * @param types 達成種類の一覧
     * @param inventoryIds 対象のインベントリIDの配列
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(
            String[] types,
            int[] inventoryIds,
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// Each call takes its own sequence number.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        // No player data is saved; only types and inventory IDs are sent.
        RepeatedAchievementApi.claimPrizesSetInventoryClosedAt(types, inventoryIds, callback);
        return context;
    }

    /**
     * アチーブメントのレコードの一覧を取得します。
     *
     * @param types 達成種類の一覧
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext getAchievementRecords(
            String[] types, SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// This is a read-only fetch of records for the given types.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RepeatedAchievementApi.getRecords(types, callback);
        return context;
    }



    /**
     * アチーブメントの報酬を受け取り、プレイヤーデータを保存します。
     *
     * @param types 達成種類の一覧
     * @param names データ更新対象となる名前
     * @param entryItemIdempotencyKey 冪等キー
     * @param withPlayerData プレイヤーデータを含めるかどうか
     * @param setClosedAt setInventoryClosedAtを実行するか否か
     *
     * @param success 成功時のコールバック
     * @param error 失敗時のコールバック
     *
     * @return APIの実行を管理するためのコンテキスト
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(
            String[] types,
            String[] names,
            String entryItemIdempotencyKey,
            boolean withPlayerData,
            boolean setClosedAt,
            SakashoSystem.OnSuccess success, SakashoSystem.OnError error){
    	// The five-flag form that the shorter overload calls into; no inventory IDs are sent.
    	int seqNum = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
    	SakashoAPICallContext context = new SakashoAPICallContext(seqNum);
    	CallbackAdapter callback = new CallbackAdapter(success, error, seqNum);
        RepeatedAchievementApi.claimPrizesAndSave(
                types,
                names,
                entryItemIdempotencyKey,
                withPlayerData,
                setClosedAt,
                callback);
        return context;
    }

    /**
     * インスタンス化を防ぎます。
     *
     * @hide
     */
    private SakashoRepeatedAchievement(){}

}
