/*
 * Static entry points for guild operations. Each public method draws a sequence number from
 * jp.obtarel.sakasho.core.SakashoSystem and wraps it in a SakashoAPICallContext for the caller. It
 * then builds a CallbackAdapter from the same number and the caller's two listeners, and hands its
 * arguments to one GuildApi method. The listeners go only into that adapter, so any success or
 * error reaches the caller through it, while the returned context carries the matching number.
 * Only searchGuilds checks its input; every other method forwards its arguments unchanged, and the
 * class holds no fields.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;

/**
 * Every method keeps one fixed order: draw the sequence number, build the context and the adapter
 * from it, then call GuildApi. The number must come first because both objects are built from it,
 * and the returned context and the adapter must carry the same value.
 */
public class SakashoGuild {

    /**
     * リクエストを承認. リクエストを出している人を自分のギルドに入れる
     * @param requestedPlayerId ギルドに入れる人のID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext acceptGuildRequest(int requestedPlayerId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        // A fresh number is drawn on each call. Reusing a number from an earlier call would give
        // two separate calls the same value in their contexts and adapters.
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        // The context receives only the sequence number, never the listeners, so callers get
        // results through their listeners and use the context only for the call's number.
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The requested player's ID is forwarded as given. Nothing here checks that it is positive
        // or that a matching request exists, so an invalid ID is left for GuildApi to handle.
        unnamed.GuildApi.acceptGuildRequest(requestedPlayerId, callback);
        
        return context;
    }

    /**
     * ギルドのメンバーの並び順を設定する
     * @param guildMemberIds 並んでいるギルドメンバのPlayerId
     * @param sortKey 並び順のキー
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext arrangeGuildMemberOrder(int[] guildMemberIds, int sortKey,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The member IDs and sort key go to reorderMembers unchanged. A null or empty array is not
        // caught here, unlike the null criteria check in searchGuilds.
        unnamed.GuildApi.reorderMembers(guildMemberIds, sortKey, callback);
        
        return context;
    }

    /**
     * ギルドからポイントを受け取る
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext claimGuildPoint(
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // claimPoint receives only the callback, with no guild ID and no amount, so which guild
        // pays out and how much is decided outside this method.
        unnamed.GuildApi.claimPoint(callback);
        
        return context;
    }

    /**
     * ギルドの作成
     * @param guildName ギルド名
     * @param description ギルドの説明文
     * @param guildPolicyId ギルドのポリシーID
     * @param autoAccept 自動承認するか
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext createGuild(String guildName, String description,
            int guildPolicyId, boolean autoAccept, SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // Arguments go to createGuild in the order they are declared. updateGuild forwards the
        // same first four values plus a master flag, so keep the two parameter lists in step when
        // changing either.
        unnamed.GuildApi.createGuild(guildName, description, guildPolicyId, autoAccept, callback);
        
        return context;
    }
    
    /**
     * ギルドの削除
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext deleteGuild(SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // As with claimGuildPoint, no guild ID is passed, so the caller cannot choose from here
        // which guild deleteGuild acts on.
        unnamed.GuildApi.deleteGuild(callback);
        
        return context;
    }
    
    /**
     * ギルドメンバーの削除
     * @param kickedPlayerId 追い出す人のID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext deleteGuildMember(int kickedPlayerId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The kicked player's ID is forwarded to removeMember without any local check; zero or a
        // negative ID reaches GuildApi unchanged.
        unnamed.GuildApi.removeMember(kickedPlayerId, callback);
        
        return context;
    }


    /**
     * ギルドのリクエストを削除
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext deleteGuildRequest(
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This maps to cancelGuildRequest, and no guild or request ID is passed, so the request to
        // cancel cannot be picked from this method.
        unnamed.GuildApi.cancelGuildRequest(callback);
        
        return context;
    }

    /**
     * ギルドに指定したポイントを寄付する
     * @param point ポイント
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext donateGuildPoint(int point,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The amount is forwarded as an int without range checks. For example, 0 or -5 reaches
        // donatePoint exactly as given.
        unnamed.GuildApi.donatePoint(point, callback);
        
        return context;
    }

    /**
     * ギルドに保存されている任意のキーと値を取得
     * @param guildId ギルドId
     * @param keys ギルドに保存されている取得したいデータのキー
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildData(int guildId, String[] keys,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // Both the guild ID and the key array go to getGuildData, and the keys choose which stored
        // entries are asked for. A null or empty key array is not rejected here.
        unnamed.GuildApi.getGuildData(guildId, keys, callback);
        
        return context;
    }

    /**
     * ギルドのメンバーに保存されている任意のキーに対応する値を取得
     * @param targetGuildMemberId データを取得したいPlayerId
     * @param key ギルドメンバーに保存されている取得したいデータのキー
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildMemberData(int targetGuildMemberId, String key,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This takes a single key, unlike getGuildData's key array. Reading three member values
        // therefore takes three calls, each with its own sequence number and context.
        unnamed.GuildApi.getMemberData(targetGuildMemberId, key, callback);
        
        return context;
    }

    /**
     * ギルドに属しているメンバーのリストを取得.
     * @param guildId ギルドID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildMembers(int guildId, SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This takes an explicit guild ID; getMyGuildMembers below needs none and calls a
        // different GuildApi method.
        unnamed.GuildApi.getGuildMembers(guildId, callback);
        
        return context;
    }

    /**
     * ギルドポリシーのリストを取得
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildPolicyRecords(
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // Only the adapter is passed to getGuildPolicies, since the listing takes no filter or
        // paging values.
        unnamed.GuildApi.getGuildPolicies(callback);
        
        return context;
    }

    /**
     * 指定ギルドに関しての情報を取得する
     * @param guildId ギルドID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildRecord(int guildId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This is the single-ID form; getGuildRecords below sends an int array to getGuildsByIds
        // instead.
        unnamed.GuildApi.getGuild(guildId, callback);
        
        return context;
    }

    /**
     * 指定ギルドIDの情報を取得
     * @param guildIds ギルドID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildRecords(int[] guildIds,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // All listed guilds are fetched in one call. For example, {3, 7} uses one sequence number
        // and one adapter for both IDs rather than two of each.
        unnamed.GuildApi.getGuildsByIds(guildIds, callback);
        
        return context;
    }

    /**
     * リクエストのリストを読み込む
     * @param pageStart 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param orderType 並び順(RequestOrder.ORDER_ASC または RequestOrder.ORDER_DESC)
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getGuildRequests(
            int pageStart, int itemsPerPage, int orderType,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // orderType should be RequestOrder.ORDER_DESC (0) or RequestOrder.ORDER_ASC (1), but any
        // int is forwarded; pageStart and itemsPerPage also pass through without checks.
        unnamed.GuildApi.getGuildRequests(pageStart, itemsPerPage, orderType, callback);
        
        return context;
    }

    /**
     * 自分のギルドに属しているメンバーのリストを取得.
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getMyGuildMembers(
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This is the no-argument counterpart of getGuildMembers; no guild ID is supplied, so the
        // guild is not chosen by the caller here.
        unnamed.GuildApi.getMyGuildMembers(callback);
        
        return context;
    }

    /**
     * 自分のギルドに関する情報を取得する
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getMyGuildRecord(
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This is the counterpart of getGuildRecord without a guild ID; only the adapter reaches
        // getMyGuild.
        unnamed.GuildApi.getMyGuild(callback);
        
        return context;
    }

    /**
     * 所属しているギルドの状態を取得する
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getMyGuildStatus(SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // getMyGuildStatus takes only the callback, so what the status contains is defined
        // entirely by GuildApi.
        unnamed.GuildApi.getMyGuildStatus(callback);
        
        return context;
    }

    /**
     * プレイヤーが所属しているギルドの情報を取得する
     * @param playerIds 複数指定できるPlayerId
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext getPlayerGuildRecords(int[] playerIds,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This takes player IDs, not guild IDs, and sends every ID in the array to getPlayers in
        // one call.
        unnamed.GuildApi.getPlayers(playerIds, callback);
        
        return context;
    }

    /**
     * ギルドに加入する
     * @param guildId ギルドId
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext joinGuild(int guildId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // joinGuild and sendGuildRequest both take a single guild ID but call different GuildApi
        // methods, joinGuild and requestGuild, so swapping them would still compile but trigger
        // the other operation.
        unnamed.GuildApi.joinGuild(guildId, callback);
        
        return context;
    }

    /**
     * ギルドから脱退
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext leaveGuild(SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // No guild ID is passed to leaveGuild, matching deleteGuild and resignGuildMaster, which
        // also act without one.
        unnamed.GuildApi.leaveGuild(callback);
        
        return context;
    }

    /**
     * リクエストを却下
     * @param requestedPlayerId 送信者のプレイヤーID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext rejectGuildRequest(int requestedPlayerId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This is the single-player form; rejectGuildRequests below takes an array of player IDs.
        unnamed.GuildApi.rejectGuildRequest(requestedPlayerId, callback);
        
        return context;
    }

    /**
     * 複数のリクエストを一度に却下する
     * @param requestedPlayerIds プレイヤーID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext rejectGuildRequests(int[] requestedPlayerIds,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // Every listed ID shares one sequence number and one adapter, so the whole batch is
        // reported through a single success or error callback.
        unnamed.GuildApi.rejectGuildRequests(requestedPlayerIds, callback);
        
        return context;
    }

    /**
     * ギルドマスターを辞任する
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext resignGuildMaster(
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // resignMaster receives only the callback; setDenyGuildMasterFlag and updateGuild's flag
        // are the other calls here that involve the master role.
        unnamed.GuildApi.resignMaster(callback);
        
        return context;
    }

    /**
     * 任意の値をギルドに保存
     * @param key キー
     * @param value 値
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext saveGuildData(String key, String value,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // No guild ID is passed to setMyGuildData, unlike getGuildData, which reads with an
        // explicit guild ID. The key and value are forwarded without checks, so null is not
        // rejected.
        unnamed.GuildApi.setMyGuildData(key, value, callback);
        
        return context;
    }

    /**
     * 任意の値を複数のギルドに保存
     * @param guildIds ギルドIds
     * @param value 値
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext saveGuildDataBulk(String[] guildIds, String value,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The guild IDs here are strings, unlike the int IDs taken by getGuildRecords and
        // getGuildData, so int IDs must be converted before calling. One value is sent for all
        // listed guilds.
        unnamed.GuildApi.setBulkMyGuildData(guildIds, value, callback);
        
        return context;
    }
    
    /**
     * 任意の値をギルドのメンバーに保存
     * @param key キー
     * @param value 値
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext saveGuildMemberData(String key, String value,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // This write takes no player ID, while the read side, getGuildMemberData, takes the target
        // member's ID along with the key.
        unnamed.GuildApi.setMyMemberData(key, value, callback);
        
        return context;
    }

    /**
     * ギルドを検索
     * @param searchCriteria 検索条件.
     * @param pageStartNumber 取得開始ページ
     * @param itemsPerPage 1ページ内に表示する件数
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext searchGuilds(SakashoGuildCriteria searchCriteria,
            int pageStartNumber, int itemsPerPage,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // A null criteria cannot be unpacked, so ILLEGAL_ARGUMENT is sent through the adapter and
        // the already built context is returned without calling GuildApi. Callers therefore get a
        // context even for bad input.
        if (searchCriteria == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return context;
        }
        
        // The criteria fields are boxed, so any field never set reads as null and is forwarded
        // unchanged. For example, a criteria built with only setName("a") sends "a" followed by
        // seven nulls, then the two page values.
        String name = searchCriteria.getName();
        Integer pointFrom = searchCriteria.getPointFrom();
        Integer pointTo = searchCriteria.getPointTo();
        Integer guildPolicyId = searchCriteria.getGuildPolicyId();
        Integer masterPlayerId = searchCriteria.getMasterPlayerId();
        Integer autoAccept = searchCriteria.getAutoAccept();
        Integer sortKey = searchCriteria.getSortKey();
        Integer sortOrder = searchCriteria.getSortOrder();
        // The values are positional and seven of them are Integer, so swapping pointFrom and
        // guildPolicyId would compile yet send the wrong filter. This argument order also differs
        // from the field order in SakashoGuildCriteria.
        unnamed.GuildApi.searchGuilds(name, pointFrom, pointTo, guildPolicyId, masterPlayerId, autoAccept,
                sortKey, sortOrder, pageStartNumber, itemsPerPage, callback);
        
        // On the normal path the same context is returned as on the null-criteria path; only the
        // GuildApi call differs.
        return context;
    }

    /**
     * リクエストを送る
     * @param targetGuildId ギルドID
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext sendGuildRequest(int targetGuildId,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // requestGuild, not joinGuild, receives the target ID here, which keeps sending a request
        // separate from joining directly.
        unnamed.GuildApi.requestGuild(targetGuildId, callback);
        
        return context;
    }

    /**
     * ギルドマスターになれるかどうかのフラグを設定する
     * @param deny ギルドマスターになれないなら(true)
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext setDenyGuildMasterFlag(boolean deny,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The flag goes to setDenyGuildMasterFlag as given; true and false both reach GuildApi
        // unchanged.
        unnamed.GuildApi.setDenyGuildMasterFlag(deny, callback);
        
        return context;
    }

    /**
     * ギルドの変更
     * @param guildName ギルド名
     * @param description ギルドの説明文
     * @param guildPolicyId ギルドのポリシーID
     * @param autoAccept 自動承認するか
     * @param changeGuildMasterFlag ギルドマスターに関するフラグ
     * @param responseListener レスポンスリスナ
     * @param errorListener エラーリスナ
     * @return 各種情報の取得に使用可能なContext
     */
    public static SakashoAPICallContext updateGuild(String guildName, String description,
            int guildPolicyId, boolean autoAccept,
            boolean changeGuildMasterFlag,
            SakashoSystem.OnSuccess responseListener, SakashoSystem.OnError errorListener) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        CallbackAdapter callback = new CallbackAdapter(responseListener, errorListener, sequenceNumber);
        // The first four arguments mirror createGuild, and changeGuildMasterFlag is added before
        // the callback; all five are forwarded without checks.
        unnamed.GuildApi.updateGuild(guildName, description, guildPolicyId, autoAccept,
                changeGuildMasterFlag, callback);
        
        return context;
    }
    
    /**
     * ギルドリクエストのソート用定数
     */
    public static class RequestOrder {
        /**
         * 降順ソート
         */
        public static final int ORDER_DESC = 0;
        /**
         * 昇順ソート
         */
        public static final int ORDER_ASC = 1;
    }
    
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private SakashoGuild() {
    }
    
}
