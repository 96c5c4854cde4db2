package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server that the SDK talks to: an HTTPS server on 127.0.0.1 (a free port)
 * with a self-signed key pair for 127.0.0.1/localhost made by keytool at start. It writes the
 * client's trust store (BKS, with the password that unnamed.KeyStoreProvider uses) and sets the
 * system properties that the native stand-in reads (sakasho.apiBaseUrl, sakasho.sssBaseUrl,
 * sakasho.trustStore).
 *
 * Requests go through a router: method + path pattern to a handler; other classes add their paths
 * with {@link #route}. Every request must carry the SDK's signature (SHA-256 of method, URL and
 * body, as the native stand-in makes it). Every answer carries X-Sakasho-Reqid (a fresh random id,
 * base64), X-Sakasho-Request-Reqid and X-Sakasho-Request-Signature echoing the request's, and a
 * JSON body with SAKASHO_CURRENT_DATE_TIME; errors carry {"error_code", "error_detail"}.
 *
 * It is its own small HTTP/1.1 server on an SSLServerSocket because com.sun.net.httpserver
 * rewrites header names ("X-sakasho-reqid"), while the SDK matches them case-sensitively.
 */
public final class GameServer {

    /** Answers one request; throws {@link ApiError} for an error answer. */
    public interface Handler {
        void handle(Exchange ex) throws Exception;
    }

    /** An error answer: status, error_code and optional error_detail. */
    public static final class ApiError extends Exception {
        final int status;
        final String code;
        final JSONObject detail;

        public ApiError(int status, String code, JSONObject detail) {
            super(code);
            this.status = status;
            this.code = code;
            this.detail = detail;
        }

        public ApiError(int status, String code, String message) {
            this(status, code, message == null ? null : detail("message", message));
        }
    }

    /** One request and the answer being built for it. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final Map<String, String> cookies;
        public final byte[] body;
        Matcher match;
        int status = 200;
        JSONObject reply = new JSONObject();
        final List<String[]> replyHeaders = new ArrayList<>();

        Exchange(String method, String path, Map<String, String> query, Map<String, String> headers,
                 Map<String, String> cookies, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.cookies = cookies;
            this.body = body;
        }

        /** The n-th group of the route's path pattern. */
        public String group(int n) {
            return match.group(n);
        }

        /** The body as a JSON object; a body that isn't one is answered with 400 errorCode. */
        public JSONObject json(String errorCode) throws ApiError {
            try {
                return new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new ApiError(400, errorCode, e.getMessage());
            }
        }

        public void reply(int status, JSONObject body) {
            this.status = status;
            this.reply = body;
        }

        public void addHeader(String name, String value) {
            replyHeaders.add(new String[] {name, value});
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** The trust store's password: the one that unnamed.KeyStoreProvider loads the store with. */
    private static final char[] TRUST_STORE_PASSWORD = "KEYSTORE_PASSWORD".toCharArray();

    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "game-server");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket socket;
    private File dir;
    /** The players, their sessions and their data. */
    public final PlayerRoutes players;
    /** The links with outside accounts, and their providers' sign-in pages. */
    public final LinkageRoutes linkage;
    /** The ad events, and the ad platform's stand-in beside this server. */
    public final AdRoutes ads;

    private GameServer() throws Exception {
        players = new PlayerRoutes(this);
        linkage = new LinkageRoutes(this, players);
        SocialRoutes social = new SocialRoutes(this);
        new BattleRoutes(this, social);
        ProgressRoutes progress = new ProgressRoutes(this);
        new InfoRoutes(this, progress.content);
        new PaymentRoutes(this, progress.content);
        new PushRoutes(this, social);
        ads = new AdRoutes(this);
    }

