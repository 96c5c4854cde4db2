/*
 * Builds and sends the chat message requests to fetch, post and delete a message. Each method
 * first validates its string arguments. If a check fails, it reports ILLEGAL_ARGUMENT to the
 * callback and sends nothing. Otherwise it sends a SakashoRequest with retry, and the response
 * reaches the same callback through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONObject;

public final class ChatMessageApi2
{
    
    public static void getChatMessage(String message_id, int ipp, ResponseCallback callback_internal) {
        try {
            Validators.validateString(message_id);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The values enter the query as given, without encoding. For example, id "m1" with ipp 20
        // gives "/v1/straw/chat/message?message_id=m1&ipp=20".
        String query_string = "";
        query_string += "message_id=" + message_id;
        query_string += "&ipp=" + ipp;
        String url = "/v1/straw/chat/message?" + query_string;
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = url;
        // Method code 0, with no body.
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    /**
     * All arguments travel in a JSON body at the fixed path, with method code 1. Only the three
     * strings are validated; the ints and the flag are sent as given.
     */
    public static void postChatMessage(String message_id, int type, String message, int recv_player_id, int sender_guild_relationship, boolean support_rich_text, int sender_guild_id, String send_player_name, int send_player_avatar_id, ResponseCallback callback_internal) {
        try {
            Validators.validateString(message_id);
            Validators.validateString(message);
            Validators.validateString(send_player_name);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder builder = new StringBuilder();        
        String url = "/v1/straw/chat/message";
        
        builder.append(url);

        JSONObject requestBodyJSONObject = new JSONObject();
        try {
            requestBodyJSONObject.put("message_id", message_id);
            requestBodyJSONObject.put("type", type);
            requestBodyJSONObject.put("message", message);
            requestBodyJSONObject.put("recv_player_id", recv_player_id);
            requestBodyJSONObject.put("sender_guild_relationship", sender_guild_relationship);
            requestBodyJSONObject.put("support_rich_text", support_rich_text);
            requestBodyJSONObject.put("sender_guild_id", sender_guild_id);
            requestBodyJSONObject.put("send_player_name", send_player_name);
            requestBodyJSONObject.put("send_player_avatar_id", send_player_avatar_id);
        }
        catch (org.json.JSONException jsonexception) {
            // A JSON build failure is reported as a message to the callback, and no request is
            // sent.
            ErrorResponses.sendErrorMessage(callback_internal, "Can't make JSON.");
            return;
        }
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        requester.method = 1;
        requester.body = new CookedRequestBody(requestBodyJSONObject.toString());
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
    

    public static void deleteChatMessage(String message_id, ResponseCallback callback_internal) {
        try {
            Validators.validateString(message_id);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String url = "/v1/straw/chat/message";
        // Unlike getChatMessage, the id is encoded by EncodingHelper.urlEncode before being
        // appended as a path segment.
        url += "/" + EncodingHelper.urlEncode(message_id);
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = url;
        // Method code 3, with no body.
        requester.method = 3;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
}
