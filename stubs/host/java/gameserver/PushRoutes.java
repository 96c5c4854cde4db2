package gameserver;

import static gameserver.ProgressRoutes.decode;
import static gameserver.ProgressRoutes.ints;
import static gameserver.ProgressRoutes.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;
import gameserver.PlayerRoutes.Player;

/**
 * Part of the game-server stand-in: push notifications, kept in memory. The older (GCM) calls keep
 * each player's status (accepted or blocked) and device token; the FCM calls keep each player's
 * FCM tokens. A message goes to the players who can get one (accepted with a device token, or
 * holding an FCM token); the answer names them and the others. Every message sent is kept in
 * {@link #sent}. Friends are those SocialRoutes keeps.
 */
public final class PushRoutes {

    private final PlayerRoutes players;
    private final SocialRoutes social;
    /** player id to {"status", "device_token"} */
    private final Map<Integer, JSONObject> gcm = new LinkedHashMap<>();
    /** player id to its FCM tokens, each {"fcm_token", "time_zone", "locale"} */
    private final Map<Integer, List<JSONObject>> fcm = new LinkedHashMap<>();
    /** every message sent: the request's body with "sender_id" and "sent_player_ids" */
    public final List<JSONObject> sent = new ArrayList<>();

    PushRoutes(GameServer server, SocialRoutes social) {
        players = server.players;
        this.social = social;
        server.route("GET", "/v1/push_notification/@me", ex -> ex.reply(200, status(me(ex))));
        server.route("PUT", "/v1/push_notification/@me", this::setStatus);
        server.route("POST", "/v1/push_notification(/all|/friends)?", this::sendGcm);
        server.route("GET", "/v1/fcm_push_notification/@me/fcm_tokens", this::fcmTokens);
        server.route("POST", "/v1/fcm_push_notification/fcm_token", this::registerFcmToken);
        server.route("DELETE", "/v1/fcm_push_notification/fcm_token/([^/]+)", this::deleteFcmToken);
        server.route("POST", "/v1/fcm_push_notification", this::sendFcm);
    }

    private Player me(Exchange ex) throws ApiError {
        return players.sessionPlayer(ex);
    }

    private synchronized JSONObject status(Player p) throws Exception {
        JSONObject s = gcm.get(p.id);
        return obj("status", s == null ? "not_determined" : s.getString("status"),
                "device_token_registered", s != null && s.has("device_token"));
    }

    private void setStatus(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        String status = body.getString("status");
        if (!status.equals("accepted") && !status.equals("blocked")) {
            throw new ApiError(400, "BAD_REQUEST", "status is accepted or blocked");
        }
        synchronized (this) {
            JSONObject s = gcm.computeIfAbsent(p.id, k -> new JSONObject());
            s.put("status", status);
            if (body.has("device_token")) {
                s.put("device_token", body.getString("device_token"));
            }
        }
        ex.reply(200, status(p));
    }

    private void sendGcm(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        List<Integer> to = new ArrayList<>();
        synchronized (this) {
            if (ex.group(1) == null) {
                to.addAll(ints(body.optJSONArray("recipient_ids")));
            } else if (ex.group(1).equals("/all")) {
                for (Integer id : gcm.keySet()) {
                    if (id != p.id) {
                        to.add(id);
                    }
                }
            } else {
                to.addAll(social.friendIds(p.id));
            }
        }
        send(ex, p, body, to, id -> {
            JSONObject s = gcm.get(id);
            return s != null && s.getString("status").equals("accepted") && s.has("device_token");
        });
    }

    private void sendFcm(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        send(ex, p, body, ints(body.optJSONArray("recipient_ids")), id -> !fcm.getOrDefault(id, List.of()).isEmpty());
    }

    private interface Reachable {
        boolean test(int playerId) throws Exception;
    }

    private synchronized void send(Exchange ex, Player p, JSONObject body, List<Integer> to, Reachable reachable) throws Exception {
        if (body.optString("message").isEmpty()) {
            throw new ApiError(400, "BAD_REQUEST", "message is required");
        }
        JSONArray reached = new JSONArray();
        JSONArray notReached = new JSONArray();
        for (int id : to) {
            (reachable.test(id) ? reached : notReached).put(id);
        }
        body.put("sender_id", p.id);
        body.put("sent_player_ids", reached);
        sent.add(body);
        ex.reply(200, obj("sent_player_ids", reached, "unreachable_player_ids", notReached));
    }

    private synchronized void fcmTokens(Exchange ex) throws Exception {
        ex.reply(200, obj("fcm_tokens", new JSONArray(fcm.getOrDefault(me(ex).id, List.of()))));
    }

    private void registerFcmToken(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        String token = body.getString("fcm_token");
        synchronized (this) {
            for (List<JSONObject> tokens : fcm.values()) {
                for (JSONObject t : tokens) {
                    if (t.getString("fcm_token").equals(token)) {
                        throw new ApiError(409, "ALREADY_REGISTERED_TOKEN", token);
                    }
                }
            }
            JSONObject t = obj("fcm_token", token, "time_zone", body.optString("time_zone", null),
                    "locale", body.optString("locale", null));
            fcm.computeIfAbsent(p.id, k -> new ArrayList<>()).add(t);
            ex.reply(200, new JSONObject(t.toString()));
        }
    }

    private synchronized void deleteFcmToken(Exchange ex) throws Exception {
        String token = decode(ex.group(1));
        List<JSONObject> tokens = fcm.getOrDefault(me(ex).id, new ArrayList<>());
        for (JSONObject t : tokens) {
            if (t.getString("fcm_token").equals(token)) {
                tokens.remove(t);
                ex.reply(200, obj("deleted_fcm_token", token, "fcm_tokens", new JSONArray(tokens)));
                return;
            }
        }
        throw new ApiError(404, "TOKEN_NOT_FOUND", token);
    }
}
