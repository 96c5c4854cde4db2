package gameserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Part of the game-server stand-in: the ad events. The game server takes POST /v1/ad/event (the
 * copy of an install or resume that the SDK posts there). Beside it runs the stand-in of the ad
 * platform, a plain HTTP server on 127.0.0.1 (a free port), which sets the settings that point the
 * SDK at it: sakasho.adBaseUrl, and the app's OAuth consumer key and secret
 * (sakasho.adConsumerKey, sakasho.adConsumerSecret, made at start). Its paths:
 * - POST /api: JSON-RPC; the request must carry a valid OAuth 1.0 HMAC-SHA1 Authorization header
 *   over the body's hash (else 401). app.fireInstall {appId, duid, isFirstLaunch, analytics} is
 *   answered with {trackingUrl, isLaunchBrowser}: a tracking URL made of the app, device, event and
 *   launch URL, to be opened on a first launch; other methods get a JSON-RPC error.
 * - POST /analytics/: one event (app_id, duid, ssaid, event_id, payload ...), answered with the
 *   event id and payload it took; an event without those ids gets 400.
 * Each request is printed ("ad-platform ...") and kept in {@link #received}.
 */
public final class AdRoutes {
    private static final Pattern OAUTH_PARAM = Pattern.compile("([a-z_]+)=\"([^\"]*)\"");
    /** The platform started last; a new one closes it. */
    private static ServerSocket running;

    /** every request that the platform took: {"path", "body", and for JSON-RPC "method"} */
    public final List<JSONObject> received = new ArrayList<>();
    /** the bodies posted to the game server's /v1/ad/event */
    public final List<JSONObject> gameServerEvents = new ArrayList<>();
    private final String consumerKey = "ad-" + UUID.randomUUID();
    private final String consumerSecret = UUID.randomUUID().toString();
    private final String baseUrl;

    AdRoutes(GameServer server) throws IOException {
        server.route("POST", "/v1/ad/event", ex -> {
            JSONObject event = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
            synchronized (this) {
                gameServerEvents.add(event);
            }
            ex.reply(200, ProgressRoutes.obj("app_id", event.optString("appId"), "duid", event.optString("duid"),
                    "event_id", event.optJSONObject("analytics") == null ? "" : event.getJSONObject("analytics").optString("event_id")));
        });
        synchronized (AdRoutes.class) {
            if (running != null) {
                running.close();
            }
            running = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            ServerSocket socket = running;
            baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
            Thread accept = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket s = socket.accept();
                        Thread t = new Thread(() -> serve(s), "ad-platform");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }, "ad-platform");
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("sakasho.adBaseUrl", baseUrl);
        System.setProperty("sakasho.adConsumerKey", consumerKey);
        System.setProperty("sakasho.adConsumerSecret", consumerSecret);
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] requestLine = GameServer.readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line = GameServer.readLine(in); !line.isEmpty(); line = GameServer.readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            String length = headers.get("Content-Length");
            byte[] body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
            String text = new String(body, StandardCharsets.UTF_8);
            int status = 200;
            JSONObject reply;
            String path = requestLine[1];
            if (!"POST".equals(requestLine[0])) {
                status = 405;
                reply = ProgressRoutes.obj("error", "method not allowed");
            } else if (path.equals("/api")) {
                JSONObject call = new JSONObject(text);
                String problem = checkOAuth(headers.get("Authorization"), baseUrl + path, text);
                record(ProgressRoutes.obj("path", path, "method", call.optString("method"), "body", call));
                if (problem != null) {
                    status = 401;
                    reply = rpcError(call, 401, problem);
                } else {
                    reply = rpc(call);
                }
            } else if (path.equals("/analytics/")) {
                JSONObject event = new JSONObject(text);
                record(ProgressRoutes.obj("path", path, "body", event));
                if (event.optString("app_id").isEmpty() || event.optString("duid").isEmpty()
                        || event.optString("ssaid").isEmpty() || event.optString("event_id").isEmpty()) {
                    status = 400;
                    reply = ProgressRoutes.obj("error", "app_id, duid, ssaid and event_id are required");
                } else {
                    reply = ProgressRoutes.obj("accepted", event.getString("event_id"), "uid", event.optString("uid"),
                            "launch_url", event.optString("launch_url"), "payload", event.optJSONObject("payload"));
                }
            } else {
                status = 404;
                reply = ProgressRoutes.obj("error", "no such path " + path);
            }
            System.out.println("ad-platform " + requestLine[0] + " " + path + " " + summary(text) + " -> " + status + " " + reply);
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream o = c.getOutputStream();
            o.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            o.write(out);
            o.flush();
        } catch (Exception e) {
            // the client went away, or sent no JSON: nothing to answer
        }
    }

    /** The fields of a request that tell it apart: the JSON-RPC method and the event's own fields. */
    private static String summary(String text) {
        try {
            JSONObject body = new JSONObject(text);
            JSONObject params = body.optJSONObject("params");
            JSONObject event = params == null ? body : params.optJSONObject("analytics");
            StringBuilder out = new StringBuilder(body.optString("method"));
            if (params != null) {
                out.append(" appId=").append(params.opt("appId")).append(" isFirstLaunch=").append(params.opt("isFirstLaunch"));
            }
            for (String key : new String[] {"event_id", "uid", "launch_url", "payload"}) {
                out.append(' ').append(key).append('=').append(event == null ? null : event.opt(key));
            }
            return out.toString().trim();
        } catch (Exception e) {
            return text;
        }
    }

    private synchronized void record(JSONObject request) {
        received.add(request);
    }

    private JSONObject rpc(JSONObject call) throws Exception {
        if (!"app.fireInstall".equals(call.optString("method"))) {
            return rpcError(call, -32601, "Method not found: " + call.optString("method"));
        }
        JSONObject params = call.optJSONObject("params");
        JSONObject analytics = params == null ? null : params.optJSONObject("analytics");
        if (analytics == null || params.optString("appId").isEmpty() || params.optString("duid").isEmpty()
                || !(params.opt("isFirstLaunch") instanceof Boolean)) {
            return rpcError(call, -32602, "Invalid params: appId, duid, isFirstLaunch and analytics are required");
        }
        String trackingUrl = baseUrl + "/track?app_id=" + enc(params.getString("appId")) + "&duid=" + enc(params.getString("duid"))
                + "&event_id=" + enc(analytics.optString("event_id")) + "&launch_url=" + enc(analytics.optString("launch_url"));
        return ProgressRoutes.obj("jsonrpc", "2.0", "id", call.opt("id"),
                "result", ProgressRoutes.obj("trackingUrl", trackingUrl, "isLaunchBrowser", params.getBoolean("isFirstLaunch")));
    }

    private static JSONObject rpcError(JSONObject call, int code, String message) throws Exception {
        return ProgressRoutes.obj("jsonrpc", "2.0", "id", call.opt("id"), "error", ProgressRoutes.obj("code", code, "message", message));
    }

    /**
     * Checks an OAuth 1.0 header as the client signs it: the oauth_ and xoauth_ parameters, sorted,
     * make the base string with the method and URL; the key is the consumer secret and "&" (no
     * token). Returns what is wrong, or null.
     */
    private String checkOAuth(String header, String url, String body) throws Exception {
        if (header == null || !header.startsWith("OAuth ")) {
            return "no OAuth Authorization header";
        }
        TreeMap<String, String> params = new TreeMap<>();
        Matcher m = OAUTH_PARAM.matcher(header);
        while (m.find()) {
            params.put(m.group(1), m.group(2));
        }
        String signature = params.remove("oauth_signature");
        if (!consumerKey.equals(URLDecoder.decode(params.getOrDefault("oauth_consumer_key", ""), StandardCharsets.UTF_8))) {
            return "unknown consumer key";
        }
        String bodyHash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(body.getBytes(StandardCharsets.UTF_8)));
        if (!enc(bodyHash).equals(params.get("oauth_body_hash"))) {
            return "body hash does not match";
        }
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(p.getValue());
        }
        String base = "POST&" + enc(url) + "&" + enc(joined.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((consumerSecret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        return signature != null && expected.equals(URLDecoder.decode(signature, StandardCharsets.UTF_8)) ? null : "signature does not match";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
