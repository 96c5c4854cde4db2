package gameserver;

import static gameserver.SocialRoutes.obj;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;
import gameserver.PlayerRoutes.Player;

/**
 * Part of the game-server stand-in: links between players and outside accounts (Apple, Facebook,
 * Twitter, LINE, Google, Crow), kept in memory; creating a player on this device from a linked
 * account (the player moves here: a new player token); and the game-server linkage token.
 *
 * Browser flows (Apple, Facebook v2, Twitter, LINE): an authenticate_url answer (Apple: a session
 * answer) carries a temporary token and the provider's page; {@link #signIn} is that page, at
 * which the browser's user signs in an account for the token; the link or token call then names
 * the token (Twitter also its oauth_token, Facebook the code_hash of its callback) and links or
 * finds that account. A token serves one call. Direct flows name the account in the request:
 * Facebook's access token is the Facebook user, Google's ID token carries it ("sub"), Crow's
 * udkey and gdkey are it. Link-status answers carry Cache-Control max-age=60.
 */
public final class LinkageRoutes {

    /** One provider: its links (account to player id and back) and its error codes. */
    private static final class Provider {
        final String idField;
        final String notFound;
        final String taken;
        final String another;
        final String invalid;
        final Map<String, Integer> players = new HashMap<>();
        final Map<Integer, String> accounts = new HashMap<>();

        Provider(String idField, String notFound, String taken, String another, String invalid) {
            this.idField = idField;
            this.notFound = notFound;
            this.taken = taken;
            this.another = another;
            this.invalid = invalid;
        }
    }

    /** A temporary token of a browser flow; account stays null until the user signs in. */
    private static final class Pending {
        final Provider provider;
        final String oauthToken;
        String account;

        Pending(Provider provider, String oauthToken) {
            this.provider = provider;
            this.oauthToken = oauthToken;
        }
    }

    private final GameServer server;
    private final PlayerRoutes players;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Provider apple = new Provider("apple_user_id", "PLAYER_APPLE_DATA_NOT_FOUND",
            "APPLE_USER_ID_ALREADY_EXISTS", "ANOTHER_APPLE_USER_ID_ALREADY_EXISTS", "APPLE_VERIFICATION_FAILED");
    private final Provider facebook = new Provider("facebook_user_id", "PLAYER_FACEBOOK_DATA_NOT_FOUND",
            "FACEBOOK_USER_ID_ALREADY_EXISTS", "ANOTHER_FACEBOOK_USER_ID_ALREADY_EXISTS",
            "INVALID_FACEBOOK_AUTHENTICATION_DATA");
    private final Provider twitter = new Provider("twitter_user_id", "PLAYER_TWITTER_DATA_NOT_FOUND",
            "TWITTER_USER_ID_ALREADY_EXISTS", "ANOTHER_TWITTER_USER_ID_ALREADY_EXISTS",
            "INVALID_TWITTER_AUTHENTICATION_DATA");
    private final Provider line = new Provider("line_mid", "PLAYER_LINE_DATA_NOT_FOUND",
            "LINE_MID_ALREADY_EXISTS", "ANOTHER_LINE_MID_ALREADY_EXISTS", "INVALID_LINE_AUTHENTICATION_DATA");
    private final Provider google = new Provider("google_user_id", "PLAYER_GOOGLE_DATA_NOT_FOUND",
            "GOOGLE_USER_ID_ALREADY_EXISTS", "ANOTHER_GOOGLE_USER_ID_ALREADY_EXISTS", "JWT_DECODE_ERROR");
    private final Provider crow = new Provider("crow_player_keys", "PLAYER_NOT_FOUND",
            "CROW_PLAYER_KEYS_ALREADY_EXISTS", "ANOTHER_CROW_PLAYER_KEYS_ALREADY_EXISTS", "ILLEGAL_ARGUMENT");

