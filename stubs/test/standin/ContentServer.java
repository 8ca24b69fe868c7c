// Stand-in for the client's content server (song list, its version, the songs): serves the files under stubs/content.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * An HTTP server on the loopback address. A request by path gets stubs/content/<path>; as an HTTP
 * proxy, a request for http://<host>/<path> gets stubs/content/<host>/<path>. A missing file gets
 * 404. start() points the JVM's http.proxyHost and http.proxyPort at it, so the app's own server
 * addresses reach it and nothing else; stop() takes them back.
 */
public class ContentServer {

	static final File ROOT = new File("stubs/content");

	private final HttpServer server;

	private ContentServer(HttpServer server) {
		this.server = server;
	}

	public static ContentServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveFile(exchange);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return new ContentServer(server);
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	static void serveFile(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		File file = new File(uri.getHost() == null ? ROOT : new File(ROOT, uri.getHost()), uri.getPath());
		try {
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] arrBytes = Files.readAllBytes(file.toPath());
			boolean bHead = "HEAD".equals(exchange.getRequestMethod());
			exchange.sendResponseHeaders(200, bHead ? -1 : arrBytes.length);
			if (!bHead) {
				OutputStream out = exchange.getResponseBody();
				out.write(arrBytes);
				out.close();
			}
		} finally {
			exchange.close();
		}
	}
}
