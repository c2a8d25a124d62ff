// Stand-in for the app's stats server (the maker's HTTPS server under /api/...), which can't be
// had here. It listens on 127.0.0.1 with the key pair in stubs/server/stats.p12, whose certificate
// is the app's src/main/assets/nginx.crt. It keeps what each call posts and answers each path with
// the fields its caller reads: a STAT_ID per registered device (UPDATE_SUCCESSFULLY once the
// device is known), and always a refusal for the partner unlock and the purchase status.
// A run points the app at it with the system property phonedoctor.server = baseUrl().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StatsServer {
	private static final char[] PASSWORD = "statsserver".toCharArray();

	/** Each call as "METHOD path?query" and its body. */
	public final List<String[]> calls = new ArrayList<String[]>();
	/** STAT_ID of each registered device, by its uuid. */
	public final Map<String, String> devices = new LinkedHashMap<String, String>();
	private final HttpsServer server;

	public StatsServer(String keyStoreFile) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/api/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The bodies posted to a path, in order. */
	public synchronized List<JSONObject> posted(String path) throws Exception {
		List<JSONObject> bodies = new ArrayList<JSONObject>();
		for (String[] call : calls)
			if (call[0].equals("POST " + path))
				bodies.add(new JSONObject(call[1]));
		return bodies;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject answer = new JSONObject();
		try {
			synchronized (this) {
				calls.add(new String[] { exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query), body });
				if (path.equals("/api/pdp_reg")) {
					answer.put("RESULT", "FALSE");
				} else if (path.equals("/api/pdp_iap")) {
					answer.put("IAP_FREE", "FALSE").put("IAP_EXPIRE", "0");
				} else if (path.equals("/api/pdp_device/update")) {
					String uuid = new JSONObject(body).optString("uuid");
					String statId = devices.get(uuid);
					if (statId == null) {
						statId = Integer.toString(devices.size() + 1);
						devices.put(uuid, statId);
						answer.put("STAT_ID", statId);
					} else {
						answer.put("STAT_ID", "UPDATE_SUCCESSFULLY");
					}
				} else {
					String statId = devices.get(new JSONObject(body).optString("uuid"));
					answer.put("RESULT", statId == null ? "UNKNOWN_DEVICE" : "TRUE");
				}
			}
		} catch (Exception e) {
			answer = new JSONObject();
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}
}
