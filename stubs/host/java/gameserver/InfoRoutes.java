package gameserver;

import static gameserver.ProgressRoutes.copy;
import static gameserver.ProgressRoutes.decode;
import static gameserver.ProgressRoutes.list;
import static gameserver.ProgressRoutes.names;
import static gameserver.ProgressRoutes.num;
import static gameserver.ProgressRoutes.obj;
import static gameserver.ProgressRoutes.page;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;
import gameserver.PlayerRoutes.Player;

/**
 * Part of the game-server stand-in: information, announcements (read state per player),
 * templates rendered for the player, inquiries and opinions the players send, questionnaires,
 * the support site's temporary tokens, game and analysis logs, and NG words. The operator's part
 * (the texts, categories, log settings, NG words) comes from the content file.
 */
public final class InfoRoutes {

    private final PlayerRoutes players;
    private final JSONObject content;
    private final Map<Integer, Set<Integer>> readAnnouncements = new HashMap<>();
    private final Map<Integer, List<JSONObject>> inquiries = new HashMap<>();
    private final List<JSONObject> opinions = new ArrayList<>();
    /** every log line received: {"endpoint", "player_id", "log"} */
    final List<JSONObject> logs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextInquiryId = 1;

    InfoRoutes(GameServer server, JSONObject content) {
        players = server.players;
        this.content = content;
        server.route("GET", "/v2/information", this::informationPage);
        server.route("GET", "/v2/information/([0-9]+)", ex -> ex.reply(200, information("id", List.of(ex.group(1)), ex)));
        server.route("GET", "/v2/information/key/([^/]+)", ex -> ex.reply(200, information("unique_key", names(ex.group(1)), ex)));
        server.route("GET", "/v1/announcements", this::announcements);
        server.route("GET", "/v1/announcement_categories", this::categories);
        server.route("GET", "/v1/template/([^/]+)/rendered", this::template);
        server.route("GET", "/v1/inquiry", this::inquiries);
        server.route("GET", "/v1/inquiry/num_replies", this::numReplies);
        server.route("GET", "/v1/inquiry/([0-9]+)", ex -> ex.reply(200, copy(inquiry(players.sessionPlayer(ex), num(ex.group(1))))));
        server.route("POST", "/v1/inquiry", this::postInquiry);
        server.route("PUT", "/v1/inquiry/([0-9]+)", this::flagInquiry);
        server.route("GET", "/v1/opinion/categories", ex -> ex.reply(200, obj("categories", content.getJSONArray("opinion_categories"))));
        server.route("POST", "/v1/opinion/messages", this::postOpinion);
        server.route("GET", "/v1/questionnaires", this::questionnaires);
        server.route("POST", "/v1/sss_token/temporary_token", ex -> ex.reply(200, obj("sss_temporary_token", token(players.sessionPlayer(ex)))));
        server.route("POST", "/v1/sss_token/game_temporary_token", ex -> ex.reply(200, obj("game_temporary_token", token(null))));
        server.route("GET", "/v1/log/settings", ex -> ex.reply(200, new JSONObject(content.getJSONObject("log_settings").toString())));
        server.route("POST", "/v1/log(/multi)?", this::log);
        server.route("POST", "/v1/hadoop_log/multi", this::log);
        server.route("GET", "/v1/ng_words", ex -> ex.reply(200, obj("ng_words", content.getJSONArray("ng_words"))));
        server.route("POST", "/v1/ng_word_validation", this::validate);
    }

    private static boolean open(JSONObject item) {
        long now = System.currentTimeMillis() / 1000;
        return item.optLong("open_at", 0) <= now && now < item.optLong("close_at", Long.MAX_VALUE);
    }

    // ---- information

    private void informationPage(Exchange ex) throws Exception {
        players.sessionPlayer(ex);
        List<Object> open = new ArrayList<>();
        for (Object i : list(content.getJSONArray("information"))) {
            if (open((JSONObject) i)) {
                open.add(i);
            }
        }
        ex.reply(200, page(open, ex.query, "information"));
    }

