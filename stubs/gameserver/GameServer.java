/*
 * Stand-in for the game's server (pre-pay signing) and the activation endpoint, on 127.0.0.1.
 * POST /prepay answers {"sign": MD5 hex of the body}; POST /activate answers 200.
 * Run by itself: java -cp target/classes gameserver.GameServer [port]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer implements HttpHandler {

	public static final int PORT = 18321;

	/** Each request body that the server got, in order. */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		received.add(body);
		System.out.println("game server: " + exchange.getRequestMethod() + " " + path + " " + body);
		byte[] answer = new byte[0];
		int code = 200;
		if (!"POST".equals(exchange.getRequestMethod())) {
			code = 405;
		} else if (path.equals("/prepay")) {
			answer = ("{\"sign\":\"" + md5(body) + "\"}").getBytes("UTF-8");
		} else if (!path.equals("/activate")) {
			code = 404;
		}
		exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static String md5(String text) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new GameServer(port);
		System.out.println("game server on http://127.0.0.1:" + port + "/ (prepay, activate)");
	}
}
