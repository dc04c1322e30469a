/*
 * Stand-in for the warranty server, which is not part of this project: a small HTTP server that
 * answers the app's "UFIXS" request from the users and cards in cards.json beside this file.
 * 1000 and the user's cards, 1001 when the user has none, 1002 for any other request or a uid
 * and token that don't match. Run alone from the project root (see README.md).
 */
package warranty;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarrantyServer {
	/** Starts the server on this port of localhost (0: a free one). */
	public static HttpServer start(int port) throws IOException {
		final Gson gson = new Gson();
		final Map<?, ?> users = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/warranty/cards.json")), StandardCharsets.UTF_8), Map.class);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, Object> answer = new HashMap<>();
			answer.put("code", 1002);
			try {
				Map<?, ?> request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
				Map<?, ?> param = (Map<?, ?>) request.get("param");
				Map<?, ?> user = (Map<?, ?>) users.get(String.valueOf(param.get("uid")));
				if ("UFIXS".equals(request.get("request")) && user != null && user.get("token").equals(param.get("token"))) {
					List<?> cards = (List<?>) user.get("cards");
					answer.put("code", cards.isEmpty() ? 1001 : 1000);
					answer.put("data", cards);
				}
			} catch (RuntimeException e) {
				// not a request of the app's form: answered with 1002
			}
			byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
