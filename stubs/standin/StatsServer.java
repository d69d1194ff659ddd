package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the stats server, which can't be had here: an HTTP server on 127.0.0.1 that records
 * the soft value of each hit to /setup.php and answers 200. The app's URL reaches it when the JVM's
 * http.proxyHost and http.proxyPort point at it (see {@link #proxyOn()}).
 */
public class StatsServer {
	private final HttpServer server;
	private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

	public StatsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/setup.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String soft = null;
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("soft=")) {
					soft = pair.substring("soft=".length());
				}
			}
			hits.add(soft);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	/** The soft values received so far, oldest first. */
	public List<String> hits() {
		synchronized (hits) {
			return new ArrayList<String>(hits);
		}
	}

	/** Sends the JVM's plain http requests through this server. */
	public void proxyOn() {
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Clears the proxy settings and stops listening. */
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
