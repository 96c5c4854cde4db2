package gameserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;

/**
 * Part of the game-server stand-in: friends, guilds (plain and "straw" with minarai guilds), guild
 * chat and unions, guild battles (gvg), boards (bbs) and message queues, kept in memory. Each
 * answer is built from what the requests stored; the session player is the acting player.
 */
public final class SocialRoutes {

    private final GameServer server;

    // friends
    private final Map<Integer, Map<Integer, Integer>> friends = new HashMap<>(); // player -> friend -> favorite
    private final Map<Integer, Set<Integer>> sentRequests = new HashMap<>();      // from -> to
    private final Map<Integer, Integer> friendLimits = new HashMap<>();

    /** A guild; straw guilds and plain guilds are kept apart, minarai guilds are straw guilds' sub-guilds. */
    static final class Guild {
        final int id;
        final boolean straw;
        JSONObject info = new JSONObject();
        int master;
        final List<Integer> members = new ArrayList<>();
        final Set<Integer> requests = new LinkedHashSet<>();
        final Map<String, String> data = new HashMap<>();
        final Map<Integer, Map<String, String>> memberData = new HashMap<>();
        int point;
        int rank = 1;
        int rankPoint;
        int battlePoint;
        JSONObject minarai;                        // description, is_recruiting
        final List<Integer> minaraiMembers = new ArrayList<>();
        final List<Integer> graduates = new ArrayList<>();

        Guild(int id, boolean straw) {
            this.id = id;
            this.straw = straw;
        }
    }

    private final Map<Integer, Guild> guilds = new LinkedHashMap<>();
    private final Map<Integer, Integer> ownPoints = new HashMap<>();   // player -> personal guild points
    private final Set<Integer> denyMaster = new LinkedHashSet<>();

    // chats: room ("straw", "guild", "union") -> message list
    private final Map<String, List<JSONObject>> chats = new HashMap<>();
    private int nextMessage = 1;

    // gvg: event -> guild -> boss, and battles
    private final Map<String, Map<String, JSONObject>> bosses = new HashMap<>();
    private final List<JSONObject> battles = new ArrayList<>();

    // bbs
    private final Map<Integer, JSONObject> threads = new LinkedHashMap<>();
    private final Map<Integer, List<JSONObject>> comments = new HashMap<>();
    private int commentClock;

    // message queues
    private final List<JSONObject> queues = new ArrayList<>();
    private int nextId = 1;
    private int nextGuild = 1;
    private int nextThread = 1;

    SocialRoutes(GameServer server) {
        this.server = server;
        // friends
        server.route("GET", "/v1/friends", this::listFriends);
        server.route("GET", "/v1/friends/limit", ex -> ex.reply(200, obj("friend_limit", limit(me(ex)))));
        server.route("PUT", "/v1/friends/limit", ex -> ex.reply(200, setLimit(me(ex), ex.json("BAD_REQUEST").getInt("friend_limit"))));
        server.route("PUT", "/v1/friends/([0-9,]*)/favorite", this::favorite);
        server.route("DELETE", "/v1/friends/([0-9]+)", this::removeFriend);
        server.route("POST", "/v1/friend_requests/([0-9]+)", this::sendRequest);
        server.route("PUT", "/v1/friend_requests/([0-9]+)/acception", this::acceptRequest);
        server.route("PUT", "/v1/friend_requests/([0-9,]*)/refusal", this::refuseRequests);
        server.route("DELETE", "/v1/friend_requests/([0-9]+)", this::cancelRequest);
        server.route("GET", "/v1/friend_requests/(received|sent)_request", this::listRequests);
        server.route("PUT", "/v1/player/([^/]+)/friends/limit", this::limitAndSave);
        server.route("PATCH", "/v1/player/([^/]+)/friends/limit", this::limitAndSave);
        // guilds, both kinds: /v1/guild... and /v1/straw/guild...
        String g = "/v1/(straw/)?guild";
        server.route("POST", g, this::createGuild);
        server.route("PUT", g, this::updateGuild);
        server.route("POST", g + "/delete", this::deleteGuild);
        server.route("GET", g + "/([0-9]+)(/with_rank)?", ex -> ex.reply(200, guildJson(guild(ex, ex.group(2)))));
        server.route("GET", g + "/multiple/([0-9,]+)(/with_rank)?", this::guildsById);
        server.route("GET", g + "/multiple/([0-9,]+)/plate_type", this::plateTypes);
        server.route("GET", g + "/([0-9]+)/plate_type", ex -> ex.reply(200, plate(guild(ex, ex.group(2)))));
        server.route("GET", g + "/([0-9]+)/members", ex -> ex.reply(200, members(guild(ex, ex.group(2)))));
        server.route("GET", g + "/me(/with_rank)?", ex -> ex.reply(200, guildJson(myGuild(ex))));
        server.route("GET", g + "/me/members", ex -> ex.reply(200, members(myGuild(ex))));
        server.route("GET", g + "/me/status", this::myStatus);
        server.route("POST", g + "/(request|join)/([0-9]+)", this::requestOrJoin);
        server.route("DELETE", g + "/request", this::cancelGuildRequest);
        server.route("GET", g + "/requests", this::guildRequests);
        server.route("POST", g + "/request/([0-9]+)/(acceptance|rejection)", this::answerRequest);
        server.route("POST", g + "/request/multiple/([0-9,]+)/rejection", this::rejectRequests);
        server.route("POST", g + "/leave", this::leaveGuild);
        server.route("POST", g + "/resign/master", this::resignMaster);
        server.route("DELETE", g + "/member/([0-9]+)", this::removeMember);
        server.route("PUT", g + "/member/order", this::reorderMembers);
        server.route("GET", g + "/([0-9]+)/member_data/([^/]+)", this::memberData);
        server.route("PUT", g + "/me/member_data/([^/]+)", this::saveMemberData);
        server.route("GET", g + "/([0-9]+)/data/([^/]+)", this::guildData);
        server.route("PUT", g + "/me/(bulk_)?data/([^/]+)", this::saveGuildData);
        server.route("POST", g + "/claim_point", this::claimPoint);
        server.route("POST", g + "/donate_point", this::donatePoint);
        server.route("GET", g + "/players/([0-9,]+)", this::playersGuilds);
        server.route("GET", g + "/policies", this::policies);
        server.route("POST", g + "/deny_guild_master_flag", this::denyMaster);
        server.route("GET", g + "/search(/guild_with_rank)?", this::searchGuilds);
        // straw guild extras: minarai guilds, graduates, points
        server.route("PUT", "/v1/straw/guild/minarai", this::createMinarai);
        server.route("POST", "/v1/straw/guild/minarai/join/([0-9]+)", this::joinMinarai);
        server.route("POST", "/v1/straw/guild/minarai/leave", this::leaveMinarai);
        server.route("GET", "/v1/straw/guild/minarai/([0-9]+)/members", this::minaraiMembers);
        server.route("DELETE", "/v1/straw/guild/minarai/member/([0-9]+)", this::removeMinaraiMember);
        server.route("POST", "/v1/straw/guild/graduate", this::graduate);
        server.route("GET", "/v1/straw/guild/graduate/([0-9]+)", this::graduates);
        server.route("POST", "/v1/straw/guild/cooperative_battle_point", this::battlePoint);
        server.route("GET", "/v1/straw/guild/cooperative_rank/recommend", this::recommend);
        server.route("POST", "/v1/straw/guild/guild_rank_point", this::rankPoint);
        // chats
        server.route("GET", "/v1/straw/chat/(guild_union/)?message", this::readChat);
        server.route("POST", "/v1/straw/chat/(guild_union/)?message", this::postChat);
        server.route("DELETE", "/v1/straw/chat/(guild_union/)?message/([^/]+)", this::deleteChat);
        // guild unions: a union is the guild's own id (one union per guild)
        server.route("GET", "/v1/straw/guild_union/id_by_guild/([0-9]+)", this::unionOfGuild);
        server.route("GET", "/v1/straw/guild_union/members_by_guild_union/([0-9]+)", this::unionMembers);
        server.route("GET", "/v2/straw/guild_union/mission_progress", this::missionProgress);
        server.route("POST", "/v2/straw/guild_union/mission_progress", this::missionProgress);
        // gvg
        server.route("PUT", "/v1/straw/gvg/battle/event/([^/]+)/enemy_guild/([0-9]+)", this::gvgBattle);
        server.route("GET", "/v1/straw/gvg/battle/(offense|defence)_history/event/([^/]+)/guild/(-?[0-9]+)", this::gvgHistory);
        server.route("PATCH", "/v1/straw/gvg/boss/([^/]+)/event/([^/]+)/status", this::gvgBoss);
        server.route("PUT", "/v1/straw/gvg/boss/([^/]+)/event/([^/]+)/profile", this::gvgBoss);
        server.route("GET", "/v1/straw/gvg/boss/event/([^/]+)/guilds?/([0-9,-]+)", this::gvgBosses);
        server.route("GET", "/v1/straw/gvg/matching/([^/]+)/event/([^/]+)/group/([^/]+)", this::gvgMatching);
        // bbs
        server.route("POST", "/v1/bbs/threads", this::createThread);
        server.route("GET", "/v1/bbs/threads", this::listThreads);
        server.route("PUT", "/v1/bbs/threads/([0-9]+)", this::updateThread);
        server.route("DELETE", "/v1/bbs/threads/([0-9]+)", this::deleteThread);
        server.route("POST", "/v1/bbs/threads/([0-9]+)", this::createComment);
        server.route("GET", "/v1/bbs/threads/([0-9]+)", this::listComments);
        server.route("GET", "/v1/bbs/threads/([0-9]+)/comments/([0-9]+)", ex -> ex.reply(200, obj("comment", comment(ex))));
        server.route("PUT", "/v1/bbs/threads/([0-9]+)/comments/([0-9]+)", this::updateComment);
        server.route("DELETE", "/v1/bbs/threads/([0-9]+)/comments/([0-9]+)", this::deleteComment);
        server.route("PUT", "/v1/bbs/threads/([0-9]+)/comments/([0-9]+)/marks", this::mark);
        server.route("GET", "/v1/bbs/threads/([0-9]+)/comments/([0-9]+)/marks/([0-9]+)", this::marks);
        // message queues
        server.route("POST", "/v1/message_queues", this::createQueue);
        server.route("GET", "/v1/message_queues", this::listQueues);
        server.route("DELETE", "/v1/message_queues/([0-9,]+)", this::deleteQueues);
        server.route("PUT", "/v1/player/([^/]+)/message_queues/send", this::sendToPlayers);
        server.route("PUT", "/v1/player/([^/]+)/message_queues/([0-9,]+)", this::sendQueues);
    }

