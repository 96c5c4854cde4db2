package gameserver;

import static gameserver.ProgressRoutes.names;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;

/**
 * Part of the game-server stand-in: players, their sessions and their named data, kept in memory.
 * Paths: POST /v1/token/player (create a player), POST /v3/token/session (open a session from the
 * stored player tokens; sets the player_session_id cookie), GET /v1/status, and player data:
 * GET/PUT/PATCH/DELETE /v1/player/{names}, GET /v1/player/{ids}/{names}, GET /v2/player_search.
 */
public final class PlayerRoutes {

    /** A player of one game. */
    public static final class Player {
        public final int id;
        public final String token;
        public final String deviceName;
        public final String gameId;
        public int accountStatus;
        long updatedAt;
        /** data name (e.g. "base") to its JSON object */
        public final Map<String, JSONObject> data = new LinkedHashMap<>();

        Player(int id, String token, String deviceName, String gameId) {
            this.id = id;
            this.token = token;
            this.deviceName = deviceName;
            this.gameId = gameId;
        }
    }

    private final Map<Integer, Player> players = new LinkedHashMap<>();
    private final Map<String, Player> byToken = new HashMap<>();
    private final Map<String, Player> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    PlayerRoutes(GameServer server) {
        server.route("POST", "/v1/token/player", this::createPlayer);
        server.route("POST", "/v3/token/session", this::openSession);
        server.route("GET", "/v1/status", this::status);
        server.route("GET", "/v1/player/([^/]+)", ex -> ex.reply(200, dataOf(sessionPlayer(ex), names(ex.group(1)))));
        server.route("GET", "/v1/player/([0-9,]+)/([^/]+)", this::otherPlayers);
        server.route("PUT", "/v1/player/([^/]+)(/inventories/[0-9,]+)?", ex -> save(ex, true));
        server.route("PATCH", "/v1/player/([^/]+)(/inventories/[0-9,]+)?", ex -> save(ex, false));
        server.route("DELETE", "/v1/player/([^/]+)", this::delete);
        server.route("GET", "/v2/player_search", this::search);
    }

    /** The player of the request's session; 401 SESSION_NOT_FOUND without one. */
    public synchronized Player sessionPlayer(Exchange ex) throws ApiError {
        Player p = sessions.get(ex.cookies.get("player_session_id"));
        if (p == null) {
            throw new ApiError(401, "SESSION_NOT_FOUND", "PLAYER_NOT_FOUND");
        }
        return p;
    }

    /** The player with this id, or null. */
    public synchronized Player byId(int id) {
        return players.get(id);
    }

    /**
     * Moves player id of gameId to another device: a new token bound to deviceName, the old token
     * stops working. Null without such a player.
     */
    synchronized Player rebind(int id, String gameId, String deviceName) {
        Player old = players.get(id);
        if (old == null || !old.gameId.equals(gameId)) {
            return null;
        }
        Player p = new Player(id, randomId(), deviceName, gameId);
        p.accountStatus = old.accountStatus;
        p.data.putAll(old.data);
        players.put(id, p);
        byToken.remove(old.token);
        byToken.put(p.token, p);
        return p;
    }

    private static String gameId(Exchange ex) throws ApiError {
        String gameId = ex.headers.get("X-Sakasho-Gameid");
        if (gameId == null || gameId.isEmpty()) {
            throw new ApiError(400, "BAD_REQUEST", "X-Sakasho-Gameid is missing");
        }
        return gameId;
    }

    private String randomId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private synchronized void createPlayer(Exchange ex) throws Exception {
        String deviceName = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").optString("device_name", "");
        if (deviceName.isEmpty()) {
            throw new ApiError(400, "BAD_REQUEST", "device_name is missing");
        }
        Player p = new Player(players.size() + 1, randomId(), deviceName, gameId(ex));
        players.put(p.id, p);
        byToken.put(p.token, p);
        ex.reply(200, new JSONObject().put("player_id", p.id).put("player_token", p.token)
                .put("active_game_id", p.gameId));
    }

    private synchronized void openSession(Exchange ex) throws Exception {
        String gameId = gameId(ex);
        JSONArray tokens = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").optJSONArray("player_tokens");
        JSONObject mine = null;
        for (int i = 0; tokens != null && i < tokens.length(); i++) {
            if (gameId.equals(tokens.getJSONObject(i).optString("game_id"))) {
                mine = tokens.getJSONObject(i);
            }
        }
        if (mine == null) {
            throw new ApiError(404, "PLAYER_NOT_FOUND", "no player token for game " + gameId);
        }
        Player p = byToken.get(mine.optString("player_token"));
        if (p == null || !p.gameId.equals(gameId) || !p.deviceName.equals(mine.optString("device_name"))) {
            throw new ApiError(400, "INVALID_PLAYER_TOKEN", GameServer.detail("active_game_id", gameId));
        }
        String session = randomId();
        sessions.put(session, p);
        ex.addHeader("Set-Cookie", "player_session_id=" + session + "; Path=/");
        ex.reply(200, status(p).put("setting", new JSONObject()));
    }

    private void status(Exchange ex) throws Exception {
        ex.reply(200, status(sessionPlayer(ex)));
    }

