/*
 * Stand-in for the game's https server that SSLNetwork talks to: an HttpsServer on 127.0.0.1
 * with a key pair that keytool makes on first use. Its one path, /echo, answers 200 with a line
 * built from the request (method, query, the user of the Basic credentials and the body, unzipped
 * when it comes with Content-Encoding: gzip); every other path gets the server's 404. While it
 * runs, this JVM's default SSL context trusts it.
 */
package local.mediav;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class LoopbackHttpsServer {
	private static final char[] PASSWORD = "loopback".toCharArray();
	private final HttpsServer server;
	private final SSLContext previousDefault = SSLContext.getDefault();

	public LoopbackHttpsServer() throws Exception {
		KeyStore keys = keys("localhost", "dns:localhost,ip:127.0.0.1");
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serving(keys)));
		server.createContext("/echo", exchange -> {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String user = auth == null ? "" : new String(Base64.getMimeDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":")[0];
			InputStream in = exchange.getRequestBody();
			if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
				in = new GZIPInputStream(in);
			String line = exchange.getRequestMethod() + " " + exchange.getRequestURI()
					+ " user=" + user + " body=" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = line.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		SSLContext.setDefault(trusting(keys));
	}

	/** An SSL context that serves with the key pair of KEYS. */
	public static SSLContext serving(KeyStore keys) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/** An SSL context that trusts the key pair of KEYS. */
	public static SSLContext trusting(KeyStore keys) throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		return context;
	}

	/** A key pair for HOST, with the subject alternative names SAN, that keytool makes. */
	public static KeyStore keys(String host, String san) throws Exception {
		File file = new File(Files.createTempDirectory("mediav").toFile(), "server.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
				"-storepass", new String(PASSWORD), "-alias", "server", "-keyalg", "RSA",
				"-dname", "CN=" + host, "-ext", "SAN=" + san, "-validity", "2")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file)) {
			keys.load(in, PASSWORD);
		}
		return keys;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		SSLContext.setDefault(previousDefault);
	}
}
