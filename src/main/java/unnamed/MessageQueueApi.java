/*
 * Lists message queues, deletes them by id, creates a queue entry for players, and sends messages
 * or existing queues to receiver players. The message and the sender security data arrive as JSON
 * text and are parsed into JSONObjects. If that text does not parse, the listener gets a parse
 * error code and nothing is sent. The two send methods also attach a cdrf token to the request and
 * add ?dont_delete=true to the URL. Every request that is built is sent with a
 * CookedResponseDelegate wrapping the caller's listener.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageQueueApi {
    public static void getMessageQueues(
            Integer label,
            int perPageNumber,
            ResponseCallback listener)
    {
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/message_queues");
        urlb.append("?ipp=");
        urlb.append(perPageNumber);
        // The label is optional: null leaves out the label parameter, so ipp 10 with null gives
        // /v1/message_queues?ipp=10, while label 3 adds &label=3.
        if (label != null) {
            urlb.append("&label=");
            urlb.append(label.intValue());
        }
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        req.send(new CookedResponseDelegate(listener));
    }

    public static void deleteMessageQueues(
            int[] messageQueueIds,
            ResponseCallback listener)
    {
        try {
            Validators.validateIntArray(messageQueueIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/message_queues");
        for (int i = 0; i < messageQueueIds.length; i++) {
            // The first id is preceded by '/' and each later one by ',', so {1, 2, 3} gives
            // /v1/message_queues/1,2,3.
            String part = (i == 0 ? "/" : ",");
            urlb.append(part).append(messageQueueIds[i]);
        }
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        req.method = 3;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void createMessageQueue(
            int[] playerIds,
            String message,
            Integer label,
            String expiredAt,
            boolean serverDeleteFlag,
            ResponseCallback listener)
    {
        // A null player list is treated as empty, so the body then carries "player_ids":[] and the
        // call does not fail.
        if (playerIds == null) 
            playerIds = new int[0];
        JSONObject bodyData = new JSONObject();
        JSONArray playerIdsJSON = new JSONArray();
        JSONObject messageJSON = null;
        try {
            // The message must be JSON object text. It is nested as an object under "message", not
            // as a string. Text that does not parse ends the call with MESSAGE_JSON_PARSE_ERROR.
            messageJSON = new JSONObject(message);
        } catch (JSONException e) {
            ErrorResponses.sendError(listener, ErrorCode2.MESSAGE_JSON_PARSE_ERROR, null);
            return;
        }
        try {
            for (int i = 0; i < playerIds.length; i++) {
                int top = playerIds[i];
                playerIdsJSON.put(top);
            }
            bodyData.put("player_ids", playerIdsJSON);
            bodyData.put("message", messageJSON);
            // A null label leaves the label key out of the body entirely.
            if (label != null)
             bodyData.put("label", label.intValue());
            // org.json's put removes the key when the value is null, so a null expiredAt leaves
            // expired_at out of the body.
            bodyData.put("expired_at", expiredAt);
            bodyData.put("server_delete_flag", serverDeleteFlag);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(listener, "Can't build json object: " + e.getMessage());
            return;
        }
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/message_queues";
        req.method = 1;
        req.body = new CookedRequestBody(bodyData.toString());
        req.send(new CookedResponseDelegate(listener));
    }

    public static void sendPlayerMessages(
            int[] playerIds,
            String message,
            Integer label,
            String expiredAt,
            boolean serverDeleteFlag,
            String[] receiverIds,
            String senderSecurityData,
            String cdrfToken,
            ResponseCallback listener)
    {
        if (playerIds == null) 
            playerIds = new int[0];
        try {
            // Receiver ids are checked before any JSON parsing, so a bad receiver list reports
            // ILLEGAL_ARGUMENT even when the message text is also invalid.
            Validators.validateStringArray(receiverIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        JSONObject bodyData = new JSONObject();
        JSONArray playerIdsJSON = new JSONArray();
        JSONObject messageJSON = null;
        JSONObject senderSecurityDataJSON = null;
        try {
            messageJSON = new JSONObject(message);
        } catch (JSONException e) {
            ErrorResponses.sendError(listener, ErrorCode2.MESSAGE_JSON_PARSE_ERROR, null);
            return;
        }
        try {
            // The sender data is parsed on its own, so its failure gets a separate code,
            // PLAYER_DATA_JSON_PARSE_ERROR, distinct from a bad message.
            senderSecurityDataJSON = new JSONObject(senderSecurityData);
        } catch (JSONException e) {
            ErrorResponses.sendError(listener, ErrorCode2.PLAYER_DATA_JSON_PARSE_ERROR, null);
            return;
        }
        try {
            for (int i = 0; i < playerIds.length; i++) {
                int top = playerIds[i];
                playerIdsJSON.put(top);
            }
            bodyData.put("player_ids", playerIdsJSON);
            bodyData.put("message", messageJSON);
            if (label != null)
             bodyData.put("label", label.intValue());
            bodyData.put("expired_at", expiredAt);
            bodyData.put("server_delete_flag", serverDeleteFlag);
            // The parsed sender data goes in the body under player_save_data, next to the message
            // fields.
            bodyData.put("player_save_data", senderSecurityDataJSON);
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(listener, "Can't build json object: " + e.getMessage());
            return;
        }
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/player");
        // Receiver ids are URL-encoded and joined with commas into one path segment, so {"a", "b"}
        // gives /v1/player/a,b/message_queues/send?dont_delete=true.
        for (int i = 0; i < receiverIds.length; i++) {
            if (i == 0) {
                urlb.append("/").append(EncodingHelper.urlEncode(receiverIds[i]));
            } else {
                urlb.append(",").append(EncodingHelper.urlEncode(receiverIds[i]));
            }
        }
        urlb.append("/message_queues/send").append("?dont_delete=true");
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        // setCdrfToken returns the request, and req is reassigned to that return value before the
        // method and body are set.
        req = req.setCdrfToken(cdrfToken);
        req.method = 2;
        req.body = new CookedRequestBody(bodyData.toString());
        req.send(new CookedResponseDelegate(listener));
    }

    public static void sendMessageQueues(
            int[] messageQueueIds,
            String[] receiverIds,
            String senderSecurityData,
            String cdrfToken,
            ResponseCallback listener)
    {
        try {
            Validators.validateIntArray(messageQueueIds);
            Validators.validateStringArray(receiverIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        JSONObject senderSecurityDataJSON = null;
        try {
            senderSecurityDataJSON = new JSONObject(senderSecurityData);
        } catch (JSONException e) {
            ErrorResponses.sendError(listener, ErrorCode2.PLAYER_DATA_JSON_PARSE_ERROR, null);
            return;
        }
        // The URL carries two comma lists, receivers first and then queue ids, so receivers {"a"}
        // with ids {5, 6} give /v1/player/a/message_queues/5,6?dont_delete=true.
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/player");
        for (int i = 0; i < receiverIds.length; i++) {
            if (i == 0) {
                urlb.append("/").append(EncodingHelper.urlEncode(receiverIds[i]));
            } else {
                urlb.append(",").append(EncodingHelper.urlEncode(receiverIds[i]));
            }
        }
        urlb.append("/message_queues");
        for (int i = 0; i < messageQueueIds.length; i++) {
            if (i == 0) {
                urlb.append("/").append(messageQueueIds[i]);
            } else {
                urlb.append(",").append(messageQueueIds[i]);
            }
        }
        urlb.append("?dont_delete=true");
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        req = req.setCdrfToken(cdrfToken);
        req.method = 2;
        // Unlike sendPlayerMessages, the body is only the parsed sender security data, serialized
        // again from the JSONObject.
        req.body = new CookedRequestBody(senderSecurityDataJSON.toString());
        req.send(new CookedResponseDelegate(listener));
    }

}