    private static JSONObject status(Player p) throws JSONException {
        return new JSONObject().put("player_id", p.id).put("player_account_status", p.accountStatus)
                .put("active_game_id", p.gameId);
    }

    /** {"player_id": id, "player_data": {name: object or null}} for the given names, or all */
    private synchronized JSONObject dataOf(Player p, List<String> names) throws JSONException {
        JSONObject data = new JSONObject();
        for (String n : names == null ? p.data.keySet() : names) {
            data.put(n, p.data.containsKey(n) ? p.data.get(n) : JSONObject.NULL);
        }
        return new JSONObject().put("player_id", p.id).put("player_data", data);
    }

    private void otherPlayers(Exchange ex) throws Exception {
        sessionPlayer(ex);
        JSONArray list = new JSONArray();
        for (String id : ex.group(1).split(",")) {
            Player p;
            synchronized (this) {
                p = players.get(Integer.valueOf(id));
            }
            if (p == null) {
                throw new ApiError(404, "PLAYER_NOT_FOUND", "no player " + id);
            }
            list.put(dataOf(p, names(ex.group(2))));
        }
        ex.reply(200, new JSONObject().put("players", list));
    }

    /** PUT replaces each named object with the body's; PATCH merges the body's keys into it. */
    private void save(Exchange ex, boolean replace) throws Exception {
        Player p = sessionPlayer(ex);
        JSONObject body = ex.json("PLAYER_DATA_JSON_PARSE_ERROR");
        List<String> names = names(ex.group(1));
        synchronized (this) {
            for (String n : names) {
                JSONObject given = body.optJSONObject(n);
                if (given == null) {
                    throw new ApiError(400, "PLAYER_DATA_JSON_PARSE_ERROR", "no object for " + n);
                }
                JSONObject target = replace || !p.data.containsKey(n) ? new JSONObject() : p.data.get(n);
                GameServer.putAll(target, given);
                p.data.put(n, target);
            }
            p.updatedAt = System.currentTimeMillis();
        }
        ex.reply(200, dataOf(p, names));
    }

    private void delete(Exchange ex) throws Exception {
        Player p = sessionPlayer(ex);
        synchronized (this) {
            p.data.keySet().removeAll(names(ex.group(1)));
            p.updatedAt = System.currentTimeMillis();
        }
        ex.reply(200, dataOf(p, null));
    }

    /**
     * Players whose data under one of the namespaces (all names when none are given) has the key
     * matching exactly one clause: query (equal text), from/to (number range) or starts_with.
     */
    private void search(Exchange ex) throws Exception {
        Player me = sessionPlayer(ex);
        Map<String, String> q = ex.query;
        String key = q.get("key");
        if (key == null) {
            throw new ApiError(400, "PLAYER_SEARCH_KEY_NOT_EXIST", "key is missing");
        }
        List<String> namespaces = q.containsKey("namespaces") ? names(q.get("namespaces")) : null;
        List<Object[]> found = new ArrayList<>();
        synchronized (this) {
            for (Player p : players.values()) {
                if (!p.gameId.equals(me.gameId) || ("1".equals(q.get("exclude_account_ban")) && p.accountStatus < 0)
                        || "1".equals(q.get("friend_only"))) {
                    continue; // no friends are kept here
                }
                for (Map.Entry<String, JSONObject> d : p.data.entrySet()) {
                    Object v = d.getValue().opt(key);
                    if ((namespaces == null || namespaces.contains(d.getKey())) && v != null && matches(v, q)) {
                        found.add(new Object[] {p, v});
                        break;
                    }
                }
            }
        }
        Comparator<Object[]> order = null;
        if (q.containsKey("order_by_key")) {
            order = Comparator.comparing(f -> String.valueOf(f[1]));
            order = "2".equals(q.get("order_by_key")) ? order.reversed() : order;
        } else if (q.containsKey("order_by_updated_at")) {
            order = Comparator.comparingLong(f -> ((Player) f[0]).updatedAt);
            order = "2".equals(q.get("order_by_updated_at")) ? order.reversed() : order;
        }
        if (order != null) {
            found.sort(order);
        }
        int ipp = Integer.parseInt(q.getOrDefault("ipp", "0"));
        int from = ipp <= 0 ? 0 : Math.max(Integer.parseInt(q.getOrDefault("page", "1")) - 1, 0) * ipp;
        JSONArray list = new JSONArray();
        for (int i = from; i < found.size() && (ipp <= 0 || i < from + ipp); i++) {
            list.put(dataOf((Player) found.get(i)[0], namespaces));
        }
        ex.reply(200, new JSONObject().put("players", list).put("total", found.size()));
    }

    private static boolean matches(Object v, Map<String, String> q) {
        if (q.containsKey("query")) {
            return String.valueOf(v).equals(q.get("query"));
        }
        if (q.containsKey("starts_with")) {
            return String.valueOf(v).startsWith(q.get("starts_with"));
        }
        if (!(v instanceof Number)) {
            return false;
        }
        double n = ((Number) v).doubleValue();
        return (!q.containsKey("from") || n >= Double.parseDouble(q.get("from")))
                && (!q.containsKey("to") || n <= Double.parseDouble(q.get("to")));
    }
}
