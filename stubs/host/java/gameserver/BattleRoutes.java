package gameserver;

import static gameserver.SocialRoutes.array;
import static gameserver.SocialRoutes.ints;
import static gameserver.SocialRoutes.obj;
import static gameserver.SocialRoutes.page;
import static gameserver.SocialRoutes.q;
import static gameserver.SocialRoutes.strings;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;

/**
 * Part of the game-server stand-in: raid bosses (plain, stationary and MO), custom point events and
 * straw guild rankings, the yami colosseum, leagues and preferred formations, rankings and regular
 * rankings, lots and voting, kept in memory. A raid boss's hit points are the number that ends its
 * unique key ("dragon_500": 500), else 1000.
 */
public final class BattleRoutes {

    private final GameServer server;
    private final SocialRoutes social;

    BattleRoutes(GameServer server, SocialRoutes social) {
        this.server = server;
        this.social = social;
        for (String kind : new String[] {"raidboss", "stationary_raidboss"}) {
            String b = "/v1/" + kind;
            server.route("POST", b, this::encounter);
            server.route("PUT", b + "/entity", this::attack);
            server.route("PATCH", b + "/entity", this::attack);
            server.route("PUT", b + "/entity/received", this::received);
            server.route("PATCH", b + "/entity/received", this::received);
            server.route("POST", b + "/entity/join/([0-9]+)", this::join);
            server.route("DELETE", b + "/entity/leave/([0-9]+)", this::leave);
            server.route("POST", "/v2/" + kind + "/entity/help", this::help);
            server.route("GET", b + "/([0-9]+)", this::entityWithPlayers);
            server.route("GET", b + "/multiple/([0-9,]+)", this::entities);
            server.route("GET", b + "/join_player_count/([0-9,]+)", this::joinCounts);
            server.route("GET", b + "/me", this::mine);
            server.route("GET", b + "/me/counts", this::myCounts);
            server.route("GET", b + "/me/recent/([0-9]+)/([01])", this::recent);
            server.route("GET", b + "/total_killed_count/([^/]+)", this::killedCount);
            server.route("POST", b + "/interrupt", this::interrupt);
        }
        String mo = "/v1/vgr/mo_raidboss";
        server.route("POST", mo, this::moEncounter);
        server.route("PUT", mo + "/entity", this::attack);
        server.route("PATCH", mo + "/entity", this::attack);
        server.route("PUT", mo + "/finish", this::moFinish);
        server.route("PATCH", mo + "/finish", this::moFinish);
        server.route("POST", mo + "/multiplay/([0-9]+)/fix_result", this::moFix);
        server.route("PUT", mo + "/multiplay/([0-9]+)", this::moMultiplay);
        server.route("GET", mo + "/multiple/([^/]+)", this::entities);
        server.route("GET", mo + "/me", this::mine);
        // custom point events and straw guild rankings
        String cpe = "/v1/straw/custom_point_event/";
        server.route("POST", cpe + "guild_total_score", this::addGuildScore);
        server.route("GET", cpe + "guild_total_score", this::guildScore);
        server.route("GET", cpe + "guild_(rankings_around|rankings_top|realtime_ranking)", this::eventRanking);
        String gr = "/v1/straw/guild_ranking/([^/]+)";
        server.route("POST", gr + "/score", this::memberScore);
        server.route("GET", gr + "/(around|top)", this::guildRanking);
        server.route("GET", gr + "/(guild|member)/score", this::scoresOf);
        // yami
        server.route("POST", "/v1/yami/colosseum_battle", this::saveBattle);
        server.route("GET", "/v1/yami/colosseum_battle/search/(-?[0-9]+)/(-?[0-9]+)/(-?[0-9]+)/(-?[0-9]+)", this::searchBattles);
        server.route("GET", "/v1/yami/leagues/([^/]+)/grades/players/@me/group", this::myLeagueGroup);
        server.route("POST", "/v1/yami/leagues/([^/]+)/grades/([^/]+)/groups/players/@me", this::joinLeague);
        server.route("DELETE", "/v1/yami/leagues/([^/]+)/grades/groups/players/@me", this::leaveLeague);
        server.route("PUT", "/v1/yami/prefered_formation", this::saveFormation);
        server.route("GET", "/v1/yami/prefered_formation/search/(-?[0-9]+)/(-?[0-9]+)/(-?[0-9]+)/(-?[0-9]+)/(-?[0-9]+)/(-?[0-9]+)/([01])/([^/]+)/(-?[0-9]+)",
                this::searchFormations);
        // rankings
        server.route("GET", "/v1/rankings", this::rankings);
        server.route("GET", "/v1/rankings/([0-9]+)", ex -> ex.reply(200, rankingJson(ranking(ex.group(1)), me(ex))));
        server.route("POST", "/v1/rankings/([0-9]+)", this::postScore);
        server.route("PUT", "/v1/rankings/([0-9]+)/rewards", this::claimReward);
        server.route("GET", "/v1/rankings/([0-9]+)/rank/(top|friend_top|around|friend_around)", this::ranks);
        server.route("GET", "/v1/ranking_masters/([^/]+)", this::rankingMasters);
        server.route("GET", "/v1/multi_rankings/rank/self", this::selfRanks);
        server.route("GET", "/v1/regular_ranking/categories", this::categories);
        server.route("GET", "/v1/regular_ranking/categories/([^/]+)", this::targets);
        server.route("GET", "/v1/regular_ranking/categories/([^/]+)/([^/]+)", this::targetRanks);
        server.route("GET", "/v1/regular_ranking/categories/([^/]+)/([^/]+)/around", this::targetRanks);
        // lots
        server.route("GET", "/v1/(step_up_lot|multi_vc_step_up_lot)", this::lots);
        server.route("GET", "/v[13]/(step_up_lot|multi_vc_step_up_lot)/([^/]+)/(detail|assured_items_detail)", this::lotDetail);
        server.route("PUT", "/v1/(step_up_lot)/([^/]+)/([^/]+)", this::draw);
        server.route("PUT", "/v1/(multi_vc_step_up_lot)/([^/]+)/([^/]+)/([0-9]+)", this::draw);
        server.route("GET", "/v1/normal_lot_product/normal_lot_items/(-?[0-9]+)", this::normalLot);
        server.route("POST", "/v1/straw/gacha/step_up_lots/tickets", this::ticket);
        // voting
        server.route("GET", "/v1/voting/schedules/active", this::activeSchedules);
        server.route("GET", "/v1/voting/schedules/([^/]+)/vote_counts", this::voteCounts);
        server.route("GET", "/v1/voting/schedules/([^/]+)/vote_counts/me", this::myVoteCounts);
        server.route("POST", "/v1/voting/schedules/([^/]+)/votes", this::vote);
    }

