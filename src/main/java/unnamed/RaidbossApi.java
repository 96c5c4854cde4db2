/*
 * Builds raid boss requests: attacking, asking for help, reading, joining, leaving and reporting
 * received entities, creating a boss, and reading counts. Methods that take arguments check them
 * first. On failure they report ILLEGAL_ARGUMENT, or INVALID_JSON_DATA for player data that is not
 * a JSON object, to the callback and send nothing. The rest build a URL and, where needed, a JSON
 * body. Each request is sent with retry, and its response goes to the callback through
 * CookedResponseDelegate. Where an isPut flag is taken, true selects method code 2 and false
 * selects code 4.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RaidbossApi
{

    

    /**
     * Sends damage and effect data for one entity to a fixed path, with the entity id in the body
     * rather than the path.
     */
    public static void postRaidbossEntity(int id1, int damage1, int attack_player_count, int effect_id, int number_of_times, int duration_seconds, String[] namespaces_for_response, String[] namespaces_for_save, String player_saved_data, boolean isPut, ResponseCallback callback_internal) {
        
        try {
            // The response namespaces are only checked for null, while the save namespaces pass
            // validateStringArray.
            Validators.checkStringArrayNotNull(namespaces_for_response);
            Validators.validateStringArray(namespaces_for_save);
            
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        StringBuilder builder = new StringBuilder();
        // Negative damage is rejected before any JSON work, so damage is always present in the
        // body that is sent.
        if (damage1 < 0) {
                ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
                return;
        }
        String url = "/v1/raidboss/entity";
        
        builder.append(url);

        JSONObject player_savedJson = null;
        try {
            // player_saved_data must parse as a JSON object. Text such as "[]" is rejected with
            // INVALID_JSON_DATA.
            player_savedJson =  new JSONObject(player_saved_data);                
        } catch (org.json.JSONException jsonexception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.INVALID_JSON_DATA, null);
            return;
        }

        JSONObject requestBodyJSONObject = new JSONObject();
        try {
            requestBodyJSONObject.put("entity_id", id1);
            if (damage1 >= 0) {
                requestBodyJSONObject.put("damage", damage1);
            }
            requestBodyJSONObject.put("attack_player_count", attack_player_count);
            requestBodyJSONObject.put("effect_id", effect_id);
            requestBodyJSONObject.put("number_of_times", number_of_times);
            requestBodyJSONObject.put("duration_seconds", duration_seconds);
            // Both namespace arrays are copied in order into JSON arrays.
            org.json.JSONArray namespaces_for_responseJSONArray = new org.json.JSONArray();
            for (int i = 0; i < namespaces_for_response.length; i++) {
                namespaces_for_responseJSONArray.put(namespaces_for_response[i]);
            }
            requestBodyJSONObject.put("namespaces_for_response", namespaces_for_responseJSONArray);
            org.json.JSONArray namespaces_for_saveJSONArray = new org.json.JSONArray();
            for (int i = 0; i < namespaces_for_save.length; i++) {
                namespaces_for_saveJSONArray.put(namespaces_for_save[i]);
            }
            requestBodyJSONObject.put("namespaces_for_save", namespaces_for_saveJSONArray);
            requestBodyJSONObject.put("player_saved_data", player_savedJson);
        }
        catch (org.json.JSONException jsonexception) {
            ErrorResponses.sendErrorMessage(callback_internal, "Can't make JSON.");
            return;
        }
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        // True gives method code 2, and false gives code 4.
        requester.method = isPut ? 2 : 4;
        requester.body = new CookedRequestBody(requestBodyJSONObject.toString());
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * Asks for help on an entity at the v2 path. The search key and number range go in the body.
     */
    public static void helpRaidbossEntity(int id1, int joined_player_count, int others_player_count, String[] namespaces, String key, int from, int to, ResponseCallback callback_internal) {
        
        try {
            Validators.checkStringArrayNotNull(namespaces);
            Validators.validateString(key);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        StringBuilder builder = new StringBuilder();        
        String url = "/v2/raidboss/entity/help";
        builder.append(url);

        JSONObject requestBodyJSONObject = new JSONObject();
        try {
            requestBodyJSONObject.put("entity_id", id1);
            // Negative counts are left out of the body. For example, joined -1 and others 3 send
            // only other_player_count 3. joined_player_count is sent under the name
            // friend_player_count.
            if (joined_player_count >= 0) {
                requestBodyJSONObject.put("friend_player_count", joined_player_count);
            }
            if (others_player_count >= 0) {
                requestBodyJSONObject.put("other_player_count", others_player_count);
            }
            JSONArray namespacesJSONArray = new JSONArray();
            for (int i = 0; i < namespaces.length; i++) {
                namespacesJSONArray.put(namespaces[i]);
            }
            requestBodyJSONObject.put("namespaces", namespacesJSONArray);
            requestBodyJSONObject.put("search_key", key);
            requestBodyJSONObject.put("search_number_from", from);
            requestBodyJSONObject.put("search_number_to", to);
        }
        catch (org.json.JSONException jsonexception) {
            ErrorResponses.sendErrorMessage(callback_internal, "Can't make JSON.");
            return;
        }
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        requester.method = 1;
        requester.body = new CookedRequestBody(requestBodyJSONObject.toString());
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * The id forms a path segment, with an optional player count and a namespaces parameter that
     * is always present.
     */
    public static void getRaidbossEntity(int id1, int player_count, String[] namespaces, ResponseCallback callback_internal) {
        
        try {
            Validators.checkStringArrayNotNull(namespaces);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        StringBuilder builder = new StringBuilder();        
        String url = "/v1/raidboss";
        builder.append(url);
        url = "/" + id1;
        builder.append(url);
        
        // The separator before namespaces depends on whether player_count was added. For example,
        // id 7 with count 3 gives "/v1/raidboss/7?player_count=3&namespaces=" followed by the
        // joined names. With count -1 it gives "/v1/raidboss/7?namespaces=" followed by the joined
        // names.
        if (player_count >= 0) {
            url = "?player_count=";
            builder.append(url);
            builder.append(player_count);
        }
        if (player_count >= 0) {
            url = "&namespaces=";                 
        } else {
            url = "?namespaces=";
        }
        builder.append(url);
        // Each namespace is joined into one value by EncodingHelper.joinUrlEncoded with ",".
        builder.append(EncodingHelper.joinUrlEncoded(namespaces, ","));
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * Takes no validation and no body; the id is a path segment, with method code 1.
     */
    public static void joinRaidbossEntity(int id1, ResponseCallback callback_internal) {
        String url = "/v1/raidboss/entity/join";
        url += "/" + id1;
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = url;
        requester.method = 1;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * Reports that an entity was received, sending the namespaces under the key names together
     * with the parsed player data.
     */
    public static void reportReceivedRaidbossEntity(int id1, String[] namespaces, String player_saved_data, boolean isPut, ResponseCallback callback_internal) {
        
        try {
            // Only the namespaces are validated here; player_saved_data is checked by parsing
            // below.
            Validators.validateStringArray(namespaces);
            
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        StringBuilder builder = new StringBuilder();        
        String url = "/v1/raidboss/entity/received";
        builder.append(url);

        JSONObject player_savedJson = null;
        try {
            player_savedJson =  new JSONObject(player_saved_data);                
        } catch (org.json.JSONException jsonexception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.INVALID_JSON_DATA, null);
            return;
        }

        JSONObject requestBodyJSONObject = new JSONObject();
        try {
            requestBodyJSONObject.put("entity_id", id1);
            org.json.JSONArray namesJSONArray = new org.json.JSONArray();
            for (int i = 0; i < namespaces.length; i++) {
                namesJSONArray.put(namespaces[i]);
            }
            requestBodyJSONObject.put("names", namesJSONArray);
            requestBodyJSONObject.put("player_saved_data", player_savedJson);
        }
        catch (org.json.JSONException jsonexception) {
            ErrorResponses.sendErrorMessage(callback_internal, "Can't make JSON.");
            return;
        }
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        // True gives method code 2, and false gives code 4.
        requester.method = isPut ? 2 : 4;
        requester.body = new CookedRequestBody(requestBodyJSONObject.toString());
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * Takes no arguments, sending a fixed path with method code 0.
     */
    public static void getMyRaidbossCounts(ResponseCallback callback_internal) {
        String url = "/v1/raidboss/me/counts";
        
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        String final_url = builder.toString();
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = final_url;
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * The unique key is validated, then sent in a JSON body with method code 1.
     */
    public static void createRaidboss(String unique_key, ResponseCallback callback_internal) {
        try {
            Validators.validateString(unique_key);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder builder = new StringBuilder();        
        String url = "/v1/raidboss";
        builder.append(url);

        JSONObject requestBodyJSONObject = new JSONObject();
        try {
            requestBodyJSONObject.put("unique_key", unique_key);
        }
        catch (org.json.JSONException jsonexception) {
            ErrorResponses.sendErrorMessage(callback_internal, "Can't make JSON.");
            return;
        }
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        requester.method = 1;
        requester.body = new CookedRequestBody(requestBodyJSONObject.toString());
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * The validated ids are joined with "," by ArrayJoiner.join into the final path segment after
     * multiple.
     */
    public static void getRaidbossesByIds(int[] id1, ResponseCallback callback_internal) {
        try {
            Validators.validateIntArray(id1);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        String joined_specific_post_ids = ArrayJoiner.join(id1, ",");
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = "/v1/raidboss/multiple/" + joined_specific_post_ids;
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * The id is a path segment, with method code 3 and no body.
     */
    public static void leaveRaidbossEntity(int id1, ResponseCallback callback_internal) {
        String url = "/v1/raidboss/entity/leave";
        url += "/" + id1;
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = url;
        requester.method = 3;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * Takes no arguments, sending a fixed path with method code 0.
     */
    public static void getMyRaidbosses(ResponseCallback callback_internal) {
        String url = "/v1/raidboss/me";
        
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        String final_url = builder.toString();
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = final_url;
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * The key is encoded by EncodingHelper.urlEncode and appended as a path segment.
     */
    public static void getTotalKilledCount(String unique_key, ResponseCallback callback_internal) {
        try {
            Validators.validateString(unique_key);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String url = "/v1/raidboss/total_killed_count";
        url += "/" + EncodingHelper.urlEncode(unique_key);
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = url;
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * Like getRaidbossesByIds, the ids are validated and joined with "," into the final path
     * segment.
     */
    public static void getJoinPlayerCount(int[] id1, ResponseCallback callback_internal) {
        try {
            Validators.validateIntArray(id1);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        String joined_specific_post_ids = ArrayJoiner.join(id1, ",");
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = "/v1/raidboss/join_player_count/" + joined_specific_post_ids;
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
}
