// Stand-in for the fleet REST server that can't be had here. Answers every path of
// stubs/server/API.md on 127.0.0.1 from the data file stubs/server/data.json: OAuth-like logins
// with expiring random tokens, user info, user settings (kept per user), groups, the summary report
// (FleetReport) and export mails, which are only recorded (exports(), and one JSON line each in
// target/stub-exports.jsonl).
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FleetServer {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final String PREFIX = "/avtmob/";
	private static final String MAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	private static final List<String> SYSTEMS = List.of("METRIC", "METRIC_BR", "METRIC_PE", "IMPERIAL");
	private static final List<String> ROUTES = List.of("GET userinfo", "GET groups", "POST reports/summary", "POST reports/export",
			"POST oauth/logout", "GET users/*/settings", "POST users/*/settings", "PUT users/*/settings/*");

	/** An issued token: kind USER (login without scope), SCOPE or REFRESH. */
	private record Token(String kind, JsonNode user, String scope, long expiresAt) {
	}

	/** An answer: status and body (null for none). */
	private record Reply(int status, Object body) {
	}

	private final JsonNode data;
	private final long lifetimeMillis, refreshLifetimeMillis;
	private final Map<String, Token> tokens = new ConcurrentHashMap<>();
	private final Map<String, List<Map<String, Object>>> settings = new HashMap<>();
	private final List<Map<String, Object>> exports = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private int settingCounter = 100;
	private volatile Path exportFile = Paths.get(System.getProperty("stubserver.exports", "target/stub-exports.jsonl"));
	private HttpServer server;
	private ExecutorService executor;

	@SuppressWarnings("unchecked")
	private FleetServer(JsonNode data, long tokenLifetimeSeconds, long refreshLifetimeSeconds) {
		this.data = data;
		this.lifetimeMillis = tokenLifetimeSeconds * 1000;
		this.refreshLifetimeMillis = refreshLifetimeSeconds * 1000;
		for (JsonNode u : data.path("users")) {
			List<Map<String, Object>> l = new ArrayList<>();
			for (JsonNode s : u.path("settings")) {
				Map<String, Object> m = JSON.convertValue(s, Map.class);
				m.put("platformUserIdentifier", u.path("platformUserIdentifier").asText());
				l.add(m);
			}
			settings.put(u.path("platformUserIdentifier").asText(), l);
		}
	}

	/** Starts on 127.0.0.1 (port 0: any free port); refresh tokens live a day. */
	public static FleetServer start(int port, long tokenLifetimeSeconds) throws IOException {
		return start(port, tokenLifetimeSeconds, 86400);
	}

	public static FleetServer start(int port, long tokenLifetimeSeconds, long refreshLifetimeSeconds) throws IOException {
		FleetServer s = new FleetServer(loadData(), tokenLifetimeSeconds, refreshLifetimeSeconds);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.server.createContext("/", s::handle);
		s.executor = Executors.newCachedThreadPool();
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	/** The file named by the system property stubserver.data (default stubs/server/data.json), else the class path resource /stubserver/data.json. */
	static JsonNode loadData() throws IOException {
		Path p = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"));
		if (Files.exists(p)) {
			return JSON.readTree(p.toFile());
		}
		try (InputStream in = FleetServer.class.getResourceAsStream("/stubserver/data.json")) {
			if (in == null) {
				throw new IOException("data file not found: " + p.toAbsolutePath() + " (set -Dstubserver.data)");
			}
			return JSON.readTree(in);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address the app must be given as -Dvbc.server (it appends avtmob/). */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The export mails asked for so far, oldest first. */
	public List<Map<String, Object>> exports() {
		synchronized (exports) {
			return new ArrayList<>(exports);
		}
	}

	public void setExportFile(Path file) {
		exportFile = file;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		long lifetime = args.length > 1 ? Long.parseLong(args[1]) : 3600;
		FleetServer s = start(port, lifetime, args.length > 2 ? Long.parseLong(args[2]) : 86400);
		System.out.println("Fleet stub server listening; point the app at " + s.getBaseUrl()
				+ " (-Dvbc.server=" + s.getBaseUrl() + "), API under " + s.getBaseUrl() + "avtmob/; tokens live " + lifetime + " s");
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String path = ex.getRequestURI().getPath();
			byte[] in = ex.getRequestBody().readAllBytes();
			JsonNode body = in.length == 0 ? JSON.createObjectNode() : JSON.readTree(in);
			r = path.startsWith(PREFIX) ? route(ex.getRequestMethod(), path.substring(PREFIX.length()).split("/"), body,
					ex.getRequestHeaders().getFirst("Authorization")) : error(404, 404, "no such path");
		} catch (com.fasterxml.jackson.core.JsonProcessingException e) {
			r = error(400, 400, "malformed JSON");
		} catch (java.time.DateTimeException | IllegalArgumentException e) {
			r = error(400, 400, "bad request: " + e.getMessage());
		} catch (RuntimeException e) {
			r = error(500, 500, String.valueOf(e));
		}
		byte[] out = r.body() == null ? new byte[0] : JSON.writeValueAsBytes(r.body());
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(r.status(), out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Reply error(int status, int code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		return new Reply(status, m);
	}

	private Reply route(String method, String[] p, JsonNode body, String auth) throws IOException {
		String route = method + " " + String.join("/", p).replaceAll("^users/[^/]+/settings/[^/]+$", "users/*/settings/*")
				.replaceAll("^users/[^/]+/settings$", "users/*/settings");
		if (route.equals("POST oauth/token")) {
			return token(body, auth);
		}
		if (route.equals("GET ping")) {
			return new Reply(200, Map.of());
		}
		if (!ROUTES.contains(route)) {
			return error(404, 404, "no such path");
		}
		Token t = bearer(auth, route.equals("GET userinfo") ? "USER" : "SCOPE");
		if (t == null) {
			return error(401, 401, "invalid or expired token");
		}
		String userId = t.user().path("platformUserIdentifier").asText();
		switch (route) {
			case "GET userinfo":
				return new Reply(200, Map.of("platformUserIdentifier", userId, "scopes", t.user().path("scopes")));
			case "GET groups":
				return groups(t.scope());
			case "POST reports/summary": {
				Map<String, Object> report = report(t.scope(), body, body.path("measurementSystem").asText());
				return new Reply(200, report == null ? null : Map.of("SummaryReport", report));
			}
			case "POST reports/export":
				return export(t, body);
			case "POST oauth/logout":
				tokens.values().removeIf(x -> x.user() == t.user());
				return new Reply(204, null);
			default: // GET, POST users/{id}/settings, PUT users/{id}/settings/{settingId}
				return p[1].equals(userId) ? settings(method, t, p.length > 3 ? p[3] : null, body)
						: error(403, 403, "not your settings");
		}
	}

	// ---- tokens and logins

	private String newToken(String kind, JsonNode user, String scope) {
		byte[] b = new byte[24];
		random.nextBytes(b);
		String s = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
		tokens.put(s, new Token(kind, user, scope, System.currentTimeMillis() + ("REFRESH".equals(kind) ? refreshLifetimeMillis : lifetimeMillis)));
		return s;
	}

	private Token bearer(String auth, String kind) {
		Token t = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
		return t != null && t.kind().equals(kind) && t.expiresAt() > System.currentTimeMillis() ? t : null;
	}

	private boolean clientOk(String auth) {
		String expected = data.path("client").path("clientId").asText() + ":" + data.path("client").path("clientSecret").asText();
		try {
			return auth != null && auth.startsWith("Basic ")
					&& new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).equals(expected);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * POST oauth/token. Bad logins answer 500 with the code the app's login presenters turn into
	 * their messages (login_error_invalid_username, login_error_invalid_password,
	 * login_user_not_known), read as: 1101 the user name is blank or not well formed (not
	 * local@domain) and no user has it; 1102 a known user with a wrong password; 1103 a well-formed
	 * user name that no user has. Known names are looked up first (case-insensitively), so the web
	 * sign-in's USERNAME_PLACEHOLDER can be a user of data.json.
	 */
	private Reply token(JsonNode body, String auth) {
		if (!clientOk(auth)) {
			return error(401, 401, "invalid client credentials");
		}
		String grant = body.path("grant_type").asText("");
		if (grant.equals("refresh_token")) {
			Token old = tokens.remove(body.path("refresh_token").asText(""));
			if (old == null || !old.kind().equals("REFRESH") || old.expiresAt() <= System.currentTimeMillis()) {
				return error(401, 401, "invalid or expired refresh token");
			}
			return new Reply(200, scopeTokens(old.user(), old.scope()));
		}
		if (!grant.equals("password") || !body.hasNonNull("username") || !body.hasNonNull("password")) {
			return error(400, 400, "grant_type password with username and password, or refresh_token, expected");
		}
		String name = body.path("username").asText().trim();
		JsonNode user = null;
		for (JsonNode u : data.path("users")) {
			if (!name.isEmpty() && u.path("name").asText().equalsIgnoreCase(name)) {
				user = u;
			}
		}
		if (user == null) {
			return name.matches(MAIL) ? error(500, 1103, "user not known") : error(500, 1101, "invalid user name");
		}
		if (!user.path("password").asText().equals(body.path("password").asText())) {
			return error(500, 1102, "invalid password");
		}
		String scope = body.path("scope").asText("");
		if (scope.isEmpty()) {
			String access = newToken("USER", user, null);
			return new Reply(200, Map.of("access_token", access, "token", access, "expires_in", lifetimeMillis / 1000));
		}
		for (JsonNode s : user.path("scopes")) {
			if (s.path("scopeId").asText().equals(scope)) {
				return new Reply(200, scopeTokens(user, scope));
			}
		}
		return error(403, 1104, "scope not granted to this user");
	}

	private Map<String, Object> scopeTokens(JsonNode user, String scope) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("access_token", newToken("SCOPE", user, scope));
		m.put("refresh_token", newToken("REFRESH", user, scope));
		m.put("expires_in", lifetimeMillis / 1000);
		m.put("scope", scope);
		return m;
	}

	// ---- settings, groups

	private Reply settings(String method, Token t, String settingId, JsonNode body) {
		String userId = t.user().path("platformUserIdentifier").asText();
		synchronized (settings) {
			List<Map<String, Object>> mine = settings.computeIfAbsent(userId, k -> new ArrayList<>());
			if (method.equals("GET")) {
				List<Map<String, Object>> l = new ArrayList<>();
				for (Map<String, Object> s : mine) {
					if (t.scope().equals(s.get("platformFleetOrganizationIdentifier"))) {
						l.add(s);
					}
				}
				return new Reply(200, l);
			}
			String key = body.path("key").asText("MEASUREMENT"), value = body.path("value").asText("");
			if (key.equals("MEASUREMENT") && !SYSTEMS.contains(value)) {
				return error(400, 400, "MEASUREMENT must be one of " + SYSTEMS);
			}
			for (Map<String, Object> s : mine) {
				boolean same = method.equals("PUT") ? s.get("platformSettingIdentifier").equals(settingId)
						: key.equals(s.get("key")) && t.scope().equals(s.get("platformFleetOrganizationIdentifier"));
				if (same) {
					s.put("value", value);
					return new Reply(200, s);
				}
			}
			if (method.equals("PUT")) {
				return error(404, 404, "no such setting");
			}
			Map<String, Object> s = new LinkedHashMap<>();
			s.put("platformSettingIdentifier", "ST-" + (++settingCounter));
			s.put("key", key);
			s.put("value", value);
			s.put("platformUserIdentifier", userId);
			s.put("platformFleetOrganizationIdentifier", t.scope());
			s.put("context", "VBC");
			mine.add(s);
			return new Reply(201, s);
		}
	}

	private Reply groups(String scope) {
		JsonNode fleet = data.path("fleets").path(scope);
		List<Map<String, Object>> l = new ArrayList<>();
		for (JsonNode v : fleet.path("vehicles")) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String f : new String[] {"platformVehicleIdentifier", "vin", "vehicleName", "euroClass", "make", "masterFuelType"}) {
				m.put(f, v.path(f).asText());
			}
			m.put("groupId", v.path("groupId").asInt());
			for (JsonNode g : fleet.path("groups")) {
				if (g.path("groupId").asInt() == v.path("groupId").asInt()) {
					m.put("groupName", g.path("groupName").asText());
				}
			}
			m.put("platformFleetOrgId", scope);
			l.add(m);
		}
		return new Reply(200, Map.of("data", l));
	}

	// ---- report, export

	/** The report's SummaryReport object, or null when there is no data for the period. */
	private Map<String, Object> report(String scope, JsonNode body, String system) {
		String start = body.path("startDate").asText(""), end = body.path("endDate").asText("");
		if (start.length() < 10 || end.length() < 10) {
			throw new IllegalArgumentException("startDate and endDate expected");
		}
		LocalDate from = LocalDate.parse(start.substring(0, 10)), to = LocalDate.parse(end.substring(0, 10));
		if (to.isBefore(from)) {
			throw new IllegalArgumentException("endDate before startDate");
		}
		List<JsonNode> vehicles = new ArrayList<>();
		for (JsonNode sel : body.path("vehicles")) {
			String id = sel.asText().split("\\|")[0];
			for (JsonNode v : data.path("fleets").path(scope).path("vehicles")) {
				if (v.path("platformVehicleIdentifier").asText().equals(id)) {
					vehicles.add(v);
				}
			}
		}
		return FleetReport.compute(vehicles, from, to, SYSTEMS.contains(system) ? system : "METRIC", start, end);
	}

	private Reply export(Token t, JsonNode body) throws IOException {
		List<String> receivers = new ArrayList<>();
		for (JsonNode e : body.path("emails")) {
			if (!e.asText().trim().matches(MAIL)) {
				return error(400, 400, "bad receiver address: " + e.asText());
			}
			receivers.add(e.asText().trim());
		}
		if (receivers.isEmpty()) {
			return error(400, 400, "no receivers");
		}
		Map<String, Object> mail = new LinkedHashMap<>();
		mail.put("time", Instant.now().toString());
		mail.put("user", t.user().path("platformUserIdentifier").asText());
		mail.put("scope", t.scope());
		mail.put("receivers", receivers);
		mail.put("subject", body.path("subject").asText(null));
		mail.put("title", body.path("title").asText(null));
		mail.put("description", body.path("description").asText(null));
		mail.put("period", body.path("period").asText(null));
		String system = body.path("measurementSystem").asText();
		mail.put("measurementSystem", system);
		mail.put("report", report(t.scope(), body, system));
		synchronized (exports) {
			exports.add(mail);
			if (exportFile.getParent() != null) {
				Files.createDirectories(exportFile.getParent());
			}
			Files.writeString(exportFile, JSON.writeValueAsString(mail) + "\n", StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		return new Reply(202, Map.of("status", "queued"));
	}
}
