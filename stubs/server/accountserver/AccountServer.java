/*
 * Stand-in for the account and payment server that the com.allalio SDK talks to (a sign-in and
 * billing service that cannot be had here): a plain HTTP server on loopback, users kept in memory.
 * It answers Game/auth_code (register, login, switch, check) and Pay/order with JSON carrying
 * errno; it creates orders only and confirms no payment.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	private final Set<String> devices = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	/** Starts serving on the host, port and path of base, such as http://127.0.0.1:18089/Oauth/. */
	public AccountServer(String base) throws IOException {
		URI uri = URI.create(base);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath() + "Game/auth_code", exchange -> answer(exchange, authCode(form(exchange))));
		server.createContext(uri.getPath() + "Pay/order", exchange -> answer(exchange, order(form(exchange))));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String authCode(Map<String, String> form) {
		String method = form.getOrDefault("method", "");
		String username = form.getOrDefault("username", "");
		String password = form.getOrDefault("password", "");
		String device = form.get("client_id") + "/" + form.get("pid");
		switch (method) {
		case "register":
			if (!username.matches("\\w{4,16}")) {
				return "{\"errno\":306}";
			}
			if (passwords.putIfAbsent(username, password) != null) {
				return "{\"errno\":305}";
			}
			break;
		case "login":
		case "switch":
			if (!passwords.containsKey(username)) {
				return "{\"errno\":300}";
			}
			if (!passwords.get(username).equals(password)) {
				return "{\"errno\":301}";
			}
			break;
		case "check":
			if (!devices.contains(device)) {
				return "{\"errno\":303}";
			}
			break;
		default:
			return "{\"errno\":400}";
		}
		devices.add(device);
		return "{\"errno\":200,\"data\":{\"code\":\"" + fresh() + "\"}}";
	}

	private String order(Map<String, String> form) {
		if (form.getOrDefault("access_token", "").isEmpty()) {
			return "{\"errno\":309}";
		}
		return "{\"errno\":200,\"data\":{\"out_trade_no\":\"" + fresh() + "\"}}";
	}

	private static String fresh() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
