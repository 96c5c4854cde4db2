package gameserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;
import gameserver.PlayerRoutes.Player;

/**
 * Part of the game-server stand-in: a player's progress, kept in memory per player. Locale,
 * counters, blacklist, birthday, achievements (plain, daily, repeated; a claim puts a prize in the
 * inventory), login bonuses, inventory, item sets, masters and master groups, assets, shared
 * resources, passphrase, invite code, serial codes, campaigns, debug time, and the account's
 * debug switch and logout. What only the game's operator sets up (masters, item sets, login
 * bonuses, campaigns, serial codes ...) is read from the content file, the system property
 * gameserver.content (default examples/game-content.json).
 */
public final class ProgressRoutes {

    private final PlayerRoutes players;
    final JSONObject content;
    private final Map<Integer, JSONObject> locales = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> counters = new HashMap<>();
    private final Map<Integer, List<Integer>> blacklists = new HashMap<>();
    private final Map<Integer, int[]> birthdays = new HashMap<>();
    /** player id to kind ("achievements" ...) to key to its record */
    private final Map<Integer, Map<String, Map<String, JSONObject>>> achievements = new HashMap<>();
    private final Map<Integer, Map<Integer, JSONObject>> loginBonuses = new HashMap<>();
    private final Map<Integer, List<JSONObject>> inventories = new HashMap<>();
    private final List<JSONObject> resources = new ArrayList<>();
    private final Map<Integer, String> passphrases = new HashMap<>();
    private final Map<String, Integer> inviteCodes = new LinkedHashMap<>();
    private final Map<Integer, Integer> invitedBy = new HashMap<>();
    private final Map<String, Integer> usedSerialCodes = new HashMap<>();
    private final Map<Integer, Integer> debugSeconds = new HashMap<>();
    private final Map<Integer, Integer> logouts = new HashMap<>();
    private long nextInventoryId = 1;