    LinkageRoutes(GameServer server, PlayerRoutes players) {
        this.server = server;
        this.players = players;
        statusRoutes("/v1/apple_linkage", apple);
        statusRoutes("/v1/facebook_linkage", facebook);
        statusRoutes("/v2/facebook_linkage", facebook);
        statusRoutes("/v1/twitter_linkage", twitter);
        statusRoutes("/v1/line_linkage", line);
        statusRoutes("/v1/google_linkage", google);

        server.route("POST", "/v1/apple_linkage/session", ex -> ex.reply(200, obj("temporary_token", issue(apple))));
        server.route("GET", "/v2/facebook_linkage/authenticate_url", ex -> authenticateUrl(ex, facebook));
        server.route("GET", "/v1/twitter_linkage/authenticate_url", ex -> authenticateUrl(ex, twitter));
        server.route("GET", "/v1/line_linkage/authenticate_url", ex -> authenticateUrl(ex, line));

        server.route("POST", "/v1/apple_linkage/apple_with_browser", ex -> link(ex, apple, signedIn(ex, apple)));
        server.route("POST", "/v2/facebook_linkage", ex -> link(ex, facebook, signedIn(ex, facebook)));
        server.route("POST", "/v1/twitter_linkage", ex -> link(ex, twitter, signedIn(ex, twitter)));
        server.route("POST", "/v1/line_linkage", ex -> link(ex, line, signedIn(ex, line)));
        server.route("POST", "/v1/facebook_linkage", ex -> link(ex, facebook, accessToken(ex)));
        server.route("POST", "/v1/google_linkage", ex -> link(ex, google, googleAccount(ex)));
        server.route("POST", "/v1/crow_linkage", ex -> link(ex, crow, crowKeys(ex)));

        server.route("PUT", "/v1/token/apple_with_browser", ex -> login(ex, apple, signedIn(ex, apple)));
        server.route("PUT", "/v2/token/facebook", ex -> login(ex, facebook, signedIn(ex, facebook)));
        server.route("PUT", "/v1/token/twitter", ex -> login(ex, twitter, signedIn(ex, twitter)));
        server.route("PUT", "/v1/token/line", ex -> login(ex, line, signedIn(ex, line)));
        server.route("PUT", "/v1/token/facebook", ex -> login(ex, facebook, accessToken(ex)));
        server.route("PUT", "/v1/token/google", ex -> login(ex, google, googleAccount(ex)));
        server.route("PUT", "/v1/token/crow_player_keys", ex -> login(ex, crow, crowKeys(ex)));

        server.route("GET", "/v1/crow_linkage/search", this::searchCrow);
        server.route("POST", "/v1/game_server_linkage/player_token", this::linkageToken);
    }

