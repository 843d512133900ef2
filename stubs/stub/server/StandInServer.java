/*
 * Stand-in server (not part of the app): a small HTTP server on 127.0.0.1 that does the work of
 * the book store's server for the calls the app makes, from the seed data in stubs/seed.json,
 * kept in memory while it runs. Start: StandInServer.start(0); point the app at base().
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class StandInServer {

	/** a reply of the method API: err_code 0 with a payload, or an error */
	public static class Reply {
		final int code;
		final String msg;
		final Object payload;

		Reply(int code, String msg, Object payload) {
			this.code = code;
			this.msg = msg;
			this.payload = payload;
		}
	}

	public static Reply ok(Object payload) {
		return new Reply(0, "", payload);
	}

	public static Reply err(int code, String msg) {
		return new Reply(code, msg, null);
	}

	private final HttpServer http;
	/** the seed data, changed by the calls */
	public final JSONObject data;
	final Map<String, Function<Map<String, String>, Reply>> methods = new HashMap<>();

	private StandInServer(int port, String seed) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/AndroidClient/default.ashx", this::api);
		XsApi.install(this);
		Qd2Api.install(this);
		QdApi.install(this);
		ReaderApi.install(this);
		AccountsApi.install(this);
		http.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port, System.getProperty("standin.seed", "stubs/seed.json"));
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** a method of the default.ashx API */
	public void method(String name, Function<Map<String, String>, Reply> handler) {
		methods.put(name, handler);
	}

	/** any other path */
	public void route(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		parse(body.toString(StandardCharsets.UTF_8), p);
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null)
			return;
		for (String part : s.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** one call of the method API */
	synchronized Reply call(Map<String, String> p) {
		Function<Map<String, String>, Reply> handler = methods.get(p.get("method"));
		if (handler == null)
			return err(404, "unknown method " + p.get("method"));
		if (p.containsKey("sign") && !XsApi.signed(this, p))
			return err(403, "bad sign");
		return handler.apply(p);
	}

	private void api(HttpExchange ex) throws IOException {
		Reply reply = call(params(ex));
		JSONObject envelope = new JSONObject();
		envelope.put("err_code", reply.code);
		envelope.put("err_msg", reply.msg);
		envelope.put("response", reply.payload);
		send(ex, 200, "application/json; charset=utf-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** runs the server until killed: java stub.server.StandInServer [port] */
	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.base());
	}
}
