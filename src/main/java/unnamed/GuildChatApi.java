/*
 * Sends guild-union chat requests that fetch a page of messages from a given message id, delete
 * one message, or post one message with its sender details. Each method first passes its string
 * arguments to Validators. On an IllegalArgumentException it reports ILLEGAL_ARGUMENT to the
 * listener and returns without making a request. A built request goes to SakashoRequest.send with
 * a CookedResponseDelegate wrapping the listener, which receives the reply.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildChatApi {
    public static void getChatMessage(
            String messageId,
            int perPageNumber,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(messageId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        SakashoRequest req = new SakashoRequest();
        // The messageId goes into the query string as given, and ipp is set to perPageNumber; for
        // "42" and 20 the URL ends in ?message_id=42&ipp=20.
        req.url = "/v1/straw/chat/guild_union/message?message_id=" + messageId + "&ipp=" + perPageNumber;
        req.method = 0;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void deleteChatMessage(
            String messageId,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(messageId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // The id goes through EncodingHelper.urlEncode before it becomes the last path segment,
        // whereas getChatMessage places it in the query as given.
        String part1 = "/" + EncodingHelper.urlEncode(messageId);
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/straw/chat/guild_union/message" + part1;
        req.method = 3;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void postChatMessage(
            String messageId,
            String message,
            int type,
            int recvPlayerId,
            int senderGuildRelationship,
            boolean supportRichText,
            int senderGuildId,
            int senderGuildUnionId,
            String sendPlayerName,
            int sendPlayerAvatarId,
            ResponseCallback listener)
    {
        try {
            Validators.validateString(messageId);
            Validators.validateString(message);
            Validators.validateString(sendPlayerName);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        String part1 = "/v1/straw/chat/guild_union/message";
        // Every parameter except the listener becomes one snake_case key in the body. The three
        // strings were already checked above, so only a JSONException from put can still stop the
        // send.
        JSONObject bodyData = new JSONObject();
        try {
            bodyData.put("message_id", messageId);
            bodyData.put("message", message);
            bodyData.put("type", type);
            bodyData.put("recv_player_id", recvPlayerId);
            bodyData.put("sender_guild_relationship", senderGuildRelationship);
            bodyData.put("support_rich_text", supportRichText);
            bodyData.put("sender_guild_id", senderGuildId);
            bodyData.put("sender_guild_union_id", senderGuildUnionId);
            bodyData.put("send_player_name", sendPlayerName);
            bodyData.put("send_player_avatar_id", sendPlayerAvatarId);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(listener, "Can't make JSON.");
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = part1;
        // The post uses the same path as the get and delete calls, but sets req.method to 1 and
        // attaches a JSON body.
        req.method = 1;
        req.body = new CookedRequestBody(bodyData.toString());
        req.send(new CookedResponseDelegate(listener));
    }

}