    private int me(Exchange ex) throws ApiError {
        return social.me(ex);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- raid bosses

    /** A raid boss entity; kind is "raidboss", "stationary_raidboss" or "mo_raidboss". */
    static final class Boss {
        final int id;
        final String kind;
        final String key;
        final int hp;
        int damage;
        final Set<Integer> players = new LinkedHashSet<>();
        int owner;
        final Set<Integer> rewarded = new LinkedHashSet<>();
        boolean helpRequested;
        boolean interrupted;
        String multiplayData;
        boolean fixed;

        Boss(int id, String kind, String key) {
            this.id = id;
            this.kind = kind;
            this.key = key;
            Matcher m = Pattern.compile("([0-9]+)$").matcher(key);
            this.hp = m.find() ? Integer.parseInt(m.group(1)) : 1000;
        }

        boolean killed() {
            return damage >= hp;
        }
    }

    private final Map<Integer, Boss> bosses = new LinkedHashMap<>();

    private static String kind(Exchange ex) {
        return ex.path.contains("/vgr/") ? "mo_raidboss" : ex.path.contains("stationary_raidboss") ? "stationary_raidboss" : "raidboss";
    }

    private JSONObject bossJson(Boss b) throws JSONException {
        JSONObject o = obj("id", b.kind.equals("mo_raidboss") ? String.valueOf(b.id) : b.id, "unique_key", b.key,
                "max_hp", b.hp, "hp", Math.max(0, b.hp - b.damage), "status", b.interrupted ? "interrupted" : b.killed() ? "killed" : "alive",
                "player_ids", array(b.players), "join_player_count", b.players.size());
        if (b.kind.equals("mo_raidboss")) {
            o.put("multiplay_id", b.id).put("multiplay_data", b.multiplayData == null ? JSONObject.NULL : b.multiplayData)
                    .put("result_fixed", b.fixed);
        }
        return o;
    }

    private synchronized Boss boss(Exchange ex, String id) throws ApiError {
        Boss b = bosses.get(Integer.valueOf(id));
        if (b == null || !b.kind.equals(kind(ex))) {
            throw new ApiError(404, "RAIDBOSS_NOT_FOUND", "no raid boss " + id);
        }
        return b;
    }

    private synchronized Boss newBoss(String kind, String key, int player) {
        Boss b = new Boss(bosses.size() + 1, kind, key);
        b.players.add(player);
        b.owner = player;
        bosses.put(b.id, b);
        return b;
    }

    private synchronized void encounter(Exchange ex) throws Exception {
        String key = ex.json("BAD_REQUEST").optString("unique_key");
        if (key.isEmpty()) {
            throw new ApiError(404, "RAIDBOSS_UNIQUE_KEY_NOT_FOUND", "unique_key is missing");
        }
        ex.reply(200, obj("raidboss", bossJson(newBoss(kind(ex), key, me(ex)))));
    }

    /** Damage of a joined player; saves player_saved_data and answers the namespaces_for_response. */
    private synchronized void attack(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        Boss b = boss(ex, body.getString("entity_id"));
        if (!b.players.contains(me(ex))) {
            throw new ApiError(400, "NOT_JOINED_RAIDBOSS", "raid boss " + b.id);
        }
        if (b.killed() || b.interrupted) {
            throw new ApiError(403, "RAIDBOSS_KILLED", "raid boss " + b.id);
        }
        b.damage += body.getInt("damage");
        if (body.has("multiplay_data")) {
            b.multiplayData = body.getString("multiplay_data");
        }
        social.saveData(ex, String.join(",", list(body.getJSONArray("namespaces_for_save"))),
                body.getJSONObject("player_saved_data"), ex.method.equals("PUT"));
        ex.reply(200, obj("raidboss", bossJson(b), "damage", body.getInt("damage"),
                "player_data", social.namesOf(ex, String.join(",", list(body.getJSONArray("namespaces_for_response"))))));
    }

    private static List<String> list(JSONArray a) throws JSONException {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getString(i));
        }
        return l;
    }

    private synchronized void received(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        Boss b = boss(ex, body.getString("entity_id"));
        rewardOf(b, me(ex));
        social.saveData(ex, String.join(",", list(body.getJSONArray("names"))), body.getJSONObject("player_saved_data"),
                ex.method.equals("PUT"));
        ex.reply(200, obj("raidboss", bossJson(b), "player_data", social.namesOf(ex, String.join(",", list(body.getJSONArray("names"))))));
    }

    private void rewardOf(Boss b, int player) throws ApiError {
        if (!b.players.contains(player)) {
            throw new ApiError(400, "NOT_JOINED_RAIDBOSS", "raid boss " + b.id);
        }
        if (!b.killed()) {
            throw new ApiError(403, "RAIDBOSS_IS_ALIVE", "raid boss " + b.id);
        }
        if (!b.rewarded.add(player)) {
            throw new ApiError(403, "RAIDBOSS_REWARD_ALREADY_RECEIVED", "raid boss " + b.id);
        }
    }

    private synchronized void join(Exchange ex) throws Exception {
        Boss b = boss(ex, ex.group(1));
        if (b.killed()) {
            throw new ApiError(403, "RAIDBOSS_KILLED", "raid boss " + b.id);
        }
        if (!b.players.add(me(ex))) {
            throw new ApiError(400, "ALREADY_JOINED_RAIDBOSS", "raid boss " + b.id);
        }
        ex.reply(200, obj("raidboss", bossJson(b)));
    }

    private synchronized void leave(Exchange ex) throws Exception {
        Boss b = boss(ex, ex.group(1));
        if (!b.players.remove(me(ex))) {
            throw new ApiError(400, "NOT_JOINED_RAIDBOSS", "raid boss " + b.id);
        }
        ex.reply(200, obj("raidboss", bossJson(b)));
    }

    private synchronized void help(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        Boss b = boss(ex, String.valueOf(body.getInt("entity_id")));
        if (b.helpRequested) {
            throw new ApiError(403, "RAIDBOSS_HELP_ALREADY_REQUESTED", "raid boss " + b.id);
        }
        b.helpRequested = true;
        int asked = body.optInt("player_count", body.optInt("friend_player_count", 0) + body.optInt("other_player_count", 0));
        ex.reply(200, obj("raidboss", bossJson(b), "requested_player_count", asked));
    }

    private synchronized void entityWithPlayers(Exchange ex) throws Exception {
        Boss b = boss(ex, ex.group(1));
        int count = q(ex, "player_count", b.players.size());
        JSONArray players = new JSONArray();
        for (int id : b.players) {
            if (players.length() < count) {
                players.put(id);
            }
        }
        ex.reply(200, obj("raidboss", bossJson(b).put("player_ids", players), "namespaces",
                array(strings(ex.query.getOrDefault("namespaces", "")))));
    }

    private synchronized void entities(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : strings(ex.group(1))) {
            list.put(bossJson(boss(ex, id)));
        }
        ex.reply(200, obj("raidbosses", list));
    }

    private synchronized void joinCounts(Exchange ex) throws Exception {
        JSONObject counts = new JSONObject();
        for (int id : ints(ex.group(1))) {
            counts.put(String.valueOf(id), boss(ex, String.valueOf(id)).players.size());
        }
        ex.reply(200, obj("join_player_counts", counts));
    }

    private synchronized List<Boss> myBosses(Exchange ex) throws ApiError {
        List<Boss> mine = new ArrayList<>();
        for (Boss b : bosses.values()) {
            if (b.kind.equals(kind(ex)) && b.players.contains(me(ex))) {
                mine.add(b);
            }
        }
        return mine;
    }

    private synchronized void mine(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (Boss b : myBosses(ex)) {
            list.put(bossJson(b));
        }
        ex.reply(200, obj("raidbosses", list));
    }

    private synchronized void myCounts(Exchange ex) throws Exception {
        int alive = 0;
        int killed = 0;
        for (Boss b : myBosses(ex)) {
            if (b.killed()) {
                killed++;
            } else {
                alive++;
            }
        }
        ex.reply(200, obj("alive_count", alive, "killed_count", killed));
    }

    /** The newest raid bosses alive, count at most; with 1 only those that the player encountered. */
    private synchronized void recent(Exchange ex) throws Exception {
        int count = Integer.parseInt(ex.group(1));
        JSONArray list = new JSONArray();
        List<Boss> all = new ArrayList<>(bosses.values());
        for (int i = all.size() - 1; i >= 0 && list.length() < count; i--) {
            Boss b = all.get(i);
            if (b.kind.equals(kind(ex)) && !b.killed() && (ex.group(2).equals("0") || b.owner == me(ex))) {
                list.put(bossJson(b));
            }
        }
        ex.reply(200, obj("raidbosses", list));
    }

    private synchronized void killedCount(Exchange ex) throws Exception {
        String key = decode(ex.group(1));
        int killed = 0;
        boolean known = false;
        for (Boss b : bosses.values()) {
            if (b.kind.equals(kind(ex)) && b.key.equals(key)) {
                known = true;
                killed += b.killed() ? 1 : 0;
            }
        }
        if (!known) {
            throw new ApiError(404, "RAIDBOSS_UNIQUE_KEY_NOT_FOUND", key);
        }
        ex.reply(200, obj("unique_key", key, "total_killed_count", killed));
    }

    private synchronized void interrupt(Exchange ex) throws Exception {
        String key = ex.json("BAD_REQUEST").getString("unique_key");
        JSONArray list = new JSONArray();
        for (Boss b : myBosses(ex)) {
            if (b.key.equals(key) && !b.killed() && !b.interrupted) {
                b.interrupted = true;
                list.put(bossJson(b));
            }
        }
        if (list.length() == 0) {
            throw new ApiError(404, "INTERRUPT_RAIDBOSS_NOT_FOUND", key);
        }
        ex.reply(200, obj("raidbosses", list));
    }

    private synchronized void moEncounter(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        JSONArray keys = body.getJSONArray("unique_keys");
        JSONArray guests = body.getJSONArray("guest_player_ids");
        JSONArray list = new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            Boss b = newBoss("mo_raidboss", keys.getString(i), me(ex));
            for (int j = 0; j < guests.length(); j++) {
                b.players.add(guests.getInt(j));
            }
            list.put(bossJson(b));
        }
        ex.reply(200, obj("raidbosses", list));
    }

    /** Finishing rewards every killed MO raid boss of the player that hasn't been, saving the data. */
    private synchronized void moFinish(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        JSONArray finished = new JSONArray();
        for (Boss b : myBosses(ex)) {
            if (b.killed() && !b.rewarded.contains(me(ex))) {
                rewardOf(b, me(ex));
                finished.put(bossJson(b));
            }
        }
        if (finished.length() == 0) {
            throw new ApiError(403, "RAIDBOSS_IS_ALIVE", "no killed MO raid boss to finish");
        }
        String names = String.join(",", list(body.getJSONArray("names")));
        social.saveData(ex, names, body.getJSONObject("player_saved_data"), ex.method.equals("PUT"));
        ex.reply(200, obj("raidbosses", finished, "client_result", body.getJSONObject("client_result"),
                "player_data", social.namesOf(ex, names)));
    }

    private synchronized void moFix(Exchange ex) throws Exception {
        Boss b = boss(ex, ex.group(1));
        if (!b.players.contains(me(ex))) {
            throw new ApiError(400, "NOT_JOINED_MULTIPLAY", "multiplay " + b.id);
        }
        b.fixed = true;
        ex.reply(200, obj("raidboss", bossJson(b)));
    }

    private synchronized void moMultiplay(Exchange ex) throws Exception {
        Boss b = boss(ex, ex.group(1));
        if (!b.players.contains(me(ex))) {
            throw new ApiError(400, "NOT_JOINED_MULTIPLAY", "multiplay " + b.id);
        }
        b.multiplayData = ex.json("BAD_REQUEST").getString("multiplay_data");
        ex.reply(200, obj("raidboss", bossJson(b)));
    }

    // ---------------------------------------------------------------- guild scores

    private final Map<Integer, Map<Integer, Integer>> eventScores = new HashMap<>(); // event -> guild -> score

    private synchronized void addGuildScore(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        Map<Integer, Integer> scores = eventScores.computeIfAbsent(body.getInt("event_id"), k -> new HashMap<>());
        int total = scores.merge(body.getInt("guild_id"), body.getInt("score"), Integer::sum);
        ex.reply(200, obj("event_id", body.getInt("event_id"), "guild_id", body.getInt("guild_id"), "total_score", total));
    }

    /** The event's guilds, best score first, each with its rank. */
    private List<JSONObject> eventRanks(int event) throws JSONException {
        List<Map.Entry<Integer, Integer>> all = new ArrayList<>(eventScores.getOrDefault(event, new HashMap<>()).entrySet());
        all.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<JSONObject> ranks = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            ranks.add(obj("rank", i + 1, "guild_id", all.get(i).getKey(), "total_score", all.get(i).getValue()));
        }
        return ranks;
    }

    private synchronized JSONObject eventRank(Exchange ex) throws Exception {
        for (JSONObject r : eventRanks(q(ex, "event_id", 0))) {
            if (r.getInt("guild_id") == q(ex, "guild_id", 0)) {
                return r;
            }
        }
        throw new ApiError(404, "GUILD_NOT_FOUND", "guild " + q(ex, "guild_id", 0) + " has no score in event " + q(ex, "event_id", 0));
    }

    private synchronized void guildScore(Exchange ex) throws Exception {
        ex.reply(200, eventRank(ex).put("event_id", q(ex, "event_id", 0)));
    }

    private synchronized void eventRanking(Exchange ex) throws Exception {
        List<JSONObject> ranks = eventRanks(q(ex, "event_id", 0));
        JSONArray list = new JSONArray();
        switch (ex.group(1)) {
            case "rankings_top":
                for (JSONObject r : ranks) {
                    if (r.getInt("rank") <= q(ex, "target_rank", 0)) {
                        list.put(r);
                    }
                }
                break;
            case "rankings_around":
                int at = eventRank(ex).getInt("rank");
                for (JSONObject r : ranks) {
                    if (r.getInt("rank") >= at - Math.abs(q(ex, "from", 0)) && r.getInt("rank") <= at + Math.abs(q(ex, "to", 0))) {
                        list.put(r);
                    }
                }
                break;
            default:
                list.put(eventRank(ex));
        }
        ex.reply(200, obj("event_id", q(ex, "event_id", 0), "guild_rankings", list));
    }

    private final Map<String, Map<Integer, Integer>> memberScores = new HashMap<>(); // ranking -> player -> score

    private synchronized void memberScore(Exchange ex) throws Exception {
        String ranking = decode(ex.group(1));
        JSONObject body = ex.json("BAD_REQUEST");
        Integer guild = social.strawGuildOf(me(ex));
        if (guild == null) {
            throw new ApiError(403, "NOT_GUILD_MEMBER", "player " + me(ex));
        }
        memberScores.computeIfAbsent(ranking, k -> new HashMap<>()).put(me(ex), body.getInt("score"));
        String names = String.join(",", list(body.getJSONArray("names")));
        if (!names.isEmpty()) {
            social.saveData(ex, names, body.getJSONObject("player_saved_data"), body.getBoolean("replace"));
        }
        ex.reply(200, obj("ranking_id", ranking, "score", body.getInt("score"), "guild", guildRank(ranking, guild),
                "my_guild_score_unique_key", body.opt("my_guild_score_unique_key"), "my_guild_score", body.getInt("my_guild_score")));
    }

    /** Guilds ranked by the sum of their members' scores. */
    private List<JSONObject> guildRanks(String ranking) throws JSONException {
        Map<Integer, Integer> sums = new TreeMap<>();
        for (Map.Entry<Integer, Integer> e : memberScores.getOrDefault(ranking, new HashMap<>()).entrySet()) {
            Integer guild = social.strawGuildOf(e.getKey());
            if (guild != null) {
                sums.merge(guild, e.getValue(), Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> all = new ArrayList<>(sums.entrySet());
        all.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        List<JSONObject> ranks = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            ranks.add(obj("rank", i + 1, "guild_id", all.get(i).getKey(), "score", all.get(i).getValue()));
        }
        return ranks;
    }

    private JSONObject guildRank(String ranking, int guild) throws JSONException {
        for (JSONObject r : guildRanks(ranking)) {
            if (r.getInt("guild_id") == guild) {
                return r;
            }
        }
        return obj("rank", JSONObject.NULL, "guild_id", guild, "score", 0);
    }

    private synchronized void guildRanking(Exchange ex) throws Exception {
        String ranking = decode(ex.group(1));
        List<JSONObject> ranks = guildRanks(ranking);
        JSONArray list = new JSONArray();
        Integer guild = social.strawGuildOf(me(ex));
        int at = guild == null ? 0 : guildRank(ranking, guild).optInt("rank", 0);
        if (ex.group(2).equals("around") && at == 0) {
            throw new ApiError(404, "RANKING_PLAYER_NOT_FOUND", "the player's guild has no score in " + ranking);
        }
        for (JSONObject r : ranks) {
            if (ex.group(2).equals("top") ? r.getInt("rank") <= 10 : Math.abs(r.getInt("rank") - at) <= 5) {
                list.put(r);
            }
        }
        ex.reply(200, obj("ranking_id", ranking, "guild_rankings", list));
    }

    private synchronized void scoresOf(Exchange ex) throws Exception {
        String ranking = decode(ex.group(1));
        JSONArray list = new JSONArray();
        if (ex.group(2).equals("guild")) {
            for (int guild : ints(ex.query.getOrDefault("guild_ids", ""))) {
                list.put(guildRank(ranking, guild));
            }
        } else {
            Map<Integer, Integer> scores = memberScores.getOrDefault(ranking, new HashMap<>());
            for (int player : ints(ex.query.getOrDefault("player_ids", ""))) {
                list.put(obj("player_id", player, "score", scores.containsKey(player) ? scores.get(player) : JSONObject.NULL));
            }
        }
        ex.reply(200, obj("ranking_id", ranking, "scores", list));
    }

    // ---------------------------------------------------------------- yami

    private final List<JSONObject> colosseum = new ArrayList<>();
    private final Map<String, Map<String, List<Integer>>> leagues = new HashMap<>(); // league -> group -> players
    private final List<JSONObject> formations = new ArrayList<>();

    private synchronized void saveBattle(Exchange ex) throws Exception {
        JSONObject b = ex.json("BAD_REQUEST");
        b.put("id", colosseum.size() + 1).put("player_id", me(ex)).put("saved_at", System.currentTimeMillis() / 1000);
        colosseum.add(b);
        ex.reply(200, obj("colosseum_battle", b));
    }

    /** Battles of the version saved between the two times (seconds), newest first, at most limit. */
    private synchronized void searchBattles(Exchange ex) throws Exception {
        int version = Integer.parseInt(ex.group(1));
        int limit = Integer.parseInt(ex.group(4));
        JSONArray list = new JSONArray();
        for (int i = colosseum.size() - 1; i >= 0 && list.length() < limit; i--) {
            JSONObject b = colosseum.get(i);
            long at = b.getLong("saved_at");
            if (b.getInt("version") == version && at >= Long.parseLong(ex.group(2)) && at <= Long.parseLong(ex.group(3))) {
                list.put(b);
            }
        }
        ex.reply(200, obj("colosseum_battles", list));
    }

    private static final int LEAGUE_GROUP_SIZE = 20;

    private synchronized String leagueGroupOf(String league, int player) {
        for (Map.Entry<String, List<Integer>> g : leagues.getOrDefault(league, new HashMap<>()).entrySet()) {
            if (g.getValue().contains(player)) {
                return g.getKey();
            }
        }
        return null;
    }

    private synchronized void myLeagueGroup(Exchange ex) throws Exception {
        String league = decode(ex.group(1));
        String group = leagueGroupOf(league, me(ex));
        if (group == null) {
            throw new ApiError(404, "RESOURCE_NOT_FOUND", "player " + me(ex) + " is in no group of " + league);
        }
        ex.reply(200, obj("league_id", league, "group_id", group, "player_ids", array(leagues.get(league).get(group))));
    }

    /** Joins the first group of the grade with room, groups holding 20 players. */
    private synchronized void joinLeague(Exchange ex) throws Exception {
        String league = decode(ex.group(1));
        String grade = decode(ex.group(2));
        if (leagueGroupOf(league, me(ex)) != null) {
            throw new ApiError(409, "ALREADY_JOINED", "player " + me(ex) + " is in " + leagueGroupOf(league, me(ex)));
        }
        Map<String, List<Integer>> groups = leagues.computeIfAbsent(league, k -> new LinkedHashMap<>());
        for (int n = 1; ; n++) {
            List<Integer> g = groups.computeIfAbsent(grade + "-" + n, k -> new ArrayList<>());
            if (g.size() < LEAGUE_GROUP_SIZE) {
                g.add(me(ex));
                ex.reply(200, obj("league_id", league, "grade_id", grade, "group_id", grade + "-" + n, "player_ids", array(g)));
                return;
            }
        }
    }

    private synchronized void leaveLeague(Exchange ex) throws Exception {
        String league = decode(ex.group(1));
        String group = leagueGroupOf(league, me(ex));
        if (group == null) {
            throw new ApiError(404, "RESOURCE_NOT_FOUND", "player " + me(ex) + " is in no group of " + league);
        }
        leagues.get(league).get(group).remove(Integer.valueOf(me(ex)));
        ex.reply(200, obj("league_id", league, "left_group_id", group));
    }

    private synchronized void saveFormation(Exchange ex) throws Exception {
        JSONObject f = ex.json("BAD_REQUEST");
        f.put("id", formations.size() + 1).put("player_id", me(ex));
        formations.add(f);
        ex.reply(200, obj("prefered_formation", f));
    }

    private static boolean containsAll(JSONArray have, List<String> wanted) throws JSONException {
        List<String> h = have == null ? new ArrayList<>() : list(have);
        return h.containsAll(wanted);
    }

    /**
     * Segments: stage, version, player level from and to, clear date time from and to, clear
     * complete, megiddo ids (all held), limit; orb and exclusive reiho ids (all held) in the query.
     */
    private synchronized void searchFormations(Exchange ex) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject f : formations) {
            if (f.getInt("stageId") == Integer.parseInt(ex.group(1)) && f.getInt("version") == Integer.parseInt(ex.group(2))
                    && f.getInt("player_level") >= Integer.parseInt(ex.group(3)) && f.getInt("player_level") <= Integer.parseInt(ex.group(4))
                    && f.getInt("clear_date_time") >= Integer.parseInt(ex.group(5)) && f.getInt("clear_date_time") <= Integer.parseInt(ex.group(6))
                    && f.getBoolean("is_clear_complete") == ex.group(7).equals("1")
                    && containsAll(f.optJSONArray("megiddo_list"), strings(ex.group(8)))
                    && containsAll(f.optJSONArray("orb_list"), strings(ex.query.getOrDefault("orb_list", "")))
                    && containsAll(f.optJSONArray("exclusive_reiho_list"), strings(ex.query.getOrDefault("exclusive_reiho_list", "")))) {
                found.add(f);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject f : found) {
            if (list.length() < Integer.parseInt(ex.group(9))) {
                list.put(f);
            }
        }
        ex.reply(200, obj("prefered_formations", list));
    }

    // ---------------------------------------------------------------- rankings

    /** A ranking: its unique key and each player's best score and extra. */
    static final class Ranking {
        final int id;
        final String key;
        final Map<Integer, Double> scores = new HashMap<>();
        final Map<Integer, String> extras = new HashMap<>();
        final Set<Integer> rewarded = new LinkedHashSet<>();

        Ranking(int id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    private final Map<Integer, Ranking> rankings = new LinkedHashMap<>();

    private synchronized Ranking rankingByKey(String key) {
        for (Ranking r : rankings.values()) {
            if (r.key.equals(key)) {
                return r;
            }
        }
        Ranking r = new Ranking(rankings.size() + 1, key);
        rankings.put(r.id, r);
        return r;
    }

    private synchronized Ranking ranking(String id) throws ApiError {
        Ranking r = rankings.get(Integer.valueOf(id));
        if (r == null) {
            throw new ApiError(404, "RANKING_NOT_FOUND", "ranking " + id);
        }
        return r;
    }

    /** Players by score, best first (ties: lower id first), with their ranks. */
    private List<JSONObject> ranked(Ranking r, Set<Integer> only) throws JSONException {
        List<Map.Entry<Integer, Double>> all = new ArrayList<>(r.scores.entrySet());
        all.removeIf(e -> only != null && !only.contains(e.getKey()));
        all.sort(Map.Entry.<Integer, Double>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            int player = all.get(i).getKey();
            list.add(obj("rank", i + 1, "player_id", player, "score", all.get(i).getValue(),
                    "extra", r.extras.containsKey(player) ? r.extras.get(player) : JSONObject.NULL));
        }
        return list;
    }

    private synchronized JSONObject rankingJson(Ranking r, int player) throws JSONException {
        JSONObject mine = null;
        for (JSONObject e : ranked(r, null)) {
            if (e.getInt("player_id") == player) {
                mine = e;
            }
        }
        return obj("id", r.id, "unique_key", r.key, "player_count", r.scores.size(), "my_rank", mine == null ? JSONObject.NULL : mine);
    }

    private synchronized void rankings(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (Ranking r : rankings.values()) {
            list.put(rankingJson(r, me(ex)));
        }
        ex.reply(200, obj("rankings", list));
    }

    /** Keeps the player's best score. */
    private synchronized void postScore(Exchange ex) throws Exception {
        Ranking r = ranking(ex.group(1));
        JSONObject body = ex.json("BAD_REQUEST");
        double score = body.getDouble("score");
        if (!r.scores.containsKey(me(ex)) || r.scores.get(me(ex)) < score) {
            r.scores.put(me(ex), score);
            if (body.has("extra")) {
                r.extras.put(me(ex), body.getString("extra"));
            }
        }
        ex.reply(200, rankingJson(r, me(ex)));
    }

    private synchronized void claimReward(Exchange ex) throws Exception {
        Ranking r = ranking(ex.group(1));
        JSONObject rank = rankingJson(r, me(ex));
        if (rank.isNull("my_rank")) {
            throw new ApiError(404, "RANKING_PLAYER_NOT_FOUND", "no score in ranking " + r.id);
        }
        if (!r.rewarded.add(me(ex))) {
            throw new ApiError(409, "RANKING_REWARD_TAKEN", "ranking " + r.id);
        }
        ex.reply(200, obj("ranking_id", r.id, "rewarded_rank", rank.getJSONObject("my_rank").getInt("rank")));
    }

    private synchronized void ranks(Exchange ex) throws Exception {
        Ranking r = ranking(ex.group(1));
        Set<Integer> only = null;
        if (ex.group(2).startsWith("friend")) {
            only = new LinkedHashSet<>(social.friendIds(me(ex)));
            only.add(me(ex));
        }
        List<JSONObject> all = ranked(r, only);
        if (ex.group(2).endsWith("top")) {
            ex.reply(200, page("ranks", all, ex).put("ranking_id", r.id));
            return;
        }
        int at = -1;
        for (JSONObject e : all) {
            if (e.getInt("player_id") == me(ex)) {
                at = e.getInt("rank");
            }
        }
        if (at < 0) {
            throw new ApiError(404, "RANKING_PLAYER_NOT_FOUND", "no score in ranking " + r.id);
        }
        JSONArray list = new JSONArray();
        for (JSONObject e : all) {
            if (e.getInt("rank") >= at - Math.abs(q(ex, "from", 0)) && e.getInt("rank") <= at + Math.abs(q(ex, "to", 0))) {
                list.put(e);
            }
        }
        ex.reply(200, obj("ranking_id", r.id, "ranks", list));
    }

    private synchronized void rankingMasters(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (String key : strings(ex.group(1))) {
            Ranking r = rankingByKey(key);
            list.put(obj("id", r.id, "unique_key", r.key));
        }
        ex.reply(200, obj("ranking_masters", list));
    }

    private synchronized void selfRanks(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (String key : strings(ex.query.getOrDefault("unique_keys", ""))) {
            list.put(rankingJson(rankingByKey(key), me(ex)));
        }
        ex.reply(200, obj("rankings", list));
    }

    /** Regular rankings: a category is a ranking's unique key, a target the extra sent with the scores. */
    private synchronized void categories(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (Ranking r : rankings.values()) {
            if (!r.scores.isEmpty()) {
                all.add(obj("category_id", r.key, "target_count", new LinkedHashSet<>(r.extras.values()).size()));
            }
        }
        ex.reply(200, page("categories", all, ex));
    }

    private synchronized Ranking category(Exchange ex) throws ApiError {
        String key = decode(ex.group(1));
        for (Ranking r : rankings.values()) {
            if (r.key.equals(key) && !r.scores.isEmpty()) {
                return r;
            }
        }
        throw new ApiError(404, "CATEGORY_NOT_FOUND", key);
    }

    private synchronized void targets(Exchange ex) throws Exception {
        Ranking r = category(ex);
        Map<String, Integer> counts = new TreeMap<>();
        for (String target : r.extras.values()) {
            counts.merge(target, 1, Integer::sum);
        }
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            all.add(obj("target_id", e.getKey(), "player_count", e.getValue()));
        }
        if ("desc".equals(ex.query.get("sort_by_target_id"))) {
            java.util.Collections.reverse(all);
        }
        ex.reply(200, page("targets", all, ex).put("category_id", r.key));
    }

    private synchronized void targetRanks(Exchange ex) throws Exception {
        Ranking r = category(ex);
        String target = decode(ex.group(2));
        Set<Integer> only = new LinkedHashSet<>();
        for (Map.Entry<Integer, String> e : r.extras.entrySet()) {
            if (e.getValue().equals(target)) {
                only.add(e.getKey());
            }
        }
        if (only.isEmpty()) {
            throw new ApiError(404, "TARGET_NOT_FOUND", target);
        }
        List<JSONObject> all = ranked(r, only);
        if (!ex.path.endsWith("/around")) {
            ex.reply(200, page("ranks", all, ex).put("category_id", r.key).put("target_id", target));
            return;
        }
        int player = q(ex, "player_id", me(ex));
        int at = -1;
        for (JSONObject e : all) {
            if (e.getInt("player_id") == player) {
                at = e.getInt("rank");
            }
        }
        if (at < 0) {
            throw new ApiError(404, "RANKING_PLAYER_NOT_FOUND", "player " + player + " in " + target);
        }
        JSONArray list = new JSONArray();
        for (JSONObject e : all) {
            if (e.getInt("rank") >= at - Math.abs(q(ex, "from", 0)) && e.getInt("rank") <= at + Math.abs(q(ex, "to", 0))) {
                list.put(e);
            }
        }
        ex.reply(200, obj("category_id", r.key, "target_id", target, "ranks", list));
    }

    // ---------------------------------------------------------------- lots

    /** kind -> player -> lot -> drawn labels (one a step) */
    private final Map<String, Map<Integer, Map<String, List<String>>>> draws = new HashMap<>();

    private synchronized Map<String, List<String>> lotsOf(String kind, int player) {
        return draws.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(player, k -> new LinkedHashMap<>());
    }

    private synchronized void lots(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<String>> e : lotsOf(ex.group(1), me(ex)).entrySet()) {
            list.put(obj("unique_key", e.getKey(), "current_step", e.getValue().size()));
        }
        ex.reply(200, obj(ex.group(1) + "s", list));
    }

    /**
     * Each item's share of the items drawn so far (assured items: of those drawn at every fifth
     * step), in percent rounded to the digits asked for.
     */
    private synchronized void lotDetail(Exchange ex) throws Exception {
        String lot = decode(ex.group(2));
        List<String> drawn = lotsOf(ex.group(1), me(ex)).get(lot);
        if (drawn == null) {
            throw new ApiError(404, ex.group(1).startsWith("multi") ? "MULTI_VC_STEP_UP_LOT_NOT_FOUND" : "STEP_UP_LOT_NOT_FOUND", lot);
        }
        int digits = q(ex, "item_probability_display_digit", 0);
        Map<String, Integer> counts = new TreeMap<>();
        List<String> considered = new ArrayList<>();
        for (int i = 0; i < drawn.size(); i++) {
            if (ex.group(3).equals("detail") || (i + 1) % 5 == 0) {
                considered.add(drawn.get(i));
                counts.merge(drawn.get(i), 1, Integer::sum);
            }
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            String p = new java.math.BigDecimal(100.0 * e.getValue() / considered.size())
                    .setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
            items.put(obj("item", e.getKey(), "count", e.getValue(), "probability", p));
        }
        ex.reply(200, obj("unique_key", lot, "current_step", drawn.size(), "items", items,
                "group_key_probability_display_digit", q(ex, "group_key_probability_display_digit", 0)));
    }

    private synchronized void draw(Exchange ex) throws Exception {
        String lot = decode(ex.group(2));
        String item = decode(ex.group(3));
        List<String> drawn = lotsOf(ex.group(1), me(ex)).computeIfAbsent(lot, k -> new ArrayList<>());
        drawn.add(item);
        JSONObject reply = obj("unique_key", lot, "item", item, "current_step", drawn.size());
        if (ex.match.groupCount() >= 4) {
            reply.put("virtual_currency_id", Integer.parseInt(ex.group(4))).put("assured", drawn.size() % 5 == 0);
        }
        ex.reply(200, reply);
    }

    private synchronized void normalLot(Exchange ex) throws Exception {
        int quantity = q(ex, "quantity", 0);
        if (quantity <= 0) {
            throw new ApiError(400, "NORMAL_LOT_WITH_FREE_SETTING_QUANTITY_INVALID", "quantity " + quantity);
        }
        String lot = "normal_lot_item_" + ex.group(1);
        List<String> drawn = lotsOf("normal_lot", me(ex)).computeIfAbsent(lot, k -> new ArrayList<>());
        for (int i = 0; i < quantity; i++) {
            drawn.add(lot);
        }
        ex.reply(200, obj("normal_lot_item_id", Integer.parseInt(ex.group(1)), "quantity", quantity, "total_quantity", drawn.size()));
    }

    private synchronized void ticket(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        String lot = "gacha_" + body.getInt("gacha_id");
        List<String> drawn = lotsOf("gacha_ticket", me(ex)).computeIfAbsent(lot, k -> new ArrayList<>());
        drawn.add("ticket_" + body.getInt("ticket_id"));
        ex.reply(200, obj("gacha_id", body.getInt("gacha_id"), "ticket_id", body.getInt("ticket_id"), "current_step", drawn.size()));
    }

    // ---------------------------------------------------------------- voting

    /** schedule -> candidate -> player -> votes (value times count) */
    private final Map<String, Map<String, Map<Integer, Integer>>> votes = new LinkedHashMap<>();

    private synchronized void activeSchedules(Exchange ex) throws Exception {
        List<String> keys = ex.query.containsKey("keys") ? strings(ex.query.get("keys")) : new ArrayList<>(votes.keySet());
        JSONArray list = new JSONArray();
        for (String key : keys) {
            if (votes.containsKey(key)) {
                list.put(obj("schedule_key", key, "candidate_keys", array(votes.get(key).keySet())));
            }
        }
        ex.reply(200, obj("schedules", list));
    }

    private Map<String, Map<Integer, Integer>> schedule(Exchange ex) throws ApiError {
        String key = decode(ex.group(1));
        if (!votes.containsKey(key)) {
            throw new ApiError(404, "RESOURCE_NOT_FOUND", "schedule " + key);
        }
        return votes.get(key);
    }

    /** Candidates by total votes, most first, from offset, at most limit. */
    private synchronized void voteCounts(Exchange ex) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, Integer>> c : schedule(ex).entrySet()) {
            int total = 0;
            for (int n : c.getValue().values()) {
                total += n;
            }
            all.add(obj("candidate_key", c.getKey(), "count", total));
        }
        all.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("count")).reversed());
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, q(ex, "offset", 0)); i < all.size() && list.length() < q(ex, "limit", all.size()); i++) {
            list.put(all.get(i));
        }
        ex.reply(200, obj("schedule_key", decode(ex.group(1)), "vote_counts", list));
    }

    private synchronized void myVoteCounts(Exchange ex) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<Integer, Integer>> c : schedule(ex).entrySet()) {
            if (c.getValue().containsKey(me(ex))) {
                list.put(obj("candidate_key", c.getKey(), "count", c.getValue().get(me(ex))));
            }
        }
        ex.reply(200, obj("schedule_key", decode(ex.group(1)), "vote_counts", list));
    }

    private synchronized void vote(Exchange ex) throws Exception {
        JSONObject body = ex.json("BAD_REQUEST");
        if (body.getInt("count") <= 0 || body.getInt("value") <= 0) {
            throw new ApiError(400, "BAD_REQUEST", "value and count must be positive");
        }
        String key = decode(ex.group(1));
        Map<Integer, Integer> byPlayer = votes.computeIfAbsent(key, k -> new LinkedHashMap<>())
                .computeIfAbsent(body.getString("candidate_key"), k -> new HashMap<>());
        int mine = byPlayer.merge(me(ex), body.getInt("value") * body.getInt("count"), Integer::sum);
        ex.reply(200, obj("schedule_key", key, "candidate_key", body.getString("candidate_key"), "my_count", mine));
    }
}