    /** Starts a server on a free port of 127.0.0.1 and points the native stand-in at it. */
    public static GameServer start() throws Exception {
        GameServer server = new GameServer();
        server.listen();
        return server;
    }

    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
        workers.shutdownNow();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    /** Copies every key of source into target (an update of stored state from a request). */
    static void putAll(JSONObject target, JSONObject source) throws JSONException {
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String k = keys.next();
            target.put(k, source.get(k));
        }
    }

    static JSONObject detail(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void listen() throws Exception {
        dir = Files.createTempDirectory("game-server").toFile();
        File keys = new File(dir, "server.p12");
        char[] password = UUID.randomUUID().toString().toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        String log = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + log);
        }
        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            serverKeys.load(in, password);
        }

        // the client's trust store holds the server's certificate
        KeyStore trust = KeyStore.getInstance("BKS");
        trust.load(null, null);
        trust.setCertificateEntry("server", serverKeys.getCertificate("server"));
        File trustFile = new File(dir, "trust.bks");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, TRUST_STORE_PASSWORD);
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(serverKeys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        socket = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));

        String base = "https://127.0.0.1:" + port();
        System.setProperty("sakasho.apiBaseUrl", base);
        System.setProperty("sakasho.sssBaseUrl", base);
        System.setProperty("sakasho.trustStore", trustFile.getPath());

        workers.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    workers.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int n = Integer.parseInt(readLine(in).trim(), 16); n > 0; n = Integer.parseInt(readLine(in).trim(), 16)) {
                    all.write(in.readNBytes(n));
                    readLine(in);
                }
                readLine(in);
                body = all.toByteArray();
            } else {
                String length = headers.get("Content-Length");
                body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
            }
            String target = requestLine[1];
            int q = target.indexOf('?');
            Map<String, String> query = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            Map<String, String> cookies = new HashMap<>();
            if (headers.containsKey("Cookie")) {
                for (String pair : headers.get("Cookie").split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            String override = headers.get("X-HTTP-Method-Override");
            String method = "POST".equals(requestLine[0]) && override != null ? override : requestLine[0];
            Exchange ex = new Exchange(method, q < 0 ? target : target.substring(0, q), query, headers, cookies, body);
            dispatch(ex, target);
            write(c.getOutputStream(), ex);
        } catch (Exception e) {
            // the client went away; nothing to answer
        }
    }

    private void dispatch(Exchange ex, String target) {
        try {
            String signature = ex.headers.get("X-Sakasho-Request-Signature");
            if (signature == null || !signature.equals(sign(ex.method, target, ex.body))) {
                throw new ApiError(400, "BAD_REQUEST", "request signature does not match");
            }
            for (Route route : routes) {
                Matcher m = route.path.matcher(ex.path);
                if (route.method.equals(ex.method) && m.matches()) {
                    ex.match = m;
                    route.handler.handle(ex);
                    return;
                }
            }
            throw new ApiError(404, "NOT_FOUND", "no handler for " + ex.method + " " + ex.path);
        } catch (ApiError e) {
            JSONObject error = new JSONObject();
            try {
                error.put("error_code", e.code);
                if (e.detail != null) {
                    error.put("error_detail", e.detail);
                }
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
            ex.reply(e.status, error);
        } catch (Exception e) {
            ex.reply(500, detail("error_code", "INTERNAL_SERVER_ERROR"));
        }
    }

    /** The signature that the native stand-in makes: SHA-256 of method "\n" url "\n" body. */
    static String sign(String method, String url, byte[] body) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update((method + "\n" + url + "\n").getBytes(StandardCharsets.UTF_8));
        sha.update(body);
        return Base64.getEncoder().encodeToString(sha.digest());
    }

    private void write(OutputStream out, Exchange ex) throws Exception {
        ex.reply.put("SAKASHO_CURRENT_DATE_TIME", System.currentTimeMillis() / 1000);
        byte[] body = ex.reply.toString().getBytes(StandardCharsets.UTF_8);
        byte[] reqid = new byte[16];
        random.nextBytes(reqid);
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(ex.status)
                .append(ex.status < 400 ? " OK" : " Error").append("\r\n");
        head.append("X-Sakasho-Reqid: ").append(Base64.getEncoder().encodeToString(reqid)).append("\r\n");
        String requestReqid = ex.query.get("_reqid");
        if (requestReqid != null) {
            head.append("X-Sakasho-Request-Reqid: ").append(requestReqid).append("\r\n");
        }
        String signature = ex.headers.get("X-Sakasho-Request-Signature");
        if (signature != null) {
            head.append("X-Sakasho-Request-Signature: ").append(signature).append("\r\n");
        }
        for (String[] h : ex.replyHeaders) {
            head.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        head.append("Content-Type: application/json; charset=utf-8\r\n")
                .append("Content-Length: ").append(body.length).append("\r\n")
                .append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
