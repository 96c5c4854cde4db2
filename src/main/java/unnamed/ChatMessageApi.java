/*
 * Reads, posts and deletes chat messages under /v1/straw/chat/message. Each method validates its
 * string arguments; on failure it reports ILLEGAL_ARGUMENT and returns. Otherwise it sends one
 * SakashoRequest with retry. Reads use method code 0 with the id in the query, posts use code 1
 * with a JSON body, and deletes use code 3 with the id as a path segment.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageApi {
    public static void getChatMessage(final String message_id, int items_per_page, ResponseCallback callback) {
        try {
            Validators.validateString(message_id);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        // message_id goes into the query string unencoded, whereas deleteChatMessage encodes it.
        // For example, "m1" with 30 per page gives "/v1/straw/chat/message?message_id=m1&ipp=30".
        url.append( "/v1/straw/chat/message?message_id=" + message_id + "&ipp=" + items_per_page);

        final SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 0;
        req.sendWithRetry( new CookedResponseDelegate(callback) );
    }

    /**
     * Only message_id, message and send_player_name are validated. The int and boolean arguments
     * go into the body as they are.
     */
    public static void postChatMessage(final String message_id,
                                       final int order,
                                       final String message,
                                       final int recv_player_id,
                                       final int sender_guild_relationship,
                                       final boolean support_rich_text,
                                       final int sender_guild_id,
                                       final String send_player_name,
                                       final int send_player_avatar_id,
                                       ResponseCallback callback) {
        try {
            Validators.validateString(message_id);
            Validators.validateString(message);
            Validators.validateString(send_player_name);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        url.append( "/v1/straw/chat/message");

        final JSONObject params = new JSONObject();
        try {
            params.put("message_id", message_id);
            // The order argument is sent under the body key "type", not "order".
            params.put("type", order);
            params.put("message", message);
            params.put("recv_player_id", recv_player_id);
            params.put("sender_guild_relationship", sender_guild_relationship);
            params.put("support_rich_text", support_rich_text);
            params.put("sender_guild_id", sender_guild_id);
            params.put("send_player_name", send_player_name);
            params.put("send_player_avatar_id", send_player_avatar_id);
        } catch(JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        final SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 1;
        req.body = new CookedRequestBody(params.toString());
        req.sendWithRetry( new CookedResponseDelegate(callback) );
    }

    public static void deleteChatMessage(final String message_id,
                                         ResponseCallback callback){
        try {
            Validators.validateString(message_id);
        } catch(IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        // The id passes through EncodingHelper.urlEncode and becomes one path segment, so the
        // request goes to "/v1/straw/chat/message/<encoded id>".
        url.append( "/" + EncodingHelper.urlEncode(message_id));

        final SakashoRequest req = new SakashoRequest();
        req.url = "/v1/straw/chat/message" + url;
        req.method = 3;
        req.sendWithRetry( new CookedResponseDelegate(callback) );
    }
}
