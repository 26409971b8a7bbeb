// Stand-in for the app store's web page: on 127.0.0.1 it serves the details page of the one app it publishes, showing the
// version it is started with in the "htlgb" element that MarketVersionChecker reads, and counts the requests.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class StoreServer {

	private final String packageName;
	private final String version;
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;

	/** Publishes packageName at version (e.g. "2014.1.0.1"). */
	public StoreServer(String packageName, String version) {
		this.packageName = packageName;
		this.version = version;
	}

	/** Serves /store/apps/details?id=...; returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/store/apps/details", exchange -> {
			requests.incrementAndGet();
			String query = exchange.getRequestURI().getQuery();
			// Only this one package gets a details page here, unlike a real store that serves
			// every app it publishes; any other id, or no query, gets 404.
			if (query == null || !("&" + query + "&").contains("&id=" + packageName + "&")) {
				ItsServer.reply(exchange, 404, "text/html;charset=UTF-8", "<html><body>Not found</body></html>");
				return;
			}
			ItsServer.reply(exchange, 200, "text/html;charset=UTF-8", "<html><body><h1>" + packageName + "</h1><div><span class=\"htlgb\">Current Version</span>"
					+ "<span class=\"htlgb\">" + version + "</span></div></body></html>");
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** Details pages asked for so far. */
	public int requests() {
		return requests.get();
	}
}