    private JSONObject information(String field, List<String> values, Exchange ex) throws Exception {
        players.sessionPlayer(ex);
        JSONArray found = new JSONArray();
        for (Object i : list(content.getJSONArray("information"))) {
            if (open((JSONObject) i) && values.contains(((JSONObject) i).getString(field))) {
                found.put(i);
            }
        }
        if (found.length() == 0) {
            throw new ApiError(404, "INFORMATION_NOT_FOUND", String.join(",", values));
        }
        return obj("information", found);
    }

    // ---- announcements: the open ones for the language, country and category; cursor is the
    // index to go on from

    private void announcements(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        Map<String, String> q = ex.query;
        List<JSONObject> found = new ArrayList<>();
        for (Object a : list(content.getJSONArray("announcements"))) {
            JSONObject item = (JSONObject) a;
            if (open(item) && (q.get("lang") == null || q.get("lang").equals(item.getString("lang")))
                    && (q.get("country") == null || list(item.getJSONArray("countries")).contains(q.get("country")))
                    && (q.get("category_unique_key") == null || q.get("category_unique_key").equals(item.getString("category_unique_key")))) {
                found.add(item);
            }
        }
        int from = num(q.getOrDefault("cursor", "0"));
        int perPage = num(q.get("per_page"));
        JSONArray list = new JSONArray();
        synchronized (this) {
            Set<Integer> read = readAnnouncements.computeIfAbsent(p.id, k -> new HashSet<>());
            for (int i = from; i < found.size() && i < from + perPage; i++) {
                JSONObject item = found.get(i);
                list.put(new JSONObject(item.toString()).put("is_read", read.contains(item.getInt("id"))));
                if ("true".equals(q.get("mark_as_read"))) {
                    read.add(item.getInt("id"));
                }
            }
        }
        ex.reply(200, obj("announcements", list, "next_cursor", from + perPage < found.size() ? String.valueOf(from + perPage) : null));
    }

    private void categories(Exchange ex) throws Exception {
        players.sessionPlayer(ex);
        List<String> keys = ex.query.get("unique_keys") == null ? null : names(ex.query.get("unique_keys"));
        String lang = ex.query.getOrDefault("lang", "ja");
        JSONArray list = new JSONArray();
        for (Object c : list(content.getJSONArray("announcement_categories"))) {
            JSONObject category = (JSONObject) c;
            if (keys == null || keys.contains(category.getString("unique_key"))) {
                list.put(obj("unique_key", category.getString("unique_key"),
                        "name", category.getJSONObject("names").optString(lang, category.getJSONObject("names").optString("ja"))));
            }
        }
        ex.reply(200, obj("categories", list));
    }

    // ---- templates: {{player_id}} and {{date}} filled in for the asking player

    private void template(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        String name = decode(ex.group(1));
        String text = content.getJSONObject("templates").optString(name, null);
        if (text == null) {
            throw new ApiError(404, "INVALID_TEMPLATE_NAME", name);
        }
        ex.reply(200, obj("name", name, "rendered", text.replace("{{player_id}}", String.valueOf(p.id))
                .replace("{{date}}", java.time.LocalDate.now().toString())));
    }

    // ---- inquiries: a player's threads; flag 0 unread, 1 read, 2 deleted

    private synchronized JSONObject inquiry(Player p, int id) throws ApiError {
        for (JSONObject i : inquiries.getOrDefault(p.id, List.of())) {
            if (i.optInt("uid") == id && i.optInt("flag") != 2) {
                return i;
            }
        }
        throw new ApiError(404, "TARGET_NOT_FOUND", "no inquiry " + id);
    }

    private void inquiries(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        List<Object> shown = new ArrayList<>();
        synchronized (this) {
            for (JSONObject i : inquiries.getOrDefault(p.id, List.of())) {
                if (i.getInt("flag") != 2) {
                    shown.add(i);
                }
            }
        }
        ex.reply(200, page(shown, ex.query, "inquiries"));
    }

    /** The player's threads that search_query takes: "NOT DELETED", "SEEN NOT DELETED" or "UNSEEN NOT DELETED". */
    private void numReplies(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        String query = ex.query.get("search_query");
        int count = 0;
        synchronized (this) {
            for (JSONObject i : inquiries.getOrDefault(p.id, List.of())) {
                int flag = i.getInt("flag");
                count += flag != 2 && (!query.startsWith("SEEN") || flag == 1) && (!query.startsWith("UNSEEN") || flag == 0) ? 1 : 0;
            }
        }
        ex.reply(200, obj("num_inquiries", count));
    }

