package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's HTTP backend and for the LeanCloud service: one small server on
 * 127.0.0.1 (port from -Dstub.port, 80 by default) over the in-memory {@link Store}. The app reaches
 * it by the names it uses (backend.example, app.example) through the JVM hosts file stubs/hosts.
 */
public class StubServer {

	private static HttpServer server;

	/**
	 * Starts the server once per JVM. When another process already serves the port, that one is
	 * used.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		String host = System.getProperty("stub.host", "127.0.0.1");
		int port = Integer.getInteger("stub.port", 80);
		try {
			server = HttpServer.create(new InetSocketAddress(host, port), 0);
		} catch (BindException e) {
			System.out.println("stub server: port " + port + " already served");
			return;
		}
		Store store = Store.get();
		server.createContext("/1.1/", new CloudHandler(store));
		server.createContext("/", new BackendHandler(store));
		server.start();
		System.out.println("stub server on " + host + ":" + port);
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Form or query parameters (a=1&b=2), URL-decoded. */
	static Map<String, String> form(String s) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return map;
	}

	static void send(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
