/*
 * Stand-in for an ALM (Quality Center) server, which is not to be had: under /qcbin it checks the
 * Basic credentials of each request, keeps the fields that UpdateEntity sends for each entity
 * (by domain, project, test set id and test id) and gives them back on GET as the same XML.
 * Start: java -cp target/classes org.hp.qc.web.restapi.AlmStandIn <port> <user> <password>
 */
package org.hp.qc.web.restapi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AlmStandIn {

	private static final Pattern FIELD = Pattern.compile("<Field Name=\"([^\"]*)\"><Value>([^<]*)</Value></Field>");

	private final Map<String, Map<String, String>> entities = new ConcurrentHashMap<String, Map<String, String>>();
	private final String authorization;
	private final HttpServer server;

	public AlmStandIn(int port, String user, String password) throws IOException {
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/qcbin/rest/domains/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new AlmStandIn(Integer.parseInt(args[0]), args[1], args[2]);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String key = exchange.getRequestURI().getPath();
		if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			reply(exchange, 401, "<Error>Authentication failed</Error>");
		} else if ("PUT".equals(exchange.getRequestMethod())) {
			Map<String, String> fields = entities.computeIfAbsent(key, k -> new TreeMap<String, String>());
			Matcher field = FIELD.matcher(read(exchange.getRequestBody()));
			while (field.find()) {
				fields.put(field.group(1), field.group(2));
			}
			reply(exchange, 200, toXml(fields));
		} else if (entities.containsKey(key)) {
			reply(exchange, 200, toXml(entities.get(key)));
		} else {
			// Entities live only in this map, so a GET of any entity not first sent by a PUT since
			// start gives 404 here, unlike an ALM server, which returns the entities stored in its
			// project.
			reply(exchange, 404, "<Error>No such entity</Error>");
		}
	}

	private static String toXml(Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<Entity><Fields>");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			xml.append("<Field Name=\"").append(field.getKey()).append("\"><Value>").append(field.getValue()).append("</Value></Field>");
		}
		return xml.append("</Fields></Entity>").toString();
	}

	private static String read(InputStream in) throws IOException {
		StringBuilder text = new StringBuilder();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			text.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
		}
		return text.toString();
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