    /** A new thread, or with uid a message added to that thread. */
    private void postInquiry(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        JSONObject message = obj("subject", body.getString("subject"), "body", body.getString("body"),
                "created_at", System.currentTimeMillis() / 1000);
        synchronized (this) {
            JSONObject thread;
            if (body.has("uid")) {
                thread = inquiry(p, body.getInt("uid"));
            } else {
                thread = obj("uid", nextInquiryId++, "flag", 0, "messages", new JSONArray());
                inquiries.computeIfAbsent(p.id, k -> new ArrayList<>()).add(thread);
            }
            thread.getJSONArray("messages").put(message);
            thread.put("flag", 0);
            ex.reply(200, copy(thread));
        }
    }

    private void flagInquiry(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        int flag = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getInt("flag");
        synchronized (this) {
            ex.reply(200, copy(inquiry(p, num(ex.group(1))).put("flag", flag)));
        }
    }

    // ---- opinions, questionnaires

    private void postOpinion(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        boolean known = !body.has("category_id");
        for (Object c : list(content.getJSONArray("opinion_categories"))) {
            known |= body.has("category_id") && ((JSONObject) c).getInt("id") == body.getInt("category_id");
        }
        if (!known) {
            throw new ApiError(404, "CATEGORY_NOT_FOUND", String.valueOf(body.getInt("category_id")));
        }
        synchronized (this) {
            JSONObject opinion = obj("opinion_id", opinions.size() + 1, "player_id", p.id,
                    "category_id", body.opt("category_id"), "message", body.getString("message"));
            opinions.add(opinion);
            ex.reply(200, copy(opinion));
        }
    }

    private void questionnaires(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        JSONArray list = new JSONArray();
        for (Object q : list(content.getJSONArray("questionnaires"))) {
            JSONObject item = (JSONObject) q;
            if (open(item)) {
                list.put(new JSONObject(item.toString()).put("url", "https://" + ex.headers.get("Host")
                        + "/questionnaires/" + item.getInt("id") + "?player_id=" + p.id));
            }
        }
        ex.reply(200, obj("questionnaires", list));
    }

    // ---- support site tokens: a player's, or the game's when player is null

    private synchronized String token(Player player) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return (player == null ? "g" : "p" + player.id + "-") + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- logs: a label unknown to the settings is refused

    private void log(Exchange ex) throws Exception {
        Player p = players.sessionPlayer(ex);
        JSONObject body = ex.json("LOG_JSON_PARSE_ERROR");
        JSONArray lines = body.has("logs") ? body.getJSONArray("logs") : new JSONArray().put(body);
        JSONObject labels = content.getJSONObject("log_settings").getJSONObject("verbosity_map");
        for (Object l : list(lines)) {
            JSONObject line = (JSONObject) l;
            if (line.has("label") && !labels.has(line.getString("label"))) {
                throw new ApiError(400, "LABEL_NOT_FOUND", line.getString("label"));
            }
        }
        synchronized (this) {
            for (Object l : list(lines)) {
                logs.add(obj("endpoint", ex.path, "player_id", p.id, "log", l));
            }
            ex.reply(200, obj("received", lines.length(), "stored", logs.size()));
        }
    }

    // ---- NG words: each target holding one of the content's words is refused

    private void validate(Exchange ex) throws Exception {
        players.sessionPlayer(ex);
        JSONObject targets = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getJSONObject("targets");
        JSONArray refused = new JSONArray();
        for (Iterator<String> k = targets.keys(); k.hasNext(); ) {
            String key = k.next();
            for (Object word : list(content.getJSONArray("ng_words"))) {
                if (targets.getString(key).contains((String) word)) {
                    refused.put(key);
                    break;
                }
            }
        }
        if (refused.length() > 0) {
            throw new ApiError(406, "INCLUDED_NG_WORDS", obj("targets", refused));
        }
        ex.reply(200, obj("targets", targets.names()));
    }
}
