/*
 * Stand-in for the game server, which can't be had here: a plain HTTP server on this machine,
 * started by hand with `java stubs/GameServer.java [port]` (18080 by default, the port of the
 * app's game_server string). Activation codes are a licence, so it refuses every code and every
 * getCDKey and getCDKeyCount request with a reason; it accepts the props send. It prints each
 * request it gets.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GameServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			boolean props = exchange.getRequestURI().getPath().equals("/props");
			byte[] body = (props ? "ok" : "激活码服务未开放").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(props ? 200 : 403, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("GameServer listening on " + port);
	}
}
