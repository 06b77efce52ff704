// Stand-in for the app's backend (the parentV4/... API of utils/HttpUtil): plain JDK HTTP server on the loopback
// address, in-memory store, staff content from the seed file (system property backend.seed).
package stubserver;

import cc.ixvaVia.childCloud.utils.DES3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	/** HttpUtil's key for calls made before login (execute(int)). */
	public static final String REQ_KEY = "PLACEHOLDER-REQ-KEY-24B.";
	/** HttpUtil's key that wraps the session key stored as the UserPassword preference. */
	public static final String PWD_KEY = "PLACEHOLDER-PWD-KEY-24B.";
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final HttpServer http;
	private final ExecutorService executor;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject seed;
	/** The seed file; its folder holds the seed's media (public/...). */
	final Path seedFile = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
	final SecureRandom random = new SecureRandom();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Boolean> open = new HashMap<>();

	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	final Map<String, Boolean> verified = new ConcurrentHashMap<>();
	private final Map<String, User> tokenUser = new ConcurrentHashMap<>();
	private final Map<String, String> tokenKey = new ConcurrentHashMap<>();
	private final Map<String, String> currentToken = new ConcurrentHashMap<>();
	private int lastUserId = 10000;

	private BackendServer(int port) throws IOException {
		seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
		AccountApi.register(this);
		VideoCloudApi.register(this);
		DynamicApi.register(this);
		UploadApi.register(this);
		ChannelApi.register(this);
		SettingsApi.register(this);
		ChildApi.register(this);
		HomeworkApi.register(this);
		DiscoverApi.register(this);
	}

	public static BackendServer start(int port) {
		try {
			BackendServer s = new BackendServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.url());
	}

	/** "http://127.0.0.1:PORT/", the value for the app's URL preference. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** A stored or seeded file's path ("/public/...", or "public/..." as the app sends it) as the address the app
	 *  loads it from; an address or "" stays as it is. */
	public String fileUrl(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : url() + (path.startsWith("/") ? path.substring(1) : path);
	}

	/** The object's field that holds a stored or seeded file's path, turned into its address (fileUrl). */
	public void fileUrl(JsonObject o, String key) {
		o.addProperty(key, fileUrl(o.get(key).getAsString()));
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The raw server, for areas that mount contexts other than the API (uploads, downloads). */
	public HttpServer http() {
		return http;
	}

	public JsonObject seed() {
		return seed;
	}

	/** A path that needs a token (HttpUtil.execute()). */
	public void route(String path, Route r) {
		routes.put(path, r);
		open.put(path, false);
	}

	/** The route at a path, or null: for an area that shares a path with one registered before it. */
	Route routeAt(String path) {
		return routes.get(path);
	}

	/** A path called before login (HttpUtil.execute(int)): parameters under the fixed request key, no token. */
	public void openRoute(String path, Route r) {
		routes.put(path, r);
		open.put(path, true);
	}

	/** The last SMS code sent to the phone, or null. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The accounts, by phone. */
	public Map<String, User> users() {
		return Collections.unmodifiableMap(users);
	}

	// ---- store operations for the areas ----

	String random(int n, String chars) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(chars.charAt(random.nextInt(chars.length())));
		}
		return b.toString();
	}

	void sendSms(String phone) {
		String code = random(4, "0123456789");
		smsCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
	}

	public synchronized User addUser(String phone, String pwd) {
		User u = new User(String.valueOf(++lastUserId), phone, pwd, random(8, CHARS));
		users.put(phone, u);
		return u;
	}

	/** A new token for the user; the earlier one now answers IE_043. Returns {token, session key}. */
	synchronized String[] newSession(User u) {
		String token = random(32, CHARS);
		String key = random(24, CHARS);
		tokenUser.put(token, u);
		tokenKey.put(token, key);
		currentToken.put(u.phone, token);
		return new String[] {token, key};
	}

	String encrypt(String key, String text) {
		DES3 des3 = new DES3();
		des3.setSecretKey(key);
		try {
			return des3.encode(text);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Route r = routes.get(path);
		if (r == null) {
			reply(ex, 404, "{\"responseStatus\":\"404\",\"responseMsg\":\"no such path\"}");
			return;
		}
		Map<String, Object> out = new LinkedHashMap<>();
		try {
			String c = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("c");
			if (c == null) {
				throw new ApiError("IE_999", "缺少参数");
			}
			User user = null;
			String key = REQ_KEY;
			if (!open.get(path)) {
				int amp = c.indexOf('&');
				String token = amp < 0 ? c : c.substring(0, amp);
				c = amp < 0 ? "" : c.substring(amp + 1);
				user = tokenUser.get(token);
				if (user == null) {
					throw new ApiError("IE_004", "登录超时");
				}
				if (!token.equals(currentToken.get(user.phone))) {
					throw new ApiError("IE_043", "您的帐号在其他设备登录");
				}
				key = tokenKey.get(token);
			}
			Map<String, String> params = params(c, key);
			System.out.println("backend " + path + " " + params);
			Object data;
			synchronized (this) {
				data = r.handle(new Request(params, user));
			}
			out.put("responseStatus", "IM_000");
			out.put("responseMsg", "成功");
			out.put("data", data);
		} catch (ApiError e) {
			out.put("responseStatus", e.code);
			out.put("responseMsg", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			out.put("responseStatus", "IE_999");
			out.put("responseMsg", String.valueOf(e));
		}
		reply(ex, 200, gson.toJson(out));
	}

	/** Decrypts HttpUtil's content "k1=v1&k2=v2" (values not URL-encoded). */
	private Map<String, String> params(String c, String key) {
		String content;
		DES3 des3 = new DES3();
		des3.setSecretKey(key);
		try {
			content = des3.decode(c);
		} catch (Exception e) {
			throw new ApiError("IE_999", "参数无法解密");
		}
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : content.split("&")) {
			int eq = pair.indexOf('=');
			if (eq >= 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			} else if (!pair.isEmpty()) {
				params.put(pair, "");
			}
		}
		return params;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	static void reply(HttpExchange ex, int status, String json) throws IOException {
		reply(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
