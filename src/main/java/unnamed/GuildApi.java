/*
 * Maps each guild operation onto one SakashoRequest. Each public static method builds a path,
 * adding a query string for the list and search calls, and sets a numeric method code. Where the
 * server takes fields, it attaches a JSON body, and it then passes responseCallback to the request
 * wrapped in a CookedResponseDelegate. Every method that takes a String or an array, except the
 * two search methods, runs Validators first; a rejection goes out as ILLEGAL_ARGUMENT through
 * ErrorResponses and nothing is sent. Calls under /v1/guild go out with sendWithRetry and calls
 * under /v1/straw/guild with send. The class has no fields, so calls share no state.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildApi {
    /**
     * ギルドへの参加を申請
     */
    public static void requestGuild( int guildId, ResponseCallback responseCallback ){
        // The path is "/v1/guild/request/" plus the guild id as decimal text, e.g. guildId 42
        // gives "/v1/guild/request/42". It is sent with method code 1 and no body.
        String requestUrl = "/v1/guild/request";

        //guild_id
        String tmp = "/"+guildId;
        requestUrl += tmp;

        SakashoRequest request = new SakashoRequest();
        request.url = requestUrl;
        request.method = 1;
        // The method returns void, so the outcome reaches the caller only through
        // responseCallback, which the delegate wraps.
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * ギルドマスター権譲渡
     */
    public static void resignMaster( ResponseCallback responseCallback ){
        StringBuilder sb = new StringBuilder();
        // The path has no parameters and the request carries no body, so the only input is the
        // method code 1.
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
        // Same shape as requestGuild, but under the "join" segment: guildId 42 gives
        // "/v1/guild/join/42" with code 1.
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
        // In this class, code 0 requests never set a body; all of their inputs travel in the path
        // or the query string.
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
        // All three query parameters are ints, so each one is always present. For example, page 2,
        // ipp 20 and sort_order 1 give "/v1/guild/requests?page=2&ipp=20&sort_order=1".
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
        // This uses the same prefix as requestGuild, but the number here is a request id followed
        // by an action segment. requestId 9 gives "/v1/guild/request/9/acceptance", sent with code
        // 1.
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
     * The key is validated first and then URL-encoded, because it becomes a path segment; memberId
     * is an int and goes in as is. The path is "/v1/guild/<memberId>/member_data/<encoded key>".
     */
    public static void getMemberData(int memberId, String key, ResponseCallback responseCallback ){
        try {
            Validators.validateString(key);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT,null);
            return;
        }

        String prmStr0 = "/"+memberId;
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
     * All keys are validated, then encoded and joined by EncodingHelper with the "," separator
     * into one segment after "/v1/guild/<guildId>/data/". Here the "/data/" literal carries both
     * slashes, so the joined keys are not given a slash prefix of their own.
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
        // This is a fixed path with code 1 and no body; the call has no parameters besides the
        // callback.
        sb.append( "/v1/guild/claim_point" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * page and ipp are primitives, so they are always sent. Each boxed filter is appended only
     * when non-null, so callers omit a filter by passing null. For example, page 1, ipp 10 and
     * pointFrom 100, with every other filter null, give
     * "/v1/guild/search?page=1&ipp=10&point_from=100". policyId goes out under the name
     * guild_policy_id. The name parameter is not run through Validators.
     */
    public static void searchGuilds(String name, Integer pointFrom, Integer pointTo, Integer policyId, Integer masterPlayerId, Integer autoAccept, Integer sortKey, Integer sortOrder, int page, int ipp, ResponseCallback responseCallback){
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("/v1/guild/search");

        // [必須] page
        urlSb.append("?page=");
        // page is appended right after the "?", so every later parameter, whether required or
        // optional, can begin with "&" no matter which filters are null.
        urlSb.append( page );

        // [必須] ipp
        urlSb.append("&ipp=");
        urlSb.append( ipp );

        // [任意] name
        if ( name != null ){
            // name is the only free-text filter, so it is the only one URL-encoded; the Integer
            // filters are appended through their decimal toString.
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
        // Both strings must pass validation before any JSON is built. On rejection the callback
        // receives ILLEGAL_ARGUMENT and the method returns without a request.
        try {
            Validators.validateString(name);
            Validators.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(responseCallback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        String api = "/v1/guild";

        // The body holds name, description, policy_id and auto_accept, with auto_accept as a JSON
        // boolean. A JSONException here is reported through sendErrorMessage and nothing is sent.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("name", name);
            jobj.put("description", description);
            jobj.put("policy_id", policyId);
            jobj.put("auto_accept", autoAccept);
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
     * This posts to the same "/v1/guild" path as createGuild with the same fields plus
     * is_recruiting. The method code 2, set below, is what separates it from the create call,
     * which uses code 1.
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
            // The key becomes an encoded path segment under "/v1/guild/me/data/" and the value
            // goes in the body as "guild_data". Both are validated before use, and the request is
            // sent with code 2.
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
    /**
     * The only input is a boolean, so no validation is needed. The body is a single "deny_flag"
     * field, sent with code 1.
     */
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
     * The ids are validated, then copied in order into a JSON array under "member_player_ids" next
     * to "index". For example, ids {11, 12} with index 0 give member_player_ids [11,12] and index
     * 0, sent with code 2 to "/v1/guild/member/order".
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
            // The loop walks the array from the first element, so the JSON array keeps the
            // caller's element order exactly.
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
     * The validated ids are joined by ArrayJoiner with the "," separator and appended straight
     * after "/v1/guild/players/". The request has code 0 and no body.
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
     * Every key is validated and the keys are joined into one encoded segment after
     * "/v1/guild/me/bulk_data/". The single guildData string goes in the body as "guild_data",
     * sent with code 2.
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
        // The target player id goes in the path, e.g. 77 gives "/v1/guild/member/77". Code 3 is
        // shared only with cancelGuildRequest and deleteMinaraiMember.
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
     * The action is carried by the "/delete" segment with code 1, rather than by code 3 on the
     * bare guild path.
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
            // The encoded key forms the path "/v1/guild/me/member_data/<key>" and the value goes
            // in the body as "guild_member_data", sent with code 2. This is the same shape that
            // updateMemberData uses under the straw prefix.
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
            // Validated guild ids are joined by ArrayJoiner with "," and placed after
            // "/v1/guild/multiple/". The request uses code 0 and has no body.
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
        // point goes into the body exactly as given under "point", with code 1; this method checks
        // neither its sign nor its range.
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
        // This uses the same path as requestGuild but without an id, and method code 3 in place of
        // code 1.
        sb.append( "/v1/guild/request" );
        
        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 3;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }
    /**
     * The joined request ids sit between "multiple/" and "/rejection", e.g.
     * "/v1/guild/request/multiple/<ids>/rejection", sent with code 1. rejectGuildRequest is the
     * form for a single id.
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
        // guildId 7 gives "/v1/guild/7/members", read with code 0.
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
        // This reads the policy list with code 0 from a fixed path; it takes no parameters.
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
        // guildId 7 gives "/v1/guild/7". Without an id, "/v1/guild" is the path that createGuild
        // and updateGuild write to.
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
        // A fixed path read with code 0; it takes no arguments besides the callback.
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
        // requestId 9 gives "/v1/guild/request/9/rejection" with code 1; this mirrors
        // acceptGuildRequest apart from the last segment.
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
        // A fixed path with code 1 and no body.
        sb.append( "/v1/guild/leave" );

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = 1;
        request.sendWithRetry(new CookedResponseDelegate(responseCallback));
    }

	/**
	 * Guild API v1
	 */

	//コンテンツ集計結果を反映
	public static void addCooperativeBattlePoint(int player_id, int guild_id, int request_at, int quest_id, int point, ResponseCallback cb)
	{
		// From here on, every method targets "/v1/straw/guild" and dispatches with send rather
		// than sendWithRetry. The brace block only limits the scope of the path builder.
		String url;
		{
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/cooperative_battle_point");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			// All five fields are ints taken from the parameters without checks. request_at goes
			// into the body like the others.
			json.put("player_id", player_id);
			json.put("guild_id", guild_id);
			json.put("request_at", request_at);
			json.put("quest_id", quest_id);
			json.put("point", point);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		// Fields url, method and body take the path, a numeric method code and the JSON body; send(...)
		// dispatches with the callback as delegate.
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//卒業生一覧
	public static void listGraduates(int guild_id, int page, int ipp, ResponseCallback cb)
	{
		// The guild id goes in the path and page and ipp in the query, e.g. guild 3, page 1 and
		// ipp 20 give "/v1/straw/guild/graduate/3?page=1&ipp=20". graduateMember writes to the
		// same base path with code 1 and a body.
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/graduate" + guild_idStr + "?page=" + page + "&ipp=" + ipp;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//申請を受理
	public static void acceptRequest(int request_at, ResponseCallback cb)
	{
		// The request_at parameter serves as the path id, e.g. 15 gives
		// "/v1/straw/guild/request/15/acceptance", sent with code 1.
		String request_atStr = "/" + request_at;
		String url = "/v1/straw/guild/request" + request_atStr + "/acceptance";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//ポイント付与
	public static void giveGuildRankPoint(int guild_id, String give_type_key, int give_type_value, int point, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// Only give_type_key is validated. It runs before the URL is built, so a rejected
				// key leaves no request built or sent.
				Validators.validateString(give_type_key);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/guild_rank_point");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			// The body carries guild_id, give_type_key, give_type_value and point, sent with code
			// 1 to "/v1/straw/guild/guild_rank_point".
			json.put("guild_id", guild_id);
			json.put("give_type_key", give_type_key);
			json.put("give_type_value", give_type_value);
			json.put("point", point);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//メンバーを卒業させる
	public static void graduateMember(int guild_id, boolean is_minarai, ResponseCallback cb)
	{
		String url;
		{
			// The body holds guild_id and the boolean is_minarai, sent with code 1 to the same
			// base path that listGraduates reads.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/graduate");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("guild_id", guild_id);
			json.put("is_minarai", is_minarai);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルド解散
	public static void deleteStrawGuild(ResponseCallback cb)
	{
		String url;
		{
			// The straw counterpart of deleteGuild, again using a "/delete" segment with code 1.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/delete");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//階層化されたギルド検索
	public static void searchGuildsWithRank(String name, Integer guild_policy_id, Integer master_player_id, Integer auto_accept, Integer is_recruiting_minarai, Integer updated_at_minarai, Integer sort_order, int page, int ipp, ResponseCallback cb)
	{
		StringBuilder url = new StringBuilder();
		{
			// This follows searchGuilds: page and ipp are required, and each optional filter is
			// added only when non-null. updated_at_minarai is appended before
			// is_recruiting_minarai, the reverse of the parameter order. For example, page 1, ipp
			// 10 and auto_accept 1 give
			// "/v1/straw/guild/search/guild_with_rank?page=1&ipp=10&auto_accept=1".
			url.append("/v1/straw/guild/search/guild_with_rank");
			url.append("?page=");
			url.append(page);
			url.append("&ipp=");
			url.append(ipp);

			if (name != null) { url.append("&name="); url.append(EncodingHelper.urlEncode(name)); }
			if (guild_policy_id != null) { url.append("&guild_policy_id="); url.append(guild_policy_id); }
			if (master_player_id != null) { url.append("&master_player_id="); url.append(master_player_id); }
			if (auto_accept != null) { url.append("&auto_accept="); url.append(auto_accept); }
			if (updated_at_minarai != null) { url.append("&updated_at_minarai="); url.append(updated_at_minarai); }
			if (is_recruiting_minarai != null) { url.append("&is_recruiting_minarai="); url.append(is_recruiting_minarai); }
			if (sort_order != null) { url.append("&sort_order="); url.append(sort_order); }
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルド作成
	public static void createStrawGuild(String name, String description, int guild_policy_id, boolean auto_accept, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// The parameter guild_policy_id is sent under the JSON key "policy_id", the same
				// key createGuild uses.
				Validators.validateString(name);
				Validators.validateString(description);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("name", name);
			json.put("description", description);
			json.put("policy_id", guild_policy_id);
			json.put("auto_accept", auto_accept);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルド変更
	public static void updateStrawGuild(String name, String description, int policy_id, boolean auto_accept, boolean is_recruiting, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// This writes to the same URL as createStrawGuild with is_recruiting added. Code
				// 2, set below, tells it apart from the create call.
				Validators.validateString(name);
				Validators.validateString(description);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("name", name);
			json.put("description", description);
			json.put("policy_id", policy_id);
			json.put("auto_accept", auto_accept);
			json.put("is_recruiting", is_recruiting);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//メンバーデータ一括書き込み
	public static void updateMemberData(String key, String guild_member_data, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// Both strings are validated. The encoded key becomes a path segment under
				// "/v1/straw/guild/me/member_data/" and the value goes in the body as
				// "guild_member_data".
				Validators.validateString(key);
				Validators.validateString(guild_member_data);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/member_data");
			appendPath.append("/" + EncodingHelper.urlEncode(key));
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("guild_member_data", guild_member_data);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドを作成
	public static void createMinarai(String description, boolean is_recruiting, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// Only description is validated here. Unlike createStrawGuild, this request is
				// sent with code 2 and has no name field.
				Validators.validateString(description);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/minarai");
			url = appendPath.toString();
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("description", description);
			json.put("is_recruiting", is_recruiting);
		}
		catch (JSONException e)
		{
			ErrorResponses.sendErrorMessage(cb, "Can't make JSON.");
			return;
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 2;
		req.body = new CookedRequestBody(json.toString());
		req.send(new CookedResponseDelegate(cb));
	}

	//複数ID指定で複数ランクギルドを取得
	public static void getMultipleWithRank(int[] ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// The validated ids are joined by ArrayJoiner with "," and wrapped as
				// "/v1/straw/guild/multiple/<ids>/with_rank".
				Validators.validateIntArray(ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			String idsStr = ArrayJoiner.join(ids, ",");
			url = "/v1/straw/guild/multiple/" + idsStr + "/with_rank";
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドのメンバーを指定したリクエスト
	public static void deleteMinaraiMember(int me, ResponseCallback cb)
	{
		// The me argument is the last path segment, e.g. 8 gives
		// "/v1/straw/guild/minarai/member/8", sent with code 3.
		String meStr = "/" + me;
		String url = "/v1/straw/guild/minarai/member" + meStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 3;
		req.send(new CookedResponseDelegate(cb));
	}

	//所属ギルドのメンバー情報を取得
	public static void getMyMembers(ResponseCallback cb)
	{
		String url;
		{
			// A fixed path read with code 0.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/members");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//複数ID指定でPlateTypeを取得
	public static void getMultiplePlateType(int[] ids, ResponseCallback cb)
	{
		String url;
		{
			try
			{
				// This matches getMultipleWithRank, apart from the "/plate_type" suffix.
				Validators.validateIntArray(ids);
			}
			catch (IllegalArgumentException e)
			{
				ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
				return;
			}
			String idsStr = ArrayJoiner.join(ids, ",");
			url = "/v1/straw/guild/multiple/" + idsStr + "/plate_type";
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドメンバー情報を取得
	public static void getStrawGuildMembers(int me, ResponseCallback cb)
	{
		// me 4 gives "/v1/straw/guild/4/members".
		String meStr = "/" + me;
		// Unlike deleteMinaraiMember, this path has the id between "guild" and "/members".
		String url = "/v1/straw/guild" + meStr + "/members";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーの所属ギルド情報を取得（階層付き）
	public static void getMyWithRank(ResponseCallback cb)
	{
		String url;
		{
			// A fixed path read with code 0.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/with_rank");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドのメンバー情報を取得
	public static void getMinaraiMembers(int minarai_id, ResponseCallback cb)
	{
		// minarai_id 6 gives "/v1/straw/guild/minarai/6/members".
		String minarai_idStr = "/" + minarai_id;
		String url = "/v1/straw/guild/minarai" + minarai_idStr + "/members";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//そのユーザーの所属ギルドと見習いギルドの状況を取得
	public static void getMyStatus(ResponseCallback cb)
	{
		String url;
		{
			// A fixed path read with code 0.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/me/status");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドに参加
	public static void joinStrawGuild(int guild_id, ResponseCallback cb)
	{
		// guild_id 42 gives "/v1/straw/guild/join/42", sent with code 1.
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/join" + guild_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドを離脱
	public static void leaveMinarai(ResponseCallback cb)
	{
		String url;
		{
			// A fixed path with code 1 and no body.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/minarai/leave");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//見習いギルドに参加
	public static void joinMinarai(int guild_id, ResponseCallback cb)
	{
		// This uses the same pattern as joinStrawGuild under the "minarai" segment: 42 gives
		// "/v1/straw/guild/minarai/join/42".
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/minarai/join" + guild_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//取得
	public static void getCooperativeRankRecommend(ResponseCallback cb)
	{
		String url;
		{
			// A fixed path read with code 0.
			StringBuilder appendPath = new StringBuilder();
			appendPath.append("/v1/straw/guild/cooperative_rank/recommend");
			url = appendPath.toString();
		}

		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドに参加申請
	public static void requestStrawGuild(int guild_id, ResponseCallback cb)
	{
		// guild_id 42 gives "/v1/straw/guild/request/42", sent with code 1.
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild/request" + guild_idStr;
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 1;
		req.send(new CookedResponseDelegate(cb));
	}

	//取得
	public static void getGuildWithRank(int guild_id, ResponseCallback cb)
	{
		// guild_id 42 gives "/v1/straw/guild/42/with_rank".
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild" + guild_idStr + "/with_rank";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}

	//ギルドPlateType取得
	public static void getGuildPlateType(int guild_id, ResponseCallback cb)
	{
		// guild_id 42 gives "/v1/straw/guild/42/plate_type".
		String guild_idStr = "/" + guild_id;
		String url = "/v1/straw/guild" + guild_idStr + "/plate_type";
		SakashoRequest req = new SakashoRequest();
		req.url = url;
		req.method = 0;
		req.send(new CookedResponseDelegate(cb));
	}
}