    // ---------------------------------------------------------------- helpers

    int me(Exchange ex) throws ApiError {
        return server.players.sessionPlayer(ex).id;
    }

    static JSONObject obj(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static List<Integer> ints(String joined) {
        List<Integer> list = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.isEmpty()) {
                list.add(Integer.valueOf(s));
            }
        }
        return list;
    }

    static List<String> strings(String joined) {
        List<String> list = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.isEmpty()) {
                list.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        return list;
    }

    static int q(Exchange ex, String key, int otherwise) {
        String v = ex.query.get(key);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    /** The page (1-based "page", "ipp" items) of the list, with the total count. */
    static JSONObject page(String key, List<?> all, Exchange ex) throws JSONException {
        int ipp = Math.max(0, q(ex, "ipp", all.size()));
        int from = Math.max(0, (Math.max(1, q(ex, "page", 1)) - 1) * ipp);
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + ipp; i++) {
            list.put(all.get(i));
        }
        return obj(key, list, "total", all.size(), "page", Math.max(1, q(ex, "page", 1)), "ipp", ipp);
    }

    static JSONArray array(Collection<?> values) {
        JSONArray a = new JSONArray();
        for (Object v : values) {
            a.put(v);
        }
        return a;
    }

    /** Saves the body's player_saved_data for the names of the path, as PUT (replace) or PATCH. */
    void saveData(Exchange ex, String names, JSONObject saved, boolean replace) throws Exception {
        PlayerRoutes.Player p = server.players.sessionPlayer(ex);
        synchronized (server.players) {
            for (String n : strings(names)) {
                JSONObject given = saved == null ? null : saved.optJSONObject(n);
                if (given == null) {
                    throw new ApiError(400, "PLAYER_DATA_JSON_PARSE_ERROR", "no object for " + n);
                }
                JSONObject target = replace || !p.data.containsKey(n) ? new JSONObject() : p.data.get(n);
                GameServer.putAll(target, given);
                p.data.put(n, target);
            }
        }
    }

    // ---------------------------------------------------------------- friends

    private int limit(int player) {
        return friendLimits.getOrDefault(player, 50);
    }

    private synchronized JSONObject setLimit(int player, int limit) throws Exception {
        if (limit < friendsOf(player).size()) {
            throw new ApiError(400, "CANNOT_LOWER_FRIENDS_LIMIT", "has " + friendsOf(player).size() + " friends");
        }
        friendLimits.put(player, limit);
        return obj("friend_limit", limit);
    }

    private Map<Integer, Integer> friendsOf(int player) {
        return friends.computeIfAbsent(player, k -> new LinkedHashMap<>());
    }

    private Set<Integer> sentBy(int player) {
        return sentRequests.computeIfAbsent(player, k -> new LinkedHashSet<>());
    }

    synchronized Set<Integer> friendIds(int player) {
        return new LinkedHashSet<>(friendsOf(player).keySet());
    }

    /** The id of the player's straw guild, or null. */
    synchronized Integer strawGuildOf(int player) {
        Guild g = guildOf(player, true);
        return g == null ? null : g.id;
    }

    private synchronized void listFriends(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<Integer, Integer> f : friendsOf(me(ex)).entrySet()) {
            all.add(obj("player_id", f.getKey(), "favorite", f.getValue()));
        }
        ex.reply(200, page("friends", all, ex).put("friend_limit", limit(me(ex))));
    }

    private synchronized void favorite(Exchange ex) throws Exception {
        int favorite = ex.json("BAD_REQUEST").getInt("favorite");
        Map<Integer, Integer> mine = friendsOf(me(ex));
        for (int id : ints(ex.group(1))) {
            if (!mine.containsKey(id)) {
                throw new ApiError(404, "FRIEND_NOT_FOUND", "not a friend: " + id);
            }
            mine.put(id, favorite);
        }
        listFriends(ex);
    }

    private synchronized void removeFriend(Exchange ex) throws Exception {
        int id = Integer.parseInt(ex.group(1));
        if (friendsOf(me(ex)).remove(id) == null) {
            throw new ApiError(404, "FRIEND_NOT_FOUND", "not a friend: " + id);
        }
        friendsOf(id).remove(me(ex));
        ex.reply(200, obj("player_id", id, "friend_count", friendsOf(me(ex)).size()));
    }

    private void befriend(int a, int b) throws ApiError {
        if (friendsOf(a).size() >= limit(a)) {
            throw new ApiError(409, "FRIEND_LIMIT_EXCEEDED", "limit " + limit(a));
        }
        if (friendsOf(b).size() >= limit(b)) {
            throw new ApiError(409, "TARGET_PLAYER_FRIEND_LIMIT_EXCEEDED", "limit " + limit(b));
        }
        friendsOf(a).put(b, 0);
        friendsOf(b).put(a, 0);
        sentBy(a).remove(b);
        sentBy(b).remove(a);
    }

    /** A request to a player who has sent one to me, or with auto_acception, makes us friends. */
    private synchronized void sendRequest(Exchange ex) throws Exception {
        int me = me(ex);
        int to = Integer.parseInt(ex.group(1));
        if (to == me) {
            throw new ApiError(403, "FRIEND_REQUEST_FORBIDDEN", "a request to oneself");
        }
        if (friendsOf(me).containsKey(to)) {
            throw new ApiError(409, "ALREADY_BECOME_FRIEND", "friend: " + to);
        }
        boolean accepted = "true".equals(ex.query.get("auto_acception")) || sentBy(to).contains(me);
        if (accepted) {
            befriend(me, to);
        } else if (!sentBy(me).add(to)) {
            throw new ApiError(409, "ALREADY_SENT_FRIEND_REQUEST", "to " + to);
        }
        ex.reply(200, obj("player_id", to, "became_friend", accepted, "friend_count", friendsOf(me).size()));
    }

    private synchronized void acceptRequest(Exchange ex) throws Exception {
        int from = Integer.parseInt(ex.group(1));
        if (!sentBy(from).contains(me(ex))) {
            throw new ApiError(404, "FRIEND_REQUEST_NOT_FOUND", "none from " + from);
        }
        befriend(me(ex), from);
        ex.reply(200, obj("player_id", from, "friend_count", friendsOf(me(ex)).size()));
    }

    private synchronized void refuseRequests(Exchange ex) throws Exception {
        JSONArray refused = new JSONArray();
        for (int from : ints(ex.group(1))) {
            if (sentBy(from).remove(me(ex))) {
                refused.put(from);
            }
        }
        if (refused.length() == 0) {
            throw new ApiError(404, "FRIEND_REQUEST_NOT_FOUND", "none from " + ex.group(1));
        }
        ex.reply(200, obj("refused_player_ids", refused));
    }

    private synchronized void cancelRequest(Exchange ex) throws Exception {
        int to = Integer.parseInt(ex.group(1));
        if (!sentBy(me(ex)).remove(to)) {
            throw new ApiError(404, "FRIEND_REQUEST_NOT_FOUND", "none to " + to);
        }
        ex.reply(200, obj("player_id", to));
    }

    private synchronized void listRequests(Exchange ex) throws Exception {
        int me = me(ex);
        List<JSONObject> all = new ArrayList<>();
        if (ex.group(1).equals("sent")) {
            for (int to : sentBy(me)) {
                all.add(obj("player_id", to));
            }
        } else {
            for (Map.Entry<Integer, Set<Integer>> e : sentRequests.entrySet()) {
                if (e.getValue().contains(me)) {
                    all.add(obj("player_id", e.getKey()));
                }
            }
        }
        ex.reply(200, page("friend_requests", all, ex));
    }

    private void limitAndSave(Exchange ex) throws Exception {
        JSONObject body = ex.json("PLAYER_DATA_JSON_PARSE_ERROR");
        saveData(ex, ex.group(1), body.optJSONObject("player_saved_data"), ex.method.equals("PUT"));
        JSONObject reply = setLimit(me(ex), body.getInt("friend_limit"));
        ex.reply(200, reply.put("player_data", namesOf(ex, ex.group(1))));
    }

    JSONObject namesOf(Exchange ex, String names) throws Exception {
        PlayerRoutes.Player p = server.players.sessionPlayer(ex);
        JSONObject data = new JSONObject();
        synchronized (server.players) {
            for (String n : strings(names)) {
                data.put(n, p.data.containsKey(n) ? p.data.get(n) : JSONObject.NULL);
            }
        }
        return data;
    }

    // ---------------------------------------------------------------- guilds

    private boolean straw(Exchange ex) {
        return ex.path.startsWith("/v1/straw/");
    }

    private synchronized Guild guild(Exchange ex, String id) throws ApiError {
        Guild g = guilds.get(Integer.valueOf(id));
        if (g == null || g.straw != straw(ex)) {
            throw new ApiError(404, "GUILD_NOT_FOUND", "no guild " + id);
        }
        return g;
    }

    private synchronized Guild guildOf(int player, boolean straw) {
        for (Guild g : guilds.values()) {
            if (g.straw == straw && g.members.contains(player)) {
                return g;
            }
        }
        return null;
    }

    private synchronized Guild myGuild(Exchange ex) throws ApiError {
        Guild g = guildOf(me(ex), straw(ex));
        if (g == null) {
            throw new ApiError(403, "NOT_GUILD_MEMBER", "player " + me(ex) + " has no guild");
        }
        return g;
    }

    private Guild myGuildAsMaster(Exchange ex) throws ApiError {
        Guild g = myGuild(ex);
        if (g.master != me(ex)) {
            throw new ApiError(403, "NOT_GUILD_MASTER", "master is " + g.master);
        }
        return g;
    }

    private JSONObject guildJson(Guild g) throws JSONException {
        JSONObject o = new JSONObject(g.info.toString());
        o.put("id", g.id).put("master_player_id", g.master).put("member_count", g.members.size())
                .put("point", g.point);
        if (g.straw) {
            o.put("rank", g.rank).put("rank_point", g.rankPoint).put("cooperative_battle_point", g.battlePoint)
                    .put("minarai", g.minarai == null ? JSONObject.NULL : g.minarai)
                    .put("minarai_member_count", g.minaraiMembers.size());
        }
        return obj("guild", o);
    }

    private JSONObject plate(Guild g) throws JSONException {
        // the plate type follows the guild's rank
        return obj("guild_id", g.id, "plate_type", g.rank);
    }

    private JSONObject members(Guild g) throws JSONException {
        JSONArray list = new JSONArray();
        for (int id : g.members) {
            list.put(obj("player_id", id, "is_master", id == g.master));
        }
        return obj("guild_id", g.id, "members", list);
    }

    private synchronized void createGuild(Exchange ex) throws Exception {
        int me = me(ex);
        if (guildOf(me, straw(ex)) != null) {
            throw new ApiError(403, "ALREADY_BECOME_GUILD_MEMBER", "player " + me);
        }
        Guild g = new Guild(nextGuild++, straw(ex));
        g.info = ex.json("BAD_REQUEST");
        g.info.put("is_recruiting", true);
        g.master = me;
        g.members.add(me);
        guilds.put(g.id, g);
        ex.reply(200, guildJson(g));
    }

    private synchronized void updateGuild(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        JSONObject body = ex.json("BAD_REQUEST");
        GameServer.putAll(g.info, body);
        ex.reply(200, guildJson(g));
    }

    private synchronized void deleteGuild(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        guilds.remove(g.id);
        ex.reply(200, obj("deleted_guild_id", g.id));
    }

    private synchronized void guildsById(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (int id : ints(ex.group(2))) {
            list.put(guildJson(guild(ex, String.valueOf(id))).get("guild"));
        }
        ex.reply(200, obj("guilds", list));
    }

    private synchronized void plateTypes(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (int id : ints(ex.group(2))) {
            list.put(plate(guild(ex, String.valueOf(id))));
        }
        ex.reply(200, obj("plate_types", list));
    }

    private synchronized void myStatus(Exchange ex) throws Exception {
        int me = me(ex);
        Guild g = guildOf(me, straw(ex));
        JSONArray requested = new JSONArray();
        Integer minarai = null;
        for (Guild o : guilds.values()) {
            if (o.straw == straw(ex) && o.requests.contains(me)) {
                requested.put(o.id);
            }
            if (o.straw == straw(ex) && o.minaraiMembers.contains(me)) {
                minarai = o.id;
            }
        }
        JSONObject reply = obj("guild_id", g == null ? JSONObject.NULL : g.id, "is_master", g != null && g.master == me,
                "requested_guild_ids", requested, "point", ownPoints.getOrDefault(me, 0));
        if (straw(ex)) {
            reply.put("minarai_guild_id", minarai == null ? JSONObject.NULL : minarai);
        }
        ex.reply(200, reply);
    }

    private synchronized void requestOrJoin(Exchange ex) throws Exception {
        int me = me(ex);
        Guild g = guild(ex, ex.group(3));
        if (guildOf(me, g.straw) != null) {
            throw new ApiError(403, "ALREADY_BECOME_GUILD_MEMBER", "player " + me);
        }
        if (!g.info.optBoolean("is_recruiting", true)) {
            throw new ApiError(403, "GUILD_RECRUIT_STATUS_IS_STOPPED", "guild " + g.id);
        }
        boolean join = ex.group(2).equals("join") || g.info.optBoolean("auto_accept");
        if (join) {
            g.members.add(me);
            g.requests.remove(me);
        } else if (!g.requests.add(me)) {
            throw new ApiError(403, "ALREADY_APPLIED_GUILD_REQUEST", "guild " + g.id);
        }
        ex.reply(200, obj("guild_id", g.id, "joined", join, "member_count", g.members.size()));
    }

    private synchronized void cancelGuildRequest(Exchange ex) throws Exception {
        int me = me(ex);
        JSONArray cancelled = new JSONArray();
        for (Guild g : guilds.values()) {
            if (g.straw == straw(ex) && g.requests.remove(me)) {
                cancelled.put(g.id);
            }
        }
        if (cancelled.length() == 0) {
            throw new ApiError(404, "GUILD_REQUEST_NOT_FOUND", "player " + me);
        }
        ex.reply(200, obj("cancelled_guild_ids", cancelled));
    }

    private synchronized void guildRequests(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (int id : myGuild(ex).requests) {
            all.add(obj("player_id", id));
        }
        if (q(ex, "sort_order", 0) == 0) {
            java.util.Collections.reverse(all);
        }
        ex.reply(200, page("requests", all, ex));
    }

    private synchronized void answerRequest(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        int player = Integer.parseInt(ex.group(2));
        if (!g.requests.remove(player)) {
            throw new ApiError(404, "GUILD_REQUEST_NOT_FOUND", "player " + player);
        }
        if (ex.group(3).equals("acceptance")) {
            g.members.add(player);
        }
        ex.reply(200, members(g));
    }

    private synchronized void rejectRequests(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        JSONArray rejected = new JSONArray();
        for (int player : ints(ex.group(2))) {
            if (g.requests.remove(player)) {
                rejected.put(player);
            }
        }
        ex.reply(200, obj("rejected_player_ids", rejected));
    }

    private synchronized void leaveGuild(Exchange ex) throws Exception {
        Guild g = myGuild(ex);
        if (g.master == me(ex) && g.members.size() > 1) {
            throw new ApiError(403, "NOW_GUILD_MASTER", "guild " + g.id);
        }
        g.members.remove(Integer.valueOf(me(ex)));
        if (g.members.isEmpty()) {
            guilds.remove(g.id);
        }
        ex.reply(200, obj("left_guild_id", g.id));
    }

    private synchronized void resignMaster(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        for (int id : g.members) {
            if (id != g.master && !denyMaster.contains(id)) {
                g.master = id;
                ex.reply(200, guildJson(g));
                return;
            }
        }
        throw new ApiError(403, "LAST_GUILD_MEMBER", "no member to take over guild " + g.id);
    }

    private synchronized void removeMember(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        int player = Integer.parseInt(ex.group(2));
        if (player == g.master || !g.members.remove(Integer.valueOf(player))) {
            throw new ApiError(404, "GUILD_MEMBER_NOT_FOUND", "player " + player);
        }
        ex.reply(200, members(g));
    }

    private synchronized void reorderMembers(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        JSONObject body = ex.json("BAD_REQUEST");
        JSONArray ids = body.getJSONArray("member_player_ids");
        int index = Math.max(0, body.getInt("index"));
        List<Integer> moved = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            if (!g.members.remove(Integer.valueOf(ids.getInt(i)))) {
                throw new ApiError(404, "GUILD_MEMBER_NOT_FOUND", "player " + ids.getInt(i));
            }
            moved.add(ids.getInt(i));
        }
        g.members.addAll(Math.min(index, g.members.size()), moved);
        ex.reply(200, members(g));
    }

    private synchronized void memberData(Exchange ex) throws Exception {
        int player = Integer.parseInt(ex.group(2));
        Guild g = guildOf(player, straw(ex));
        if (g == null) {
            throw new ApiError(404, "GUILD_MEMBER_NOT_FOUND", "player " + player);
        }
        String key = URLDecoder.decode(ex.group(3), StandardCharsets.UTF_8);
        String value = g.memberData.getOrDefault(player, new HashMap<>()).get(key);
        ex.reply(200, obj("player_id", player, "key", key, "guild_member_data", value == null ? JSONObject.NULL : value));
    }

    private synchronized void saveMemberData(Exchange ex) throws Exception {
        Guild g = myGuild(ex);
        String key = URLDecoder.decode(ex.group(2), StandardCharsets.UTF_8);
        String value = ex.json("BAD_REQUEST").getString("guild_member_data");
        g.memberData.computeIfAbsent(me(ex), k -> new HashMap<>()).put(key, value);
        ex.reply(200, obj("player_id", me(ex), "key", key, "guild_member_data", value));
    }

    private synchronized void guildData(Exchange ex) throws Exception {
        Guild g = guild(ex, ex.group(2));
        JSONObject data = new JSONObject();
        for (String key : strings(ex.group(3))) {
            data.put(key, g.data.containsKey(key) ? g.data.get(key) : JSONObject.NULL);
        }
        ex.reply(200, obj("guild_id", g.id, "guild_data", data));
    }

    private synchronized void saveGuildData(Exchange ex) throws Exception {
        Guild g = myGuild(ex);
        String value = ex.json("BAD_REQUEST").getString("guild_data");
        JSONObject data = new JSONObject();
        for (String key : strings(ex.group(3))) {
            g.data.put(key, value);
            data.put(key, value);
        }
        ex.reply(200, obj("guild_id", g.id, "guild_data", data));
    }

    /** A member's claim moves one point a member into the member's own points. */
    private synchronized void claimPoint(Exchange ex) throws Exception {
        Guild g = myGuild(ex);
        int claimed = Math.min(g.point, g.members.size());
        g.point -= claimed;
        ownPoints.merge(me(ex), claimed, Integer::sum);
        ex.reply(200, obj("claimed_point", claimed, "point", ownPoints.get(me(ex)), "guild_point", g.point));
    }

    /** Donating adds to the guild's points; a member may donate at most 1000 at once. */
    private synchronized void donatePoint(Exchange ex) throws Exception {
        Guild g = myGuild(ex);
        int point = ex.json("BAD_REQUEST").getInt("point");
        if (point <= 0 || point > 1000) {
            throw new ApiError(403, "DONATE_GUILD_POINT_LIMIT_EXCEEDED", "point " + point);
        }
        g.point += point;
        ex.reply(200, obj("donated_point", point, "guild_point", g.point));
    }

    private synchronized void playersGuilds(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (int player : ints(ex.group(2))) {
            Guild g = guildOf(player, straw(ex));
            list.put(obj("player_id", player, "guild_id", g == null ? JSONObject.NULL : g.id));
        }
        ex.reply(200, obj("players", list));
    }

    /** The policies that the guilds use, each with its guild count. */
    private synchronized void policies(Exchange ex) throws Exception {
        Map<Integer, Integer> count = new java.util.TreeMap<>();
        for (Guild g : guilds.values()) {
            if (g.straw == straw(ex)) {
                count.merge(g.info.optInt("policy_id"), 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> e : count.entrySet()) {
            list.put(obj("policy_id", e.getKey(), "guild_count", e.getValue()));
        }
        ex.reply(200, obj("guild_policies", list));
    }

    private synchronized void denyMaster(Exchange ex) throws Exception {
        boolean deny = ex.json("BAD_REQUEST").getBoolean("deny_flag");
        if (deny) {
            denyMaster.add(me(ex));
        } else {
            denyMaster.remove(me(ex));
        }
        ex.reply(200, obj("deny_flag", deny));
    }

    /** Filters by each query key that the client sends; name is a part of the guild name. */
    private synchronized void searchGuilds(Exchange ex) throws Exception {
        List<Guild> found = new ArrayList<>();
        for (Guild g : guilds.values()) {
            String name = ex.query.get("name");
            if (g.straw != straw(ex) || (name != null && !g.info.optString("name").contains(name))
                    || (ex.query.containsKey("guild_policy_id") && g.info.optInt("policy_id") != q(ex, "guild_policy_id", 0))
                    || (ex.query.containsKey("master_player_id") && g.master != q(ex, "master_player_id", 0))
                    || (ex.query.containsKey("auto_accept") && g.info.optBoolean("auto_accept") != (q(ex, "auto_accept", 0) != 0))
                    || (ex.query.containsKey("point_from") && g.point < q(ex, "point_from", 0))
                    || (ex.query.containsKey("point_to") && g.point > q(ex, "point_to", 0))
                    || (ex.query.containsKey("is_recruiting_minarai")
                        && (g.minarai != null && g.minarai.optBoolean("is_recruiting")) != (q(ex, "is_recruiting_minarai", 0) != 0))) {
                continue;
            }
            found.add(g);
        }
        if (q(ex, "sort_order", 0) == 1) {
            java.util.Collections.reverse(found);
        }
        List<Object> all = new ArrayList<>();
        for (Guild g : found) {
            all.add(guildJson(g).get("guild"));
        }
        ex.reply(200, page("guilds", all, ex));
    }

    private synchronized void createMinarai(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        g.minarai = ex.json("BAD_REQUEST");
        ex.reply(200, guildJson(g));
    }

    private synchronized void joinMinarai(Exchange ex) throws Exception {
        int me = me(ex);
        Guild g = guild(ex, ex.group(1));
        if (g.minarai == null || !g.minarai.optBoolean("is_recruiting")) {
            throw new ApiError(403, "GUILD_MINARAI_RECRUIT_STATUS_IS_STOPPED", "guild " + g.id);
        }
        for (Guild o : guilds.values()) {
            if (o.minaraiMembers.contains(me)) {
                throw new ApiError(403, "ALREADY_BECOME_GUILD_MINARAI_MEMBER", "guild " + o.id);
            }
        }
        g.minaraiMembers.add(me);
        ex.reply(200, obj("guild_id", g.id, "minarai_member_count", g.minaraiMembers.size()));
    }

    private synchronized void leaveMinarai(Exchange ex) throws Exception {
        for (Guild g : guilds.values()) {
            if (g.minaraiMembers.remove(Integer.valueOf(me(ex)))) {
                ex.reply(200, obj("left_guild_id", g.id));
                return;
            }
        }
        throw new ApiError(403, "NOT_GUILD_MINARAI_MEMBER", "player " + me(ex));
    }

    private synchronized void minaraiMembers(Exchange ex) throws Exception {
        Guild g = guild(ex, ex.group(1));
        ex.reply(200, obj("guild_id", g.id, "minarai_members", array(g.minaraiMembers)));
    }

    private synchronized void removeMinaraiMember(Exchange ex) throws Exception {
        Guild g = myGuildAsMaster(ex);
        int player = Integer.parseInt(ex.group(1));
        if (!g.minaraiMembers.remove(Integer.valueOf(player))) {
            throw new ApiError(404, "MINARAI_MEMBER_NOT_FOUND", "player " + player);
        }
        ex.reply(200, obj("guild_id", g.id, "minarai_members", array(g.minaraiMembers)));
    }

    /** A minarai member graduates into the guild (is_minarai) or a member is recorded as graduate. */
    private synchronized void graduate(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        int me = me(ex);
        Guild g = guild(ex, String.valueOf(body.getInt("guild_id")));
        if (body.getBoolean("is_minarai")) {
            if (!g.minaraiMembers.remove(Integer.valueOf(me))) {
                throw new ApiError(403, "NOT_GUILD_MINARAI_MEMBER", "player " + me);
            }
            if (guildOf(me, true) == null) {
                g.members.add(me);
            }
        } else if (!g.members.contains(me)) {
            throw new ApiError(403, "NOT_GUILD_MEMBER", "player " + me);
        }
        if (g.graduates.contains(me)) {
            throw new ApiError(403, "ALREADY_GUILD_MINARAI_GRADUATE", "player " + me);
        }
        g.graduates.add(me);
        ex.reply(200, obj("guild_id", g.id, "graduate_count", g.graduates.size()));
    }

    private synchronized void graduates(Exchange ex) throws Exception {
        Guild g = guild(ex, ex.group(1));
        List<JSONObject> all = new ArrayList<>();
        for (int id : g.graduates) {
            all.add(obj("player_id", id));
        }
        ex.reply(200, page("graduates", all, ex).put("guild_id", g.id));
    }

    private synchronized void battlePoint(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        Guild g = guild(ex, String.valueOf(body.getInt("guild_id")));
        if (!g.members.contains(body.getInt("player_id"))) {
            throw new ApiError(403, "NOT_GUILD_MEMBER", "player " + body.getInt("player_id"));
        }
        g.battlePoint += body.getInt("point");
        ex.reply(200, obj("guild_id", g.id, "quest_id", body.getInt("quest_id"), "cooperative_battle_point", g.battlePoint));
    }

    /** Guilds still recruiting, the nearest in cooperative battle points to the player's first. */
    private synchronized void recommend(Exchange ex) throws Exception {
        Guild mine = guildOf(me(ex), true);
        int base = mine == null ? 0 : mine.battlePoint;
        List<Guild> list = new ArrayList<>();
        for (Guild g : guilds.values()) {
            if (g.straw && g != mine && g.info.optBoolean("is_recruiting", true)) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Math.abs(a.battlePoint - base) - Math.abs(b.battlePoint - base));
        JSONArray out = new JSONArray();
        for (Guild g : list) {
            out.put(guildJson(g).get("guild"));
        }
        ex.reply(200, obj("guilds", out));
    }

    /** Rank points raise the rank by one each 100 points. */
    private synchronized void rankPoint(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        Guild g = guild(ex, String.valueOf(body.getInt("guild_id")));
        g.rankPoint += body.getInt("point");
        g.rank = 1 + g.rankPoint / 100;
        ex.reply(200, obj("guild_id", g.id, "give_type_key", body.getString("give_type_key"),
                "give_type_value", body.getInt("give_type_value"), "rank_point", g.rankPoint, "rank", g.rank));
    }

    // ---------------------------------------------------------------- chats

    private static String room(Exchange ex) {
        return ex.path.contains("/guild_union/") ? "guild_union" : "chat";
    }

    /** The messages posted after message_id ("0" or an unknown id: all), newest last, ipp at most. */
    private synchronized void readChat(Exchange ex) throws Exception {
        List<JSONObject> all = chats.computeIfAbsent(room(ex), k -> new ArrayList<>());
        String after = ex.query.getOrDefault("message_id", "");
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getString("message_id").equals(after)) {
                from = i + 1;
            }
        }
        int ipp = q(ex, "ipp", all.size());
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && list.length() < ipp; i++) {
            list.put(all.get(i));
        }
        ex.reply(200, obj("messages", list));
    }

    private synchronized void postChat(Exchange ex) throws Exception {
        JSONObject m = ex.json("BAD_REQUEST");
        m.put("client_message_id", m.optString("message_id"));
        m.put("message_id", String.valueOf(nextMessage++));
        m.put("send_player_id", me(ex));
        chats.computeIfAbsent(room(ex), k -> new ArrayList<>()).add(m);
        ex.reply(200, obj("message", m));
    }

    private synchronized void deleteChat(Exchange ex) throws Exception {
        String id = URLDecoder.decode(ex.group(2), StandardCharsets.UTF_8);
        for (Iterator<JSONObject> it = chats.computeIfAbsent(room(ex), k -> new ArrayList<>()).iterator(); it.hasNext(); ) {
            JSONObject m = it.next();
            if (m.getString("message_id").equals(id)) {
                if (m.getInt("send_player_id") != me(ex)) {
                    throw new ApiError(400, "NOT_PERMITTED_DELETE_CHAT_MESSAGE", "message " + id);
                }
                it.remove();
                ex.reply(200, obj("deleted_message_id", id));
                return;
            }
        }
        throw new ApiError(404, "CHAT_MESSAGE_NOT_FOUND", "message " + id);
    }

    // ---------------------------------------------------------------- guild unions

    private synchronized void unionOfGuild(Exchange ex) throws Exception {
        int id = Integer.parseInt(ex.group(1));
        Guild g = guilds.get(id);
        if (g == null || !g.straw) {
            throw new ApiError(404, "GUILD_AND_GUILD_UNION_ASSOCIATION_NOT_FOUND", "guild " + id);
        }
        ex.reply(200, obj("guild_id", id, "guild_union_id", id));
    }

    private synchronized void unionMembers(Exchange ex) throws Exception {
        int id = Integer.parseInt(ex.group(1));
        Guild g = guilds.get(id);
        if (g == null || !g.straw) {
            throw new ApiError(404, "GUILD_UNION_CONFIGURATION_NOT_FOUND", "union " + id);
        }
        ex.reply(200, obj("guild_union_id", id, "guild_ids", array(java.util.Collections.singletonList(id)),
                "player_ids", array(g.members)));
    }

    private final Map<Integer, Map<Integer, Integer>> missions = new HashMap<>(); // union -> mission -> count

    /** POST counts one progress for each mission id; both answer the union's counts. */
    private synchronized void missionProgress(Exchange ex) throws Exception {
        Guild g = guildOf(me(ex), true);
        if (g == null) {
            throw new ApiError(404, "GUILD_AND_GUILD_UNION_ASSOCIATION_NOT_FOUND", "player " + me(ex));
        }
        Map<Integer, Integer> counts = missions.computeIfAbsent(g.id, k -> new java.util.TreeMap<>());
        if (ex.method.equals("POST")) {
            JSONArray ids = ex.json("BAD_REQUEST").getJSONArray("mission_ids");
            for (int i = 0; i < ids.length(); i++) {
                counts.merge(ids.getInt(i), 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            list.put(obj("mission_id", e.getKey(), "progress", e.getValue()));
        }
        ex.reply(200, obj("guild_union_id", g.id, "mission_progress", list));
    }

    // ---------------------------------------------------------------- gvg

    private synchronized void gvgBattle(Exchange ex) throws Exception {
        JSONObject b = ex.json("BAD_REQUEST");
        Guild mine = guildOf(me(ex), true);
        b.put("event_id", URLDecoder.decode(ex.group(1), StandardCharsets.UTF_8)).put("enemy_guild_id", Integer.parseInt(ex.group(2)))
                .put("guild_id", mine == null ? 0 : mine.id).put("player_id", me(ex)).put("battle_id", battles.size() + 1);
        battles.add(b);
        ex.reply(200, obj("battle", b));
    }

    private synchronized void gvgHistory(Exchange ex) throws Exception {
        boolean offense = ex.group(1).equals("offense");
        String event = URLDecoder.decode(ex.group(2), StandardCharsets.UTF_8);
        int guild = Integer.parseInt(ex.group(3));
        JSONArray list = new JSONArray();
        for (JSONObject b : battles) {
            if (b.getString("event_id").equals(event) && b.getInt(offense ? "guild_id" : "enemy_guild_id") == guild) {
                list.put(b);
            }
        }
        ex.reply(200, obj("battles", list));
    }

    /** /boss/{boss key}/event/{event key}/...: the boss of the player's guild in the event. */
    private synchronized void gvgBoss(Exchange ex) throws Exception {
        String event = URLDecoder.decode(ex.group(2), StandardCharsets.UTF_8);
        Guild mine = guildOf(me(ex), true);
        if (mine == null) {
            throw new ApiError(403, "NOT_GUILD_MEMBER", "player " + me(ex));
        }
        String guild = String.valueOf(mine.id);
        JSONObject boss = bosses.computeIfAbsent(event, k -> new LinkedHashMap<>()).computeIfAbsent(guild, k -> new JSONObject());
        boss.put("boss_unique_key", URLDecoder.decode(ex.group(1), StandardCharsets.UTF_8));
        JSONObject body = ex.json("BAD_REQUEST");
        GameServer.putAll(boss, body);
        boss.put("guild_id", guild).put("updated_by", me(ex));
        ex.reply(200, obj("event_id", event, "boss", boss));
    }

    private synchronized void gvgBosses(Exchange ex) throws Exception {
        String event = URLDecoder.decode(ex.group(1), StandardCharsets.UTF_8);
        Map<String, JSONObject> all = bosses.getOrDefault(event, new HashMap<>());
        JSONArray list = new JSONArray();
        for (String guild : ex.group(2).split(",")) {
            list.put(all.containsKey(guild) ? all.get(guild) : obj("guild_id", guild, "boss", JSONObject.NULL));
        }
        ex.reply(200, obj("event_id", event, "bosses", list));
    }

    /** /matching/{matching key}/event/{event key}/group/{group key}: the other guilds with a boss. */
    private synchronized void gvgMatching(Exchange ex) throws Exception {
        String event = URLDecoder.decode(ex.group(2), StandardCharsets.UTF_8);
        Guild mine = guildOf(me(ex), true);
        List<String> ignored = strings(ex.query.getOrDefault("ignore_guild_ids", ""));
        JSONArray list = new JSONArray();
        for (String other : bosses.getOrDefault(event, new HashMap<>()).keySet()) {
            if ((mine == null || !other.equals(String.valueOf(mine.id))) && !ignored.contains(other)) {
                list.put(other);
            }
        }
        ex.reply(200, obj("matching_unique_key", URLDecoder.decode(ex.group(1), StandardCharsets.UTF_8), "event_id", event,
                "group_unique_key", URLDecoder.decode(ex.group(3), StandardCharsets.UTF_8), "guild_ids", list));
    }

    // ---------------------------------------------------------------- bbs

    private synchronized JSONObject thread(Exchange ex) throws ApiError {
        JSONObject t = threads.get(Integer.valueOf(ex.group(1)));
        if (t == null) {
            throw new ApiError(404, "THREAD_NOT_FOUND", "thread " + ex.group(1));
        }
        return t;
    }

    /** The owner may, and everyone when the thread names nobody (except for updates). */
    private static boolean allowed(JSONObject t, String key, int player) {
        JSONArray ids = t.optJSONArray(key);
        if ((ids == null || ids.length() == 0) && !key.startsWith("update") || t.optInt("owner_id") == player) {
            return true;
        }
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i) == player) {
                return true;
            }
        }
        return false;
    }

    private synchronized void createThread(Exchange ex) throws Exception {
        JSONObject t = ex.json("BAD_REQUEST");
        if (t.optString("title").isEmpty()) {
            throw new ApiError(400, "TITLE_INVALID", "title is missing");
        }
        if (t.has("min_comment_bytes") && t.has("max_comment_bytes") && t.getInt("min_comment_bytes") > t.getInt("max_comment_bytes")) {
            throw new ApiError(400, "COMMENT_BYTES_LIMIT_CONFLICT", "min above max");
        }
        int id = nextThread++;
        t.put("id", id).put("owner_id", me(ex)).put("comment_count", 0);
        threads.put(id, t);
        comments.put(id, new ArrayList<>());
        ex.reply(200, obj("thread", t));
    }

    private synchronized void updateThread(Exchange ex) throws Exception {
        JSONObject t = thread(ex);
        if (!allowed(t, "update_player_ids", me(ex))) {
            throw new ApiError(403, "THREAD_UPDATE_NOT_ALLOWED", "thread " + ex.group(1));
        }
        JSONObject body = ex.json("BAD_REQUEST");
        GameServer.putAll(t, body);
        ex.reply(200, obj("thread", t));
    }

    private synchronized void deleteThread(Exchange ex) throws Exception {
        JSONObject t = thread(ex);
        if (t.getInt("owner_id") != me(ex)) {
            throw new ApiError(403, "THREAD_UPDATE_NOT_ALLOWED", "thread " + ex.group(1));
        }
        threads.remove(t.getInt("id"));
        ex.reply(200, obj("deleted_thread_id", t.getInt("id")));
    }

    /** Threads filtered as the query says (filter_op 1 = or, else and), sorted, paged. */
    private synchronized void listThreads(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        String group = ex.query.containsKey("for_guild") ? ex.query.get("for_guild") : ex.query.get("filter_by_thread_group");
        for (JSONObject t : threads.values()) {
            if (!allowed(t, "read_player_ids", me(ex))) {
                continue;
            }
            boolean byOwner = ex.query.containsKey("filter_by_thread_owner_id") && t.getInt("owner_id") == q(ex, "filter_by_thread_owner_id", 0);
            boolean byGroup = group != null && group.equals(t.optString("thread_group"));
            boolean or = "or".equals(ex.query.get("filter_op"));
            boolean noFilter = !ex.query.containsKey("filter_by_thread_owner_id") && group == null;
            if (noFilter || (or ? byOwner || byGroup
                    : (byOwner || !ex.query.containsKey("filter_by_thread_owner_id")) && (byGroup || group == null))) {
                all.add(t);
            }
        }
        String by = ex.query.getOrDefault("sort_by", "id");
        String key = by.equals("thread_score") ? "thread_score" : by.startsWith("last_comment") ? "last_comment_at" : "id";
        all.sort((a, b) -> Integer.compare(a.optInt(key), b.optInt(key)));
        if ("desc".equals(ex.query.get("sort_order"))) {
            java.util.Collections.reverse(all);
        }
        ex.reply(200, page("threads", all, ex));
    }

    private synchronized void createComment(Exchange ex) throws Exception {
        JSONObject t = thread(ex);
        if (!allowed(t, "write_player_ids", me(ex))) {
            throw new ApiError(403, "THREAD_WRITE_NOT_ALLOWED", "thread " + ex.group(1));
        }
        List<JSONObject> list = comments.get(t.getInt("id"));
        if (t.has("max_comments") && list.size() >= t.getInt("max_comments")) {
            throw new ApiError(409, "MAX_COMMENTS_EXCEEDED", "thread " + ex.group(1));
        }
        JSONObject c = ex.json("BAD_REQUEST");
        int bytes = c.optString("content").getBytes(StandardCharsets.UTF_8).length;
        if ((t.has("max_comment_bytes") && bytes > t.getInt("max_comment_bytes"))
                || (t.has("min_comment_bytes") && bytes < t.getInt("min_comment_bytes"))) {
            throw new ApiError(400, "COMMENT_BYTES_LIMIT_CONFLICT", bytes + " bytes");
        }
        c.put("id", list.size() + 1).put("writer_id", me(ex)).put("deleted", false).put("marks", new JSONObject());
        list.add(c);
        t.put("comment_count", list.size()).put("last_comment_at", ++commentClock);
        ex.reply(200, obj("comment", c));
    }

    private synchronized JSONObject comment(Exchange ex) throws ApiError {
        List<JSONObject> list = comments.get(thread(ex).optInt("id"));
        int id = Integer.parseInt(ex.group(2));
        if (id < 1 || id > list.size()) {
            throw new ApiError(404, "COMMENT_NOT_FOUND", "comment " + id);
        }
        return list.get(id - 1);
    }

    /** A thread's comments (GET /v1/bbs/threads/{id}), of one writer or all, paged. */
    private synchronized void listComments(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : comments.get(thread(ex).getInt("id"))) {
            if ((!ex.query.containsKey("writer_id") || c.getInt("writer_id") == q(ex, "writer_id", 0))
                    && !("1".equals(ex.query.get("exclude_deleted")) && c.getBoolean("deleted"))) {
                all.add(c);
            }
        }
        if ("desc".equals(ex.query.get("sort_order"))) {
            java.util.Collections.reverse(all);
        }
        ex.reply(200, page("comments", all, ex).put("thread", thread(ex)));
    }

    private synchronized void updateComment(Exchange ex) throws Exception {
        JSONObject c = comment(ex);
        if (c.getInt("writer_id") != me(ex)) {
            throw new ApiError(403, "COMMENT_UPDATE_NOT_ALLOWED", "comment " + ex.group(2));
        }
        JSONObject body = ex.json("BAD_REQUEST");
        GameServer.putAll(c, body);
        ex.reply(200, obj("comment", c));
    }

    private synchronized void deleteComment(Exchange ex) throws Exception {
        JSONObject c = comment(ex);
        if (c.getInt("writer_id") != me(ex)) {
            throw new ApiError(403, "COMMENT_UPDATE_NOT_ALLOWED", "comment " + ex.group(2));
        }
        c.put("deleted", true).put("content", "");
        ex.reply(200, obj("comment", c));
    }

    /** marks: mark type -> ids of the players who marked the comment. */
    private synchronized void mark(Exchange ex) throws Exception {
        JSONObject c = comment(ex);
        JSONObject body = ex.json("BAD_REQUEST");
        boolean add = body.has("mark_type");
        String type = String.valueOf(add ? body.getInt("mark_type") : body.getInt("unmark_type"));
        JSONObject marks = c.getJSONObject("marks");
        Set<Integer> by = new LinkedHashSet<>();
        JSONArray old = marks.optJSONArray(type);
        for (int i = 0; old != null && i < old.length(); i++) {
            by.add(old.getInt(i));
        }
        if (add) {
            by.add(me(ex));
        } else {
            by.remove(me(ex));
        }
        marks.put(type, array(by));
        ex.reply(200, obj("comment", c));
    }

    private synchronized void marks(Exchange ex) throws Exception {
        JSONArray by = comment(ex).getJSONObject("marks").optJSONArray(ex.group(3));
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; by != null && i < by.length(); i++) {
            all.add(obj("player_id", by.getInt(i)));
        }
        ex.reply(200, page("marks", all, ex).put("mark_type", Integer.parseInt(ex.group(3))));
    }

    // ---------------------------------------------------------------- message queues

    private JSONObject queue(int from, int to, JSONObject body) throws JSONException {
        JSONObject m = obj("id", nextId++, "sender_player_id", from, "player_id", to, "message", body.get("message"),
                "expired_at", body.opt("expired_at"), "server_delete_flag", body.optBoolean("server_delete_flag"));
        if (body.has("label")) {
            m.put("label", body.getInt("label"));
        }
        return m;
    }

    private synchronized JSONArray enqueue(Exchange ex, JSONObject body) throws Exception {
        int me = me(ex);
        JSONArray to = body.getJSONArray("player_ids");
        JSONArray made = new JSONArray();
        for (int i = 0; i < to.length(); i++) {
            if (to.getInt(i) == me) {
                throw new ApiError(400, "DONT_SEND_SELF_MESSAGE_QUEUE", "to oneself");
            }
        }
        for (int i = 0; i < to.length(); i++) {
            JSONObject m = queue(me, to.getInt(i), body);
            queues.add(m);
            made.put(m);
        }
        return made;
    }

    private void createQueue(Exchange ex) throws Exception {
        ex.reply(200, obj("message_queues", enqueue(ex, ex.json("MESSAGE_JSON_PARSE_ERROR"))));
    }

    /** The player's queue, optionally of one label, ipp at most. */
    private synchronized void listQueues(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : queues) {
            if (m.getInt("player_id") == me(ex) && (!ex.query.containsKey("label") || m.optInt("label", -1) == q(ex, "label", 0))) {
                all.add(m);
            }
        }
        ex.reply(200, page("message_queues", all, ex));
    }

    private synchronized JSONArray remove(Exchange ex, String ids) throws Exception {
        JSONArray removed = new JSONArray();
        for (int id : ints(ids)) {
            boolean found = false;
            for (Iterator<JSONObject> it = queues.iterator(); it.hasNext(); ) {
                JSONObject m = it.next();
                if (m.getInt("id") == id && m.getInt("player_id") == me(ex)) {
                    it.remove();
                    removed.put(id);
                    found = true;
                }
            }
            if (!found) {
                throw new ApiError(404, "MESSAGE_QUEUE_NOT_FOUND", "message queue " + id);
            }
        }
        return removed;
    }

    private void deleteQueues(Exchange ex) throws Exception {
        ex.reply(200, obj("deleted_ids", remove(ex, ex.group(1))));
    }

    /** Sends messages and saves the body's player_save_data in one step. */
    private void sendToPlayers(Exchange ex) throws Exception {
        JSONObject body = ex.json("MESSAGE_JSON_PARSE_ERROR");
        saveData(ex, ex.group(1), body.optJSONObject("player_save_data"), true);
        ex.reply(200, obj("message_queues", enqueue(ex, body), "player_data", namesOf(ex, ex.group(1))));
    }

    /** Takes (deletes) the player's queued messages and saves the body as player data. */
    private void sendQueues(Exchange ex) throws Exception {
        JSONObject body = ex.json("PLAYER_DATA_JSON_PARSE_ERROR");
        saveData(ex, ex.group(1), body, true);
        ex.reply(200, obj("deleted_ids", remove(ex, ex.group(2)), "player_data", namesOf(ex, ex.group(1))));
    }
}
