package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds guild endpoint requests; method 0 is used for reads, 1, 2 and 3 for the writing calls,
 * each sent with retry.
 */
public final class GuildApi {
    /**
     * ギルドへの参加を申請
     */
    public static void requestGuild( int guildId, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild/request";

        //guild_id
        String tmp = "/"+guildId;
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドマスター権譲渡
     */
    public static void resignMaster( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/resign/master" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドに参加登録
     */
    public static void joinGuild( int guildId, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild/join";

        //guild_id
        String tmp = "/"+guildId;
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 自分が所属するギルドのメンバー一覧を取得
     */
    public static void getMyGuildMembers( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/me/members" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 自分が所属するギルドの情報を取得
     */
    public static void getMyGuild( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/me" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドの申請一覧を取得
     */
    public static void getGuildRequests( int page, int ipp, int sort_order, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild/requests";

        //page
        requestUrl += "?page="+page;
        //ipp
        requestUrl += "&ipp="+ipp;
        //sort_order
        requestUrl += "&sort_order="+sort_order;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 指定したギルドの申請を承認
     */
    public static void acceptGuildRequest( int requestId, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild/request";

        //requestId
        String tmp = "/"+requestId;
        requestUrl += tmp;

        //endpoint
        tmp = "/acceptance";
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * An invalid key is reported through the callback as ILLEGAL_ARGUMENT and no request is sent.
     */
    public static void getMemberData(int memberId, String key, ResponseCallback responseCallback ){
        try {
            Validators.validateString(key);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT,null);
            return;
        }

        String prmStr0 = "/"+memberId;
        // The key is URL-encoded because it becomes a path segment.
        String prmStr1 = "/"+ EncodingHelper.urlEncode(key);
        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append("/v1/guild");
        tmpUrl.append(prmStr0);
        tmpUrl.append("/member_data");
        tmpUrl.append(prmStr1);

        SakashoRequest request = new SakashoRequest();
        request.url = tmpUrl.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Keys are encoded one by one and joined with commas, e.g. {"a","b"} gives
     * /v1/guild/7/data/a,b.
     */
    public static void getGuildData(int guildId, String[] keys, ResponseCallback responseCallback){
        try {
            Validators.validateStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        String paramStr0 = "/"+guildId;
        String paramStr1 = EncodingHelper.joinUrlEncoded(keys, ",");
        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append("/v1/guild");
        tmpUrl.append(paramStr0);
        tmpUrl.append("/data/");
        tmpUrl.append(paramStr1);

        SakashoRequest request = new SakashoRequest();
        request.url = tmpUrl.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドポイントの獲得
     */
    public static void claimPoint( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/claim_point" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Only page and ipp are always sent; each null optional filter is left out of the query
     * entirely.
     */
    public static void searchGuilds(String name, Integer pointFrom, Integer pointTo, Integer policyId, Integer masterPlayerId, Integer autoAccept, Integer sortKey, Integer sortOrder, int page, int ipp, ResponseCallback responseCallback){
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("/v1/guild/search");

        // [必須] page
        urlSb.append("?page=");
        urlSb.append( page );

        // [必須] ipp
        urlSb.append("&ipp=");
        urlSb.append( ipp );

        // [任意] name
        if ( name != null ){
            // Only name is encoded, as it is the only free-text filter; the others are numbers.
            String encode = EncodingHelper.urlEncode(name);
            urlSb.append("&name=");
            urlSb.append( encode );
        }

        // [任意] point_from
        if ( pointFrom != null ){
            urlSb.append("&point_from=");
            urlSb.append( pointFrom );
        }

        // [任意] point_to
        if ( pointTo != null ){
            urlSb.append("&point_to=");
            urlSb.append( pointTo );
        }

        // [任意] guild_policy_id
        if ( policyId != null ){
            urlSb.append("&guild_policy_id=");
            urlSb.append( policyId );
        }

        // [任意] master_player_id
        if ( masterPlayerId != null ){
            urlSb.append("&master_player_id=");
            urlSb.append( masterPlayerId );
        }

        // [任意] auto_accept
        if ( autoAccept != null ){
            urlSb.append("&auto_accept=");
            urlSb.append( autoAccept );
        }

        // [任意] sort_key
        if ( sortKey != null ){
            urlSb.append("&sort_key=");
            urlSb.append( sortKey );
        }

        // [任意] sort_order
        if ( sortOrder != null ){
            urlSb.append("&sort_order=");
            urlSb.append( sortOrder );
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlSb.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドの作成
     */
    public static void createGuild(String name, String description, int policyId, boolean autoAccept, ResponseCallback responseCallback){
        try {
            Validators.validateString(name);
            Validators.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        String api = "/v1/guild";

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("name", name);
            jobj.put("description", description);
            jobj.put("policy_id", policyId);
            jobj.put("auto_accept", autoAccept);
        } catch (JSONException e) {
            // JSON errors use a message rather than an error code, unlike validation errors.
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 1;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Sends the full set of fields with method 2, so every field must be given, not only changed
     * ones.
     */
    public static void updateGuild(String name, String description, int policyId, boolean autoAccept, boolean isRecruiting, ResponseCallback responseCallback){
        //validate String
        try {
            Validators.validateString(name);
            Validators.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        String api = "/v1/guild";
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("name", name);
            jobj.put("description", description);
            jobj.put("policy_id", policyId);
            jobj.put("auto_accept", autoAccept);
            jobj.put("is_recruiting", isRecruiting);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 2;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 自身のギルドデータの設定
     */
    public static void setMyGuildData(String key, String guildData, ResponseCallback responseCallback){
        //Validation String
        try {
            Validators.validateString(key);
            Validators.validateString(guildData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        //API
        String api = "/v1/guild/me/data";
        //key
        String keyEncoded = "/" + EncodingHelper.urlEncode(key);
        api += keyEncoded;

        //JSON
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("guild_data", guildData);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }

        //Request
        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 2;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    public static void setDenyGuildMasterFlag(boolean denyFlag, ResponseCallback responseCallback){
        String api = "/v1/guild/deny_guild_master_flag";

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("deny_flag", denyFlag);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 1;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Ids are sent in array order together with the target index.
     */
    public static void reorderMembers(int[] memberPlayerIds, int index, ResponseCallback responseCallback){
        try {
            Validators.validateIntArray(memberPlayerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder api = new StringBuilder();
        api.append("/v1/guild/member/order");

        JSONObject jobj = new JSONObject();
        try {
            JSONArray jarray = new JSONArray();
            for(int i=0; i< memberPlayerIds.length; i++){
                jarray.put(memberPlayerIds[i]);
            }

            jobj.put("member_player_ids", jarray);
            jobj.put("index", index);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = api.toString();
        request.method = 2;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Ids are joined into one path segment, e.g. {1,2,3} gives /v1/guild/players/1,2,3.
     */
    public static void getPlayers(int[] playerIds, ResponseCallback responseCallback){
        try {
            Validators.validateIntArray(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        String idStr = ArrayJoiner.join(playerIds, ",");
        String api = "/v1/guild/players/"+idStr;

        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * The same guildData value is sent once for every key listed in the path.
     */
    public static void setBulkMyGuildData(String[] keys, String guildData, ResponseCallback responseCallback){
        //Validate String
        try {
            Validators.validateStringArray(keys);
            Validators.validateString(guildData);
        } catch (IllegalArgumentException e){
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder api = new StringBuilder();
        api.append("/v1/guild/me/bulk_data");
        String paramStr0 = "/";
        api.append(paramStr0);
        String paramStr1 = EncodingHelper.joinUrlEncoded(keys, ",");
        api.append(paramStr1);

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("guild_data", guildData);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = api.toString();
        request.method = 2;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドメンバーの強制退会
     */
    public static void removeMember( int targetPlayerId, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild/member";

        //targetPlayerId
        String tmp = "/"+targetPlayerId;
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Deletion goes through a /delete path with method 1 rather than method 3 on the guild itself.
     */
    public static void deleteGuild(ResponseCallback responseCallback){
        String api = "/v1/guild";
        String paramStr0 = "/delete";
        api += paramStr0;

        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 自身のギルドメンバーデータの設定
     */
    public static void setMyMemberData(String key, String memberData, ResponseCallback responseCallback){
        //Validate String
        try {
            Validators.validateString(key);
            Validators.validateString(memberData);
        } catch (IllegalArgumentException e){
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder api = new StringBuilder();
        api.append("/v1/guild/me/member_data");
        String paramStr0 = "/"+ EncodingHelper.urlEncode(key);
        api.append(paramStr0);

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("guild_member_data", memberData);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = api.toString();
        request.method = 2;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 複数ギルド情報の取得
     */
    public static void getGuildsByIds( int[] guild_ids, ResponseCallback responseCallback ){
        try {
            Validators.validateIntArray(guild_ids);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT,null);
            return;
        }
        String param = ArrayJoiner.join(guild_ids, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/multiple");
        sb.append("/");
        sb.append(param);

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドへのポイント寄付
     */
    public static void donatePoint(int point, ResponseCallback responseCallback){
        String api = "/v1/guild/donate_point";

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("point", point);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(responseCallback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = api;
        request.method = 1;
        request.body = new CookedRequestBody(jobj.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルド申請をキャンセル
     */
    public static void cancelGuildRequest( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/request" );
        
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * Rejects several requests at once; {3,9} gives /v1/guild/request/multiple/3,9/rejection.
     */
    public static void rejectGuildRequests( int[] requestIds, ResponseCallback responseCallback ){
        try {
            Validators.validateIntArray(requestIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT,null);
            return;
        }
        String param = ArrayJoiner.join(requestIds, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/request/multiple");
        sb.append("/");
        sb.append(param);
        sb.append("/rejection");

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 指定したギルドのメンバー情報を取得
     */
    public static void getGuildMembers( int guildId, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild";

        //guild_id
        String tmp = "/"+guildId;
        requestUrl += tmp;

        //endpoint
        tmp = "/members";
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドポリシーの一覧取得
     */
    public static void getGuildPolicies( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/policies" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * API名: ギルド情報取得
     *  - 対象のギルドの情報を取得します。
     */
    public static void getGuild( int guildId, ResponseCallback responseCallback ){
        //initialize
        String requestUrl = "/v1/guild";
        //guild_id: API Path
        String tmp = "/"+guildId;
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドステータスの取得
     */
    public static void getMyGuildStatus( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/me/status" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 0;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 自分が所属するギルドのギルド申請を却下
     */
    public static void rejectGuildRequest( int requestId, ResponseCallback responseCallback ){
        String requestUrl = "/v1/guild/request";

        //requestId
        String tmp = "/"+requestId;
        requestUrl += tmp;

        //endpoint
        tmp = "/rejection";
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * 自分の所属するギルドを脱退
     */
    public static void leaveGuild( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        sb.append( "/v1/guild/leave" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
}