    ProgressRoutes(GameServer server) throws Exception {
        players = server.players;
        content = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("gameserver.content", "examples/game-content.json"))), StandardCharsets.UTF_8));
        server.route("PUT", "/v1/token/debug_switch_player", this::switchPlayer);
        server.route("DELETE", "/v3/token/player", this::logout);
        server.route("GET", "/v1/players/@me/player_locale", ex -> ex.reply(200, copy(locale(me(ex)))));
        server.route("POST", "/v1/players/@me/player_locale", this::setLocale);
        server.route("GET", "/v1/player_counter/masters", this::counterMasters);
        server.route("PUT", "/v1/player_counter/masters/([^/]+)", this::updateCounter);
        server.route("GET", "/v1/player_counter/masters/([^/]+)", this::getCounters);
        server.route("PUT", "/v1/player_counter/multi_get", this::multiGetCounters);
        server.route("PUT", "/v1/player_counter/multi_update", this::multiUpdateCounters);
        server.route("GET", "/v1/player_blacklist", this::blacklist);
        server.route("GET", "/v1/player_blacklist/([0-9]+)", ex -> ex.reply(200, listed(me(ex).id, num(ex.group(1)))));
        server.route("GET", "/v1/player_blacklist/blacklist/([0-9]+)/blacklisted", ex -> ex.reply(200, listed(num(ex.group(1)), me(ex).id)));
        server.route("POST", "/v1/player_blacklist", ex -> changeBlacklist(ex, true));
        server.route("PUT", "/v1/player_blacklist/remove", ex -> changeBlacklist(ex, false));
        server.route("POST", "/v1/birthday", this::setBirthday);
        server.route("GET", "/v1/birthday/age_zone", this::ageZone);
        server.route("GET", "/v1/birthday/age_matching/([0-9,]+)", this::ageMatching);
        server.route("GET", "/v1/(achievements|daily_achievements|repeated_achievements)(?:/([^/]+))?", this::records);
        server.route("POST", "/v1/(achievements|daily_achievements|repeated_achievements)", this::claim);
        server.route("PUT", "/v1/player/([^/]+)/(achievements|daily_achievements)", ex -> claimAndSave(ex, ex.group(2), true));
        server.route("PATCH", "/v1/player/([^/]+)/(achievements|daily_achievements)", ex -> claimAndSave(ex, ex.group(2), false));
        server.route("PUT", "/v2/player/([^/]+)/achievements", ex -> claimAndSave(ex, "repeated_achievements", true));
        server.route("PATCH", "/v2/player/([^/]+)/achievements", ex -> claimAndSave(ex, "repeated_achievements", false));
        server.route("GET", "/v1/login_bonuses", this::loginBonuses);
        server.route("GET", "/v1/login_bonuses/([0-9]+)", this::loginBonus);
        server.route("GET", "/v1/login_bonuses/([0-9,]+)/status", this::loginBonusStatus);
        server.route("POST", "/v1/login_bonuses(?:/([0-9,]+))?", this::claimLoginBonuses);
        server.route("GET", "/v1/inventories", this::inventory);
        server.route("GET", "/v1/inventories/([0-9,]+)", ex -> ex.reply(200, obj("inventories", entries(me(ex), ex.group(1), false))));
        server.route("PUT", "/v1/inventories/([0-9,]+)", ex -> ex.reply(200, obj("inventories", entries(me(ex), ex.group(1), true))));
        server.route("GET", "/v3/item_set/([^/]+)/(items|assured_items)", this::itemSet);
        server.route("GET", "/v2/schedules", this::schedules);
        server.route("GET", "/v4/master/([^/]+)/single/([0-9]+)", this::masterSingle);
        server.route("GET", "/v4/master/([^/]+)/multiple/([0-9,]+)", this::masterMultiple);
        server.route("GET", "/v4/master/([^/]+)", ex -> masters(ex, names(ex.group(1))));
        server.route("GET", "/v2/masters_with_glob", this::mastersWithGlob);
        server.route("GET", "/v1/master_groups(?:/([^/]+))?", this::masterGroups);
        server.route("GET", "/v1/assets/base_url", ex -> ex.reply(200, obj("base_url", "https://" + ex.headers.get("Host") + "/assets/")));
        server.route("GET", "/v1/assets", this::assets);
        server.route("POST", "/v1/shared_resources(/with_unique_key)?", this::createResource);
        server.route("GET", "/v1/shared_resources/search", this::searchResources);
        server.route("GET", "/v1/shared_resources/unique_keys/([0-9]+)/([^/]+)", this::resourcesByKeys);
        server.route("GET", "/v1/shared_resources/player_ids/([0-9,]+)", ex -> resources(ex, "player_id", ex.group(1)));
        server.route("GET", "/v1/shared_resources/([0-9,]+)", ex -> resources(ex, "resource_id", ex.group(1)));
        server.route("GET", "/v1/shared_resources/([0-9]+)/messages", this::messages);
        server.route("POST", "/v1/shared_resources/([0-9]+)/messages", ex -> postMessage(ex, null));
        server.route("PUT", "/v1/shared_resources/([0-9]+)/messages", ex -> postMessage(ex, true));
        server.route("PATCH", "/v1/shared_resources/([0-9]+)/messages", ex -> postMessage(ex, false));
        server.route("POST", "/v2/passphrase", this::passphrase);
        server.route("GET", "/v1/invite_code", ex -> ex.reply(200, obj("invite_code", inviteCode(me(ex)))));
        server.route("POST", "/v1/invite_code", this::useInviteCode);
        server.route("POST", "/v1/serial_codes/([^/]+)", ex -> useSerialCode(ex, decode(ex.group(1)), null, -1));
        server.route("GET", "/v1/campaigns", this::campaigns);
        server.route("GET", "/v1/campaigns/records", this::campaignRecords);
        server.route("GET", "/v1/campaigns/([0-9]+)/record", ex -> ex.reply(200, campaignRecord(me(ex), campaign(num(ex.group(1))))));
        server.route("POST", "/v1/campaigns/([0-9]+)/serial_codes", this::useCampaignSerialCode);
        server.route("PUT", "/v1/player_debug_time", this::setDebugTime);
        server.route("GET", "/v1/player_debug_time", ex -> ex.reply(200, debugTime(me(ex))));
        server.route("DELETE", "/v1/player_debug_time", this::deleteDebugTime);
    }

    // ---- helpers

    private Player me(Exchange ex) throws ApiError {
        return players.sessionPlayer(ex);
    }

    static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        }
        return o;
    }

    /** A copy to answer with: the server adds its time to the answer's object. */
    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static List<String> names(String csv) {
        List<String> list = new ArrayList<>();
        for (String s : csv.split(",")) {
            list.add(decode(s));
        }
        return list;
    }

    static List<Integer> ints(Object csvOrArray) throws JSONException {
        List<Integer> list = new ArrayList<>();
        if (csvOrArray instanceof JSONArray) {
            JSONArray a = (JSONArray) csvOrArray;
            for (int i = 0; i < a.length(); i++) {
                list.add(a.getInt(i));
            }
        } else if (csvOrArray != null) {
            for (String s : String.valueOf(csvOrArray).split(",")) {
                list.add(num(s));
            }
        }
        return list;
    }

    /** The page-th (from 1) run of ipp items, with the total. */
    static JSONObject page(List<?> all, Map<String, String> q, String listName) throws JSONException {
        int ipp = num(q.getOrDefault("ipp", "0"));
        int from = ipp <= 0 ? 0 : Math.max(num(q.getOrDefault("page", "1")) - 1, 0) * ipp;
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && (ipp <= 0 || i < from + ipp); i++) {
            list.put(all.get(i));
        }
        return obj(listName, list, "total", all.size());
    }

    static <T> List<T> list(JSONArray a) throws JSONException {
        List<T> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            @SuppressWarnings("unchecked")
            T t = (T) a.get(i);
            l.add(t);
        }
        return l;
    }

    /** The player's clock in seconds: the server's, moved by the player's debug time. */
    private synchronized long now(Player p) {
        return System.currentTimeMillis() / 1000 + debugSeconds.getOrDefault(p.id, 0);
    }

    private String today(Player p) {
        return LocalDate.ofEpochDay(Math.floorDiv(now(p), 86400)).toString();
    }

    private synchronized JSONObject grant(Player p, int type, String itemId, int amount, Object closedAt) throws JSONException {
        JSONObject e = obj("inventory_id", nextInventoryId++, "item_type", type, "item_id", itemId, "amount", amount,
                "received", false, "created_at", now(p), "closed_at", closedAt);
        inventories.computeIfAbsent(p.id, k -> new ArrayList<>()).add(e);
        return e;
    }

    // ---- account

    /** Gives this device the player named by original_player_id (of the same game). */
    private void switchPlayer(Exchange ex) throws Exception {
        Player me = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        Player target = players.rebind(body.optInt("original_player_id"), me.gameId, body.optString("device_name"));
        if (target == null) {
            throw new ApiError(404, "PLAYER_NOT_FOUND", "no player " + body.optInt("original_player_id"));
        }
        ex.reply(200, obj("player_id", target.id, "player_token", target.token, "active_game_id", target.gameId));
    }

    private synchronized void logout(Exchange ex) throws Exception {
        Player p = me(ex);
        logouts.merge(p.id, 1, Integer::sum);
        ex.reply(200, obj("player_id", p.id, "logouts", logouts.get(p.id)));
    }

    // ---- locale

    private synchronized JSONObject locale(Player p) throws JSONException {
        JSONObject l = locales.get(p.id);
        return l != null ? l : obj("country", null, "language", null);
    }

    private void setLocale(Exchange ex) throws Exception {
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        JSONObject l = obj("country", body.getString("country"), "language", body.getString("language"));
        synchronized (this) {
            locales.put(me(ex).id, l);
        }
        ex.reply(200, copy(l));
    }

    // ---- counters

    private JSONObject counterMaster(String name) throws Exception {
        for (Object m : list(content.getJSONArray("player_counter_masters"))) {
            if (((JSONObject) m).getString("name").equals(name)) {
                return (JSONObject) m;
            }
        }
        throw new ApiError(404, "PLAYER_COUNTER_MASTER_NOT_FOUND", name);
    }

    private void counterMasters(Exchange ex) throws Exception {
        me(ex);
        List<Object> found = new ArrayList<>();
        for (Object m : list(content.getJSONArray("player_counter_masters"))) {
            if (!ex.query.containsKey("label") || ex.query.get("label").equals(((JSONObject) m).optString("label"))) {
                found.add(m);
            }
        }
        ex.reply(200, page(found, ex.query, "player_counter_masters"));
    }

    private synchronized JSONObject count(String name, int playerId, int delta) throws Exception {
        counterMaster(name);
        Map<Integer, Integer> c = counters.computeIfAbsent(name, k -> new HashMap<>());
        c.merge(playerId, delta, Integer::sum);
        return obj("player_counter_master_name", name, "player_id", playerId, "count", c.get(playerId));
    }

    private void updateCounter(Exchange ex) throws Exception {
        me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        ex.reply(200, count(decode(ex.group(1)), body.getInt("player_id"), body.getInt("count_delta")));
    }

    private void getCounters(Exchange ex) throws Exception {
        me(ex);
        JSONArray list = new JSONArray();
        for (int id : ints(ex.query.get("player_ids"))) {
            list.put(count(decode(ex.group(1)), id, 0));
        }
        ex.reply(200, obj("player_counters", list));
    }

    private void multiGetCounters(Exchange ex) throws Exception {
        me(ex);
        JSONArray list = new JSONArray();
        for (Object t : list(ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getJSONArray("target_counters"))) {
            JSONObject target = (JSONObject) t;
            for (Object name : list(target.getJSONArray("player_counter_master_names"))) {
                list.put(count((String) name, target.getInt("player_id"), 0));
            }
        }
        ex.reply(200, obj("player_counters", list));
    }

    private void multiUpdateCounters(Exchange ex) throws Exception {
        me(ex);
        JSONArray list = new JSONArray();
        for (Object u : list(ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getJSONArray("counter_update_info"))) {
            JSONObject update = (JSONObject) u;
            list.put(count(update.getString("player_counter_master_name"), update.getInt("player_id"), update.getInt("count_delta")));
        }
        ex.reply(200, obj("player_counters", list));
    }

    // ---- blacklist

    private synchronized JSONObject listed(int owner, int playerId) throws JSONException {
        return obj("player_id", playerId, "is_blacklisted", blacklists.getOrDefault(owner, List.of()).contains(playerId));
    }

    private void blacklist(Exchange ex) throws Exception {
        Player p = me(ex);
        synchronized (this) {
            ex.reply(200, page(new ArrayList<>(blacklists.getOrDefault(p.id, List.of())), ex.query, "player_ids"));
        }
    }

    private void changeBlacklist(Exchange ex, boolean add) throws Exception {
        Player p = me(ex);
        List<Integer> ids = ints(ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getJSONArray("player_ids"));
        synchronized (this) {
            List<Integer> list = blacklists.computeIfAbsent(p.id, k -> new ArrayList<>());
            for (Integer id : ids) {
                list.remove(id);
                if (add) {
                    list.add(id);
                }
            }
            ex.reply(200, obj("player_ids", new JSONArray(list)));
        }
    }

    // ---- birthday

    private void setBirthday(Exchange ex) throws Exception {
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        Player p = me(ex);
        int year = body.getInt("year");
        int month = body.getInt("month");
        if (year > LocalDate.now(ZoneOffset.UTC).getYear()) {
            throw new ApiError(400, "INVALID_BIRTHDAY", year + "/" + month);
        }
        synchronized (this) {
            birthdays.put(p.id, new int[] {year, month});
        }
        ex.reply(200, ageZone(p));
    }

    /** Age zone 1 under 16, 2 from 16 to 19, 3 from 20; null without a birthday. */
    private synchronized JSONObject ageZone(Player p) throws JSONException {
        int[] b = birthdays.get(p.id);
        if (b == null) {
            return null;
        }
        LocalDate today = LocalDate.ofEpochDay(Math.floorDiv(now(p), 86400));
        int age = today.getYear() - b[0] - (today.getMonthValue() < b[1] ? 1 : 0);
        return obj("age", age, "age_zone", age < 16 ? 1 : age < 20 ? 2 : 3);
    }

    private void ageZone(Exchange ex) throws Exception {
        JSONObject zone = ageZone(me(ex));
        if (zone == null) {
            throw new ApiError(404, "BIRTHDAY_NOT_REGISTERED", "no birthday");
        }
        ex.reply(200, zone);
    }

    private void ageMatching(Exchange ex) throws Exception {
        JSONObject mine = ageZone(me(ex));
        if (mine == null) {
            throw new ApiError(404, "BIRTHDAY_NOT_REGISTERED", "no birthday");
        }
        JSONArray list = new JSONArray();
        for (int id : ints(ex.group(1))) {
            Player other = players.byId(id);
            JSONObject zone = other == null ? null : ageZone(other);
            list.put(obj("player_id", id, "is_matched", zone != null && zone.getInt("age_zone") == mine.getInt("age_zone")));
        }
        ex.reply(200, obj("age_matching", list));
    }

    // ---- achievements: kind is achievements, daily_achievements or repeated_achievements

    private synchronized Map<String, JSONObject> records(Player p, String kind) {
        return achievements.computeIfAbsent(p.id, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private synchronized JSONObject record(Player p, String kind, String key) throws JSONException {
        JSONObject r = records(p, kind).get(key);
        if (r == null) {
            return obj("unique_key", key, "received_count", 0, "is_received", false);
        }
        boolean received = !kind.equals("daily_achievements") || today(p).equals(r.getString("received_on"));
        return new JSONObject(r.toString()).put("is_received", received);
    }

    private void records(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONArray list = new JSONArray();
        Iterable<String> keys = ex.group(2) == null ? new ArrayList<>(records(p, ex.group(1)).keySet()) : names(ex.group(2));
        for (String key : keys) {
            list.put(record(p, ex.group(1), key));
        }
        ex.reply(200, obj(ex.group(1), list));
    }

    /** Claims each key's prize: once for achievements, once a day for daily ones, any number of times for repeated ones. */
    private synchronized JSONArray claim(Player p, String kind, JSONObject body) throws Exception {
        JSONArray keys = body.has("keys") ? body.getJSONArray("keys") : body.getJSONArray("unique_keys");
        JSONArray closedAt = body.optJSONArray("exp");
        for (int i = 0; i < keys.length(); i++) {
            if (!kind.equals("repeated_achievements") && record(p, kind, keys.getString(i)).getBoolean("is_received")) {
                throw new ApiError(409, "ACHIEVEMENT_PRIZE_ALREADY_RECEIVED", keys.getString(i));
            }
        }
        JSONArray claimed = new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.getString(i);
            JSONObject r = records(p, kind).computeIfAbsent(key, k -> new JSONObject());
            r.put("unique_key", key).put("received_count", r.optInt("received_count") + 1).put("received_on", today(p));
            JSONObject prize = grant(p, 109, kind + ":" + key, 1, closedAt == null || i >= closedAt.length() ? null : closedAt.get(i));
            claimed.put(record(p, kind, key).put("inventory_id", prize.getLong("inventory_id")));
        }
        return claimed;
    }

    private void claim(Exchange ex) throws Exception {
        ex.reply(200, obj(ex.group(1), claim(me(ex), ex.group(1), ex.json("REQUEST_BODY_JSON_PARSE_ERROR"))));
    }

    /** Claims the keys' prizes and saves player_saved_data under the path's names (replace or merge). */
    private void claimAndSave(Exchange ex, String kind, boolean replace) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        JSONObject saved = body.getJSONObject("player_saved_data");
        JSONObject data = new JSONObject();
        synchronized (this) {
            JSONArray claimed = claim(p, kind, body);
            for (String name : names(ex.group(1))) {
                JSONObject given = saved.optJSONObject(name);
                if (given == null) {
                    throw new ApiError(400, "PLAYER_DATA_JSON_PARSE_ERROR", "no object for " + name);
                }
                JSONObject target = replace || !p.data.containsKey(name) ? new JSONObject() : p.data.get(name);
                for (Iterator<String> k = given.keys(); k.hasNext(); ) {
                    String key = k.next();
                    target.put(key, given.get(key));
                }
                p.data.put(name, target);
                data.put(name, target);
            }
            ex.reply(200, obj(kind, claimed, "player_data", data, "as_received", body.optBoolean("as_received")));
        }
    }

    // ---- login bonuses: each claim a day moves the player one day on through the bonus's prizes

    private JSONObject bonus(int id) throws Exception {
        for (Object b : list(content.getJSONArray("login_bonuses"))) {
            if (((JSONObject) b).getInt("id") == id) {
                return (JSONObject) b;
            }
        }
        throw new ApiError(404, "LOGIN_BONUS_NOT_FOUND", "no login bonus " + id);
    }

    private synchronized JSONObject bonusStatus(Player p, JSONObject bonus) throws JSONException {
        JSONObject s = loginBonuses.computeIfAbsent(p.id, k -> new HashMap<>()).get(bonus.getInt("id"));
        int count = s == null ? 0 : s.getInt("login_count");
        return obj("login_bonus_id", bonus.getInt("id"), "name", bonus.getString("name"), "login_count", count,
                "received_today", s != null && today(p).equals(s.getString("last_on")),
                "is_finished", count >= bonus.getJSONArray("prizes").length());
    }

    private void loginBonuses(Exchange ex) throws Exception {
        Player p = me(ex);
        List<Object> all = new ArrayList<>();
        for (Object b : list(content.getJSONArray("login_bonuses"))) {
            all.add(bonusStatus(p, (JSONObject) b));
        }
        ex.reply(200, page(all, ex.query, "login_bonuses"));
    }

    /** The bonus's prizes, from the first (start=head) or from the player's next day. */
    private void loginBonus(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject bonus = bonus(num(ex.group(1)));
        JSONObject status = bonusStatus(p, bonus);
        List<Object> prizes = list(bonus.getJSONArray("prizes"));
        if (!"head".equals(ex.query.get("start"))) {
            prizes = prizes.subList(Math.min(status.getInt("login_count"), prizes.size()), prizes.size());
        }
        ex.reply(200, status.put("prizes", page(prizes, ex.query, "prizes").getJSONArray("prizes")));
    }

    private void loginBonusStatus(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONArray list = new JSONArray();
        for (int id : ints(ex.group(1))) {
            list.put(bonusStatus(p, bonus(id)));
        }
        ex.reply(200, obj("login_bonuses", list));
    }

    /** Without ids every bonus not yet received today and not finished is claimed; with ids, those. */
    private void claimLoginBonuses(Exchange ex) throws Exception {
        Player p = me(ex);
        List<JSONObject> bonuses = new ArrayList<>();
        for (Object b : list(content.getJSONArray("login_bonuses"))) {
            if (ex.group(1) == null || ints(ex.group(1)).contains(((JSONObject) b).getInt("id"))) {
                bonuses.add((JSONObject) b);
            }
        }
        if (ex.group(1) != null && bonuses.size() < ints(ex.group(1)).size()) {
            throw new ApiError(404, "LOGIN_BONUS_NOT_FOUND", ex.group(1));
        }
        JSONArray claimed = new JSONArray();
        synchronized (this) {
            for (JSONObject bonus : bonuses) {
                JSONObject s = bonusStatus(p, bonus);
                if (s.getBoolean("received_today") || s.getBoolean("is_finished")) {
                    if (ex.group(1) != null) {
                        throw new ApiError(409, s.getBoolean("is_finished") ? "LOGIN_BONUS_FINISHED" : "LOGIN_BONUS_ALREADY_RECEIVED",
                                String.valueOf(bonus.getInt("id")));
                    }
                    continue;
                }
                int count = s.getInt("login_count") + 1;
                loginBonuses.get(p.id).put(bonus.getInt("id"), obj("login_count", count, "last_on", today(p)));
                JSONObject prize = bonus.getJSONArray("prizes").getJSONObject(count - 1);
                JSONObject entry = grant(p, 105, prize.getString("item_id"), prize.getInt("amount"), null);
                claimed.put(bonusStatus(p, bonus).put("prize", entry));
            }
        }
        ex.reply(200, obj("login_bonuses", claimed));
    }

    // ---- inventory

    private void inventory(Exchange ex) throws Exception {
        Player p = me(ex);
        boolean onlyUnreceived = !"false".equals(ex.query.get("only_unreceived"));
        List<Integer> types = ints(ex.query.get("type"));
        List<Object> found = new ArrayList<>();
        synchronized (this) {
            for (JSONObject e : inventories.getOrDefault(p.id, List.of())) {
                if ((!onlyUnreceived || !e.getBoolean("received")) && (types.isEmpty() || types.contains(e.getInt("item_type")))) {
                    found.add(e);
                }
            }
        }
        ex.reply(200, page(found, ex.query, "inventories"));
    }

    /** The player's entries with these ids; receive marks them received (a closed one can't be). */
    private synchronized JSONArray entries(Player p, String ids, boolean receive) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject found = null;
            for (JSONObject e : inventories.getOrDefault(p.id, List.of())) {
                found = e.getLong("inventory_id") == Long.parseLong(id) ? e : found;
            }
            if (found == null || (receive && !found.isNull("closed_at") && found.getLong("closed_at") < now(p))) {
                throw new ApiError(404, "INVENTORY_NOT_FOUND", "no inventory " + id);
            }
            if (receive) {
                found.put("received", true);
            }
            list.put(found);
        }
        return list;
    }

    // ---- item sets: probabilities from the weights, shown with the asked number of digits

    private void itemSet(Exchange ex) throws Exception {
        me(ex);
        JSONArray items = content.getJSONObject("item_sets").optJSONArray(decode(ex.group(1)));
        if (items == null) {
            throw new ApiError(404, "ITEM_SET_NOT_FOUND", decode(ex.group(1)));
        }
        int itemDigits = num(ex.query.get("item_probability_display_digit"));
        int groupDigits = num(ex.query.get("group_key_probability_display_digit"));
        double total = 0;
        Map<String, Double> groups = new LinkedHashMap<>();
        for (Object i : list(items)) {
            JSONObject item = (JSONObject) i;
            total += item.getDouble("weight");
            groups.merge(item.getString("group_key"), item.getDouble("weight"), Double::sum);
        }
        JSONArray list = new JSONArray();
        for (Object i : list(items)) {
            JSONObject item = (JSONObject) i;
            if (ex.group(2).equals("items") || item.optBoolean("assured")) {
                list.put(obj("item_id", item.getString("item_id"), "amount", item.getInt("amount"),
                        "group_key", item.getString("group_key"),
                        "probability", percent(item.getDouble("weight") / total, itemDigits),
                        "group_key_probability", percent(groups.get(item.getString("group_key")) / total, groupDigits)));
            }
        }
        ex.reply(200, obj("item_set_name", decode(ex.group(1)), "items", list));
    }

    private static String percent(double share, int digits) {
        return new java.math.BigDecimal(share * 100).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // ---- masters, master groups, assets

    private JSONArray master(String name) throws Exception {
        JSONArray records = content.getJSONObject("masters").optJSONArray(name);
        if (records == null) {
            throw new ApiError(404, "MASTER_DATA_NOT_FOUND", name);
        }
        return records;
    }

    private void schedules(Exchange ex) throws Exception {
        me(ex);
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        for (Object s : list(content.getJSONArray("schedules"))) {
            JSONObject schedule = (JSONObject) s;
            if (ex.query.get("label") == null || ex.query.get("label").equals(schedule.optString("label"))) {
                list.put(new JSONObject(schedule.toString()).put("is_open",
                        schedule.getLong("open_at") <= now && now < schedule.getLong("close_at")));
            }
        }
        ex.reply(200, obj("schedules", list));
    }

    private JSONArray records(String name, List<Integer> ids) throws Exception {
        JSONArray found = new JSONArray();
        for (Object r : list(master(name))) {
            if (ids.contains(((JSONObject) r).getInt("id"))) {
                found.put(r);
            }
        }
        return found;
    }

    private void masterSingle(Exchange ex) throws Exception {
        me(ex);
        JSONArray found = records(decode(ex.group(1)), List.of(num(ex.group(2))));
        if (found.length() == 0) {
            throw new ApiError(404, "MASTER_SINGLE_DATA_NOT_FOUND", decode(ex.group(1)) + "/" + ex.group(2));
        }
        ex.reply(200, obj("master", decode(ex.group(1)), "record", found.get(0)));
    }

    private void masterMultiple(Exchange ex) throws Exception {
        me(ex);
        JSONArray found = records(decode(ex.group(1)), ints(ex.group(2)));
        if (found.length() < ints(ex.group(2)).size()) {
            throw new ApiError(404, "MASTER_DATA_IDS_NOT_FOUND", ex.group(2));
        }
        ex.reply(200, obj("master", decode(ex.group(1)), "records", found));
    }

    /** {"masters": {name: {"data": records}}}, each record list gzipped when with_compression is asked. */
    private void masters(Exchange ex, List<String> names) throws Exception {
        me(ex);
        boolean compress = "true".equals(ex.query.get("with_compression"));
        JSONObject masters = new JSONObject();
        for (String name : names) {
            JSONArray records = master(name);
            if ("true".equals(ex.query.get("only_permitted"))) {
                JSONArray permitted = new JSONArray();
                for (Object r : list(records)) {
                    if (((JSONObject) r).optBoolean("permitted", true)) {
                        permitted.put(r);
                    }
                }
                records = permitted;
            }
            masters.put(name, compress ? obj("base64_gzipped_data", gzip(records.toString())) : obj("data", records));
        }
        if (compress) {
            ex.addHeader("X-Sakasho-Compression", "true");
        }
        ex.reply(200, obj("masters", masters));
    }

    private static String gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** q is a glob over master names: * any run of characters, ? one. */
    private void mastersWithGlob(Exchange ex) throws Exception {
        String regex = ex.query.get("q").replace(".", "\\.").replace("*", ".*").replace("?", ".");
        List<String> found = new ArrayList<>();
        for (Iterator<String> k = content.getJSONObject("masters").keys(); k.hasNext(); ) {
            String name = k.next();
            if (name.matches(regex)) {
                found.add(name);
            }
        }
        masters(ex, found);
    }

    private void masterGroups(Exchange ex) throws Exception {
        me(ex);
        JSONObject groups = content.getJSONObject("master_groups");
        List<String> names = new ArrayList<>();
        if (ex.group(1) == null) {
            groups.keys().forEachRemaining(names::add);
        } else {
            names = names(ex.group(1));
        }
        JSONArray list = new JSONArray();
        for (String name : names) {
            if (!groups.has(name)) {
                throw new ApiError(404, "MASTER_GROUP_NOT_FOUND", name);
            }
            JSONObject records = new JSONObject();
            for (Object master : list(groups.getJSONArray(name))) {
                records.put((String) master, master((String) master));
            }
            list.put(obj("name", name, "masters", records));
        }
        ex.reply(200, obj("master_groups", list));
    }

    private void assets(Exchange ex) throws Exception {
        me(ex);
        String name = ex.query.get("name");
        JSONArray list = new JSONArray();
        for (Object a : list(content.getJSONArray("assets"))) {
            if (name == null || ((JSONObject) a).getString("name").startsWith(name)) {
                list.put(a);
            }
        }
        if (name != null && list.length() == 0) {
            throw new ApiError(404, "ASSET_NOT_FOUND", name);
        }
        ex.reply(200, obj("assets", list));
    }

    // ---- shared resources

    private void createResource(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        String key = ex.group(1) == null ? null : body.getString("unique_key");
        synchronized (this) {
            for (JSONObject r : resources) {
                if (key != null && key.equals(r.optString("unique_key")) && r.getInt("type") == body.getInt("type")) {
                    throw new ApiError(400, "ALREADY_CREATED_SHARED_RESOURCE", key);
                }
            }
            JSONObject r = obj("resource_id", resources.size() + 1, "type", body.getInt("type"), "unique_key", key,
                    "resource_value", body.getString("resource_value"), "player_id", p.id,
                    "expired_at", System.currentTimeMillis() / 1000 + body.getInt("effective_seconds"));
            r.put("messages", new JSONArray());
            resources.add(r);
            ex.reply(200, copy(r));
        }
    }

    private synchronized JSONObject resource(int id) throws ApiError {
        if (id < 1 || id > resources.size()) {
            throw new ApiError(404, "SHARED_RESOURCE_NOT_FOUND", "no shared resource " + id);
        }
        return resources.get(id - 1);
    }

    private void resources(Exchange ex, String field, String ids) throws Exception {
        me(ex);
        List<Integer> wanted = ints(ids);
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (JSONObject r : resources) {
                if (wanted.contains(r.getInt(field))) {
                    list.put(r);
                }
            }
        }
        ex.reply(200, obj("shared_resources", list));
    }

    private void resourcesByKeys(Exchange ex) throws Exception {
        me(ex);
        List<String> keys = names(ex.group(2));
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (JSONObject r : resources) {
                if (r.getInt("type") == num(ex.group(1)) && keys.contains(r.optString("unique_key"))) {
                    list.put(r);
                }
            }
        }
        ex.reply(200, obj("shared_resources", list));
    }

    /**
     * search_op: 0 equal, 1 starts with, 2 less, 3 less or equal, 4 greater, 5 greater or equal
     * (as numbers when both are); search_order 2 newest first, else oldest first.
     */
    private void searchResources(Exchange ex) throws Exception {
        me(ex);
        Map<String, String> q = ex.query;
        String value = q.get("resource_value");
        int op = num(q.get("search_op"));
        List<Object> found = new ArrayList<>();
        synchronized (this) {
            for (JSONObject r : resources) {
                String v = r.getString("resource_value");
                int c = v.matches("-?[0-9]+") && value.matches("-?[0-9]+")
                        ? Long.compare(Long.parseLong(v), Long.parseLong(value)) : v.compareTo(value);
                boolean match = op == 0 ? c == 0 : op == 1 ? v.startsWith(value) : op == 2 ? c < 0 : op == 3 ? c <= 0 : op == 4 ? c > 0 : c >= 0;
                if (r.getInt("type") == num(q.get("type")) && match) {
                    found.add("2".equals(q.get("search_order")) ? 0 : found.size(), r);
                }
            }
        }
        ex.reply(200, page(found, q, "shared_resources"));
    }

    private void messages(Exchange ex) throws Exception {
        me(ex);
        List<Object> all = list(resource(num(ex.group(1))).getJSONArray("messages"));
        if ("2".equals(ex.query.get("search_order"))) {
            java.util.Collections.reverse(all);
        }
        ex.reply(200, page(all, ex.query, "messages"));
    }

    /** Adds a message; with replace true/false it also saves player data like a player data save. */
    private void postMessage(Exchange ex, Boolean replace) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        synchronized (this) {
            JSONArray messages = resource(num(ex.group(1))).getJSONArray("messages");
            JSONObject m = obj("message_id", messages.length() + 1, "player_id", p.id,
                    "message_value", body.getString("message_value"), "created_at", System.currentTimeMillis() / 1000);
            messages.put(m);
            if (replace != null) {
                JSONObject saved = body.getJSONObject("player_saved_data");
                for (Object name : list(body.getJSONArray("names"))) {
                    JSONObject given = saved.getJSONObject((String) name);
                    JSONObject target = replace || !p.data.containsKey(name) ? new JSONObject() : p.data.get(name);
                    for (Iterator<String> k = given.keys(); k.hasNext(); ) {
                        String key = k.next();
                        target.put(key, given.get(key));
                    }
                    p.data.put((String) name, target);
                }
            }
            ex.reply(200, copy(m));
        }
    }

    // ---- passphrase, invite code, serial codes, campaigns

    private void passphrase(Exchange ex) throws Exception {
        Player p = me(ex);
        String phrase = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()), 36);
        synchronized (this) {
            passphrases.put(p.id, phrase);
        }
        ex.reply(200, obj("player_id", p.id, "passphrase", phrase, "expired_at", System.currentTimeMillis() / 1000 + 86400));
    }

    private synchronized String inviteCode(Player p) {
        for (Map.Entry<String, Integer> e : inviteCodes.entrySet()) {
            if (e.getValue() == p.id) {
                return e.getKey();
            }
        }
        String code = Integer.toString(p.id * 7919 + 100000, 36).toUpperCase();
        inviteCodes.put(code, p.id);
        return code;
    }

    /** Another player's code, used once per player: both get the content's invite prize. */
    private void useInviteCode(Exchange ex) throws Exception {
        Player p = me(ex);
        String code = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getString("invite_code");
        synchronized (this) {
            Integer inviter = inviteCodes.get(code);
            if (inviter == null || inviter == p.id) {
                throw new ApiError(404, "TARGET_NOT_FOUND", code);
            }
            if (invitedBy.containsKey(p.id)) {
                throw new ApiError(409, "SERIAL_CODE_ALREADY_USED", code);
            }
            invitedBy.put(p.id, inviter);
            JSONObject prize = content.getJSONObject("invite_prize");
            grant(players.byId(inviter), 106, prize.getString("item_id"), prize.getInt("amount"), null);
            JSONObject mine = grant(p, 106, prize.getString("item_id"), prize.getInt("amount"), null);
            ex.reply(200, obj("inviter_player_id", inviter, "inventory", mine));
        }
    }

    /**
     * A serial code of the content: in the campaign's groups when a campaign is given (group -1:
     * whichever group holds it), else in any; used once, its item goes to the inventory.
     */
    private void useSerialCode(Exchange ex, String code, JSONObject campaign, int group) throws Exception {
        Player p = me(ex);
        JSONObject found = null;
        for (Object c : list(content.getJSONArray("campaigns"))) {
            JSONObject groups = ((JSONObject) c).getJSONObject("serial_code_groups");
            for (Iterator<String> g = groups.keys(); g.hasNext(); ) {
                String id = g.next();
                JSONObject item = groups.getJSONObject(id).optJSONObject(code);
                if (item != null && (campaign == null || campaign == c) && (group == -1 || group == num(id))) {
                    found = item;
                }
            }
        }
        if (found == null) {
            throw new ApiError(404, "SERIAL_CODE_NOT_FOUND", code);
        }
        synchronized (this) {
            Integer user = usedSerialCodes.get(code);
            if (user != null) {
                throw new ApiError(409, user == p.id ? "SERIAL_CODE_ALREADY_USED" : "SERIAL_CODE_ALREADY_USED_BY_SOMEONE", code);
            }
            usedSerialCodes.put(code, p.id);
            ex.reply(200, obj("serial_code", code, "inventory", grant(p, 110, found.getString("item_id"), found.getInt("amount"), null)));
        }
    }

    private JSONObject campaign(int id) throws Exception {
        for (Object c : list(content.getJSONArray("campaigns"))) {
            if (((JSONObject) c).getInt("id") == id) {
                return (JSONObject) c;
            }
        }
        throw new ApiError(404, "TARGET_NOT_FOUND", "no campaign " + id);
    }

    /** The campaign and how many of its serial codes this player has used. */
    private synchronized JSONObject campaignRecord(Player p, JSONObject campaign) throws JSONException {
        int used = 0;
        JSONObject groups = campaign.getJSONObject("serial_code_groups");
        for (Iterator<String> g = groups.keys(); g.hasNext(); ) {
            for (Iterator<String> c = groups.getJSONObject(g.next()).keys(); c.hasNext(); ) {
                used += Integer.valueOf(p.id).equals(usedSerialCodes.get(c.next())) ? 1 : 0;
            }
        }
        return obj("campaign_id", campaign.getInt("id"), "name", campaign.getString("name"), "used_serial_codes", used);
    }

    private void campaigns(Exchange ex) throws Exception {
        Player p = me(ex);
        List<Object> all = list(content.getJSONArray("campaigns"));
        int offset = num(ex.query.getOrDefault("offset", "0"));
        int limit = num(ex.query.getOrDefault("limit", "0"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            list.put(campaignRecord(p, (JSONObject) all.get(i)));
        }
        ex.reply(200, obj("campaigns", list, "total", all.size()));
    }

    private void campaignRecords(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONArray list = new JSONArray();
        for (String name : names(ex.query.get("names"))) {
            JSONObject found = null;
            for (Object c : list(content.getJSONArray("campaigns"))) {
                found = ((JSONObject) c).getString("name").equals(name) ? (JSONObject) c : found;
            }
            if (found == null) {
                throw new ApiError(404, "TARGET_NOT_FOUND", name);
            }
            list.put(campaignRecord(p, found));
        }
        ex.reply(200, obj("campaigns", list));
    }

    private void useCampaignSerialCode(Exchange ex) throws Exception {
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        useSerialCode(ex, body.getString("serial_code"), campaign(num(ex.group(1))), body.optInt("serial_code_group_id", -1));
    }

    // ---- debug time

    private synchronized JSONObject debugTime(Player p) throws JSONException {
        return obj("adjust_sec", debugSeconds.getOrDefault(p.id, 0), "player_time", now(p));
    }

    private void setDebugTime(Exchange ex) throws Exception {
        Player p = me(ex);
        int seconds = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getInt("adjust_sec");
        synchronized (this) {
            debugSeconds.put(p.id, seconds);
        }
        ex.reply(200, debugTime(p));
    }

    private void deleteDebugTime(Exchange ex) throws Exception {
        Player p = me(ex);
        synchronized (this) {
            debugSeconds.remove(p.id);
        }
        ex.reply(200, debugTime(p));
    }
}