    /**
     * The provider's sign-in page at url (an authenticate_url, or Apple's sign-in page): the
     * browser's user signs in as account for the page's temporary token. False when the page
     * names no open token.
     */
    public synchronized boolean signIn(String url, String account) {
        String token = null;
        String query = URI.create(url).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("temporary_token=")) {
                token = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
            }
        }
        Pending p = pending.get(token);
        if (p == null || account == null || account.isEmpty()) {
            return false;
        }
        p.account = account;
        return true;
    }

    private void statusRoutes(String path, Provider p) {
        server.route("GET", path, ex -> {
            JSONObject status = status(p, players.sessionPlayer(ex));
            ex.addHeader("Cache-Control", "max-age=60");
            ex.reply(200, status);
        });
        server.route("DELETE", path, ex -> {
            Player me = players.sessionPlayer(ex);
            synchronized (this) {
                JSONObject status = status(p, me);
                p.players.remove(p.accounts.remove(me.id));
                ex.reply(200, status);
            }
        });
    }

    /** {"player_id", idField: account} of the player's link; 404 notFound without one. */
    private synchronized JSONObject status(Provider p, Player me) throws Exception {
        String account = p.accounts.get(me.id);
        if (account == null) {
            throw new ApiError(404, p.notFound, "player " + me.id + " is not linked");
        }
        return obj("player_id", me.id, p.idField, account);
    }

    private synchronized String issue(Provider p) {
        String token = randomId();
        pending.put(token, new Pending(p, p == twitter ? randomId() : null));
        return token;
    }

    private void authenticateUrl(Exchange ex, Provider p) throws Exception {
        String token = issue(p);
        String name = p == facebook ? "facebook" : p == twitter ? "twitter" : "line";
        JSONObject answer = obj("temporary_token", token, "authenticate_url",
                "https://127.0.0.1:" + server.port() + "/oauth/" + name + "/authorize?temporary_token=" + token);
        synchronized (this) {
            if (p == twitter) {
                answer.put("oauth_token", pending.get(token).oauthToken);
            }
        }
        ex.reply(200, answer);
    }

    /**
     * The account signed in for the body's temporary token, which this call uses up; invalid
     * (Apple: APPLE_VERIFICATION_FAILED) when the token is unknown, of another provider, nobody
     * signed in, or Twitter's oauth_token or Facebook's code_hash is not the page's.
     */
    private synchronized String signedIn(Exchange ex, Provider p) throws Exception {
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        Pending t = pending.remove(body.optString("temporary_token"));
        if (t == null || t.provider != p || t.account == null
                || (p == twitter && !t.oauthToken.equals(body.optString("oauth_token")))
                || (p == facebook && body.optString("code_hash").isEmpty())) {
            throw new ApiError(400, p.invalid, "no account signed in for this temporary token");
        }
        return t.account;
    }

    /** Facebook's access token names its user. */
    private static String accessToken(Exchange ex) throws Exception {
        String token = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").optString("access_token");
        if (token.isEmpty()) {
            throw new ApiError(400, "FACEBOOK_ACCESS_TOKEN_ERROR", "access_token is missing");
        }
        return token;
    }

    /** The "sub" of the ID token that the sign-in stand-in makes (URL-safe base64 of JSON). */
    private static String googleAccount(Exchange ex) throws Exception {
        String idToken = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").optString("id_token");
        JSONObject claims;
        try {
            // Unlike a real Google ID token, which is a signed JWT of three dot-separated parts,
            // this reads the whole token as one URL-safe base64 JSON object and checks no
            // signature, issuer or expiry.
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(idToken), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new ApiError(400, "JWT_DECODE_ERROR", "id_token can't be read");
        }
        if (claims.optString("aud").isEmpty()) {
            throw new ApiError(400, "INVALID_GOOGLE_API_CLIENT_ID", "id_token names no client id");
        }
        if (claims.optString("sub").isEmpty()) {
            throw new ApiError(400, "JWT_DECODE_ERROR", "id_token names no account");
        }
        return claims.getString("sub");
    }

    private static String crowKeys(Exchange ex) throws Exception {
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        if (body.optString("udkey").isEmpty() || body.optString("gdkey").isEmpty()) {
            throw new ApiError(400, "ILLEGAL_ARGUMENT", "udkey and gdkey are required");
        }
        return body.getString("udkey") + "/" + body.getString("gdkey");
    }

    /**
     * Links the session's player with account. An account of another player, or another account
     * of this player, is refused unless the body's is_overwritable moves the link.
     */
    private void link(Exchange ex, Provider p, String account) throws Exception {
        Player me = players.sessionPlayer(ex);
        boolean overwrite = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").optBoolean("is_overwritable");
        synchronized (this) {
            Integer owner = p.players.get(account);
            String mine = p.accounts.get(me.id);
            if (owner != null && owner != me.id && !overwrite) {
                throw new ApiError(400, p.taken, p.idField + " " + account + " is linked with another player");
            }
            if (mine != null && !mine.equals(account) && !overwrite) {
                throw new ApiError(400, p.another, "player " + me.id + " is linked with another account");
            }
            p.accounts.remove(owner);
            p.players.remove(mine);
            p.players.put(account, me.id);
            p.accounts.put(me.id, account);
        }
        ex.reply(200, status(p, me));
    }

    /**
     * Gives this device (the body's device_name) the player linked with account: a new player
     * token, the player's other device loses its own.
     */
    private void login(Exchange ex, Provider p, String account) throws Exception {
        Integer id;
        synchronized (this) {
            id = p.players.get(account);
        }
        if (id == null) {
            throw new ApiError(404, p.notFound, "no player is linked with " + p.idField + " " + account);
        }
        String deviceName = ex.json("REQUEST_BODY_JSON_PARSE_ERROR").optString("device_name");
        Player target = players.rebind(id, ex.headers.getOrDefault("X-Sakasho-Gameid", ""), deviceName);
        if (target == null) {
            throw new ApiError(404, "PLAYER_NOT_FOUND", "player " + id + " is not of this game");
        }
        ex.reply(200, obj("player_id", target.id, "player_token", target.token, "active_game_id", target.gameId));
    }

    /** Players linked with the udkey, of the gdkeys given in namespaces (all when none). */
    private void searchCrow(Exchange ex) throws Exception {
        players.sessionPlayer(ex);
        String udkey = ex.query.getOrDefault("udkey", "");
        String namespaces = ex.query.get("namespaces");
        JSONArray found = new JSONArray();
        synchronized (this) {
            for (Map.Entry<String, Integer> e : crow.players.entrySet()) {
                String gdkey = e.getKey().substring(e.getKey().indexOf('/') + 1);
                if (e.getKey().equals(udkey + "/" + gdkey)
                        && (namespaces == null || ("," + namespaces + ",").contains("," + gdkey + ","))) {
                    found.put(obj("player_id", e.getValue(), "udkey", udkey, "gdkey", gdkey));
                }
            }
        }
        ex.reply(200, obj("players", found));
    }

    /** A fresh token for the game's own server, with the session's player. */
    private void linkageToken(Exchange ex) throws Exception {
        Player me = players.sessionPlayer(ex);
        ex.reply(200, obj("player_id", me.id, "linkage_player_token", randomId()));
    }

    private String randomId() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
