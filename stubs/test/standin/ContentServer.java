// Stand-in for the client's content server (song list, its version, the songs), serving the files under stubs/content, and for the maker's registration service (SOAP SetTokenUserData).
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An HTTP server on the loopback address. A request by path gets stubs/content/<path>; as an HTTP
 * proxy, a request for http://<host>/<path> gets stubs/content/<host>/<path>. A missing file gets
 * 404. start() points the JVM's http.proxyHost and http.proxyPort at it, so the app's own server
 * addresses reach it and nothing else; stop() takes them back. A POST to /inappservice.svc (the
 * registration service, http://service.example/inappservice.svc) is answered as SOAP 1.1.
 */
public class ContentServer {

	static final File ROOT = new File("stubs/content");
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String SET_TOKEN_ACTION = "http://tempuri.org/IService1/SetTokenUserData";

	private final HttpServer server;
	/**
	 * Each registration SetTokenUserData kept, as its properties by name (Platform, ProductCode,
	 * tokenCode, ..., city), in the order received.
	 */
	public final List<Map<String, String>> alRegistrations;
	/**
	 * How long each kilobyte of a file takes to send, so that a test can see a download running.
	 */
	public static volatile int iMillisPerKb;
	/**
	 * Files a test serves in place of, or beside, those under stubs/content, by the same path.
	 */
	static final Map<String, byte[]> hmFiles = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

	private ContentServer(HttpServer server, List<Map<String, String>> alRegistrations) {
		this.server = server;
		this.alRegistrations = alRegistrations;
	}

	/**
	 * Serves strBody at strPath (e.g. "content.example/bhaktigeet/version.json") until stop().
	 */
	public void put(String strPath, String strBody) throws IOException {
		hmFiles.put(new File(ROOT, strPath).getPath(), strBody.getBytes("UTF-8"));
	}

	public static ContentServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveFile(exchange);
			}
		});
		final List<Map<String, String>> alRegistrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
		server.createContext("/inappservice.svc", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answerSetTokenUserData(exchange, alRegistrations);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return new ContentServer(server, alRegistrations);
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		hmFiles.clear();
		iMillisPerKb = 0;
		server.stop(0);
	}

	static void serveFile(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		File file = new File(uri.getHost() == null ? ROOT : new File(ROOT, uri.getHost()), uri.getPath());
		try {
			byte[] arrBytes = hmFiles.get(file.getPath());
			if (arrBytes == null && !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			if (arrBytes == null) {
				arrBytes = Files.readAllBytes(file.toPath());
			}
			boolean bHead = "HEAD".equals(exchange.getRequestMethod());
			exchange.sendResponseHeaders(200, bHead ? -1 : arrBytes.length);
			if (!bHead) {
				OutputStream out = exchange.getResponseBody();
				for (int i = 0; i < arrBytes.length; i += 1024) {
					out.write(arrBytes, i, Math.min(1024, arrBytes.length - i));
					out.flush();
					Thread.sleep(iMillisPerKb);
				}
				out.close();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			exchange.close();
		}
	}

	/**
	 * Keeps the registration and answers SetTokenUserDataResult "Success"; a request for another
	 * action, an unreadable one or one without a tokenCode gets a SOAP fault (status 500) instead.
	 */
	static void answerSetTokenUserData(HttpExchange exchange, List<Map<String, String>> alRegistrations) throws IOException {
		Map<String, String> hmProperties = new LinkedHashMap<String, String>();
		String strFault = null;
		try {
			// the header's value is a quoted URI
			String strAction = "" + exchange.getRequestHeaders().getFirst("SOAPAction");
			if (!SET_TOKEN_ACTION.equals(strAction.replace("\"", ""))) {
				strFault = "Unknown SOAPAction " + strAction;
			} else {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Node method = factory.newDocumentBuilder().parse(exchange.getRequestBody())
						.getElementsByTagNameNS(SOAP_ENV, "Body").item(0).getFirstChild();
				while (!(method instanceof Element)) {
					method = method.getNextSibling();
				}
				for (Node node = method.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node instanceof Element) {
						hmProperties.put(node.getLocalName(), node.getTextContent());
					}
				}
				String strToken = hmProperties.get("tokenCode");
				if (strToken == null || strToken.isEmpty()) {
					strFault = "tokenCode is missing";
				}
			}
		} catch (Exception e) {
			strFault = "Unreadable request: " + e;
		}
		String strBody;
		if (strFault == null) {
			alRegistrations.add(hmProperties);
			strBody = "<SetTokenUserDataResponse xmlns=\"http://tempuri.org/\"><SetTokenUserDataResult>Success</SetTokenUserDataResult></SetTokenUserDataResponse>";
		} else {
			strBody = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + strFault.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></s:Fault>";
		}
		byte[] arrBytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body>" + strBody + "</s:Body></s:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(strFault == null ? 200 : 500, arrBytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(arrBytes);
		out.close();
		exchange.close();
	}
}
