/*
 * Replacement for the game-guide API server (stubs/, not the real service): a small HTTP server on
 * the JDK's com.sun.net.httpserver. It answers every path the client library com.bellebex.core
 * calls (api.guide.example and games.example, reached through the JVM proxy properties, so request
 * lines carry absolute URIs and are routed on their path), computed from data.json and the request,
 * with accounts, tokens, favourites, read messages and handed-out gift codes kept in memory. It also
 * serves the .png and .apk files in files/. Paths "/img/..." and "/apk/..." in the data go out as
 * http://127.0.0.1:PORT/... with the port it is bound to.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Serves the client from one parsed data.json tree, behind a single synchronized handler, so every
 * request runs alone against the in-memory maps. handle() serves files directly and sends every
 * other path to answer(), which checks the signature and looks up the account before choosing a
 * route. Routes read the data through filter() and game(), shape games with gameOut() and cut
 * lists with page(). State changes only through login, favourites, read marks and gift codes, and
 * it lasts only while this instance runs. An account exists only after /account/login_info, which
 * creates its favourites list; the routes that need a login rely on that list being there.
 */
public class ApiServer implements HttpHandler {
	private final HttpServer server;
	/**
	 * Parsed once and never written; filter() hands out its live objects, so every route that
	 * changes one (gifts, messages, gameOut) works on a deepCopy.
	 */
	private final JsonObject data;
	/** "serviceProvider:userId" -> account id */
	private final Map<String, Long> accounts = new HashMap<>();
	/** "accountId_token" -> account id */
	private final Map<String, Long> tokens = new HashMap<>();
	/**
	 * Account id to its favourite app ids, created at first login from defaultFavorites; the
	 * routes gated on a login read it without a null check.
	 */
	private final Map<Long, List<String>> favorites = new HashMap<>();
	/** "accountId:messageId" */
	private final Set<String> readMessages = new HashSet<>();
	/**
	 * Gift id to the number of its codes handed out so far, which is also the index of the next
	 * code; it counts per gift, across all accounts.
	 */
	private final Map<String, Integer> codesGiven = new HashMap<>();

	/** A refused call: answered with status 400 and {"errorCode":code,"errorDescr":text}. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		/**
		 * Goes into the body's errorCode; the HTTP status is set in handle().
		 */
		final int code;

		Refusal(int code, String text) {
			super(text);
			this.code = code;
		}
	}

	private ApiServer(int port) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		// Port 0 lets the system choose a free port; getPort() reports the one bound. Only the
		// loopback address is bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
	}

	public static ApiServer start(int port) throws IOException {
		ApiServer apiServer = new ApiServer(port);
		apiServer.server.start();
		return apiServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		// The optional argument is the port; the printed line is the port actually bound, which is
		// how a caller finds it when 0 was given.
		ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(apiServer.getPort());
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String text;
		try {
			if (path.endsWith(".png") || path.endsWith(".apk")) {
				// Only the last path segment names the file, so "/img/a/qq.png" and "/apk/qq.png"
				// both look up files/qq.png.
				InputStream in = ApiServer.class.getResourceAsStream("files/" + path.substring(path.lastIndexOf('/') + 1));
				if (in == null) {
					throw new Refusal(404, "文件不存在");
				}
				byte[] bytes = in.readAllBytes();
				in.close();
				send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", bytes);
				return;
			}
			Map<String, String> p = params(ex);
			text = answer(path, p).toString();
		} catch (Exception e) {
			// Any other exception, such as a bad number or JSON parameter, becomes a refusal with
			// code 400. Every refusal goes out with HTTP status 400; its own code (401, 404, 410)
			// appears only in errorCode.
			Refusal r = e instanceof Refusal ? (Refusal) e : new Refusal(400, "请求有误：" + e);
			JsonObject error = new JsonObject();
			error.addProperty("errorCode", r.code);
			error.addProperty("errorDescr", r.getMessage());
			status = 400;
			text = error.toString();
		}
		String base = "\"http://127.0.0.1:" + getPort();
		text = text.replace("\"/img/", base + "/img/").replace("\"/apk/", base + "/apk/");
		send(ex, status, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** Query and form parameters, sorted by name. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new TreeMap<>();
		// With no query, getRawQuery() gives null, which becomes the text "null". That pair has no
		// '=' and is dropped, as is any pair with an empty name. When a name appears twice, the
		// form body wins over the query because it comes later.
		String raw = ex.getRequestURI().getRawQuery() + "&"
				+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	/** Checks the signature, then finds the account whose token the call carries (null for none). */
	private Long signedAccount(Map<String, String> p) throws Exception {
		// Removing sign first leaves exactly the signed parameters. The TreeMap keeps them sorted,
		// so {pageIndex=1, appId=7} is signed as "appId=7&pageIndex=1", using the decoded values.
		String sign = p.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
		// The lower-case hex digest is padded to 32 digits. A call with no sign compares against
		// null and is refused.
		if (!String.format("%032x", new BigInteger(1, digest)).equals(sign)) {
			throw new Refusal(401, "签名校验失败");
		}
		// tokens is keyed "accountId_token", so a call must send accessToken in that joined form,
		// e.g. "3_ab12…". An unknown token gives null, as if no token was sent.
		return p.containsKey("accessToken") ? tokens.get(p.get("accessToken")) : null;
	}

	private JsonElement answer(String path, Map<String, String> p) throws Exception {
		Long accountId = null;
		// The .php paths skip both the signature and the token, so they always run with a null
		// account.
		if (!path.endsWith(".php")) {
			accountId = signedAccount(p);
			if (accountId == null && (path.startsWith("/account/message") || path.startsWith("/game/favorite")
					|| path.equals("/game/gift_get"))) {
				throw new Refusal(401, "请先登录");
			}
		}
		String appId = p.get("appId");
		switch (path) {
		case "/account/login_info":
			return login(p);
		case "/account/message_list":
			return page(messages(accountId), p);
		case "/account/message_unread_count": {
			int count = 0;
			for (JsonObject m : messages(accountId)) {
				count += m.get("readed").getAsBoolean() ? 0 : 1;
			}
			JsonObject result = new JsonObject();
			result.addProperty("unreadCount", count);
			return result;
		}
		// messages() returns copies, so only readMessages keeps the mark; the copy returned to the
		// caller has readed set to true.
		case "/account/message_set_read":
			for (JsonObject m : messages(accountId)) {
				if (m.get("messageId").getAsString().equals(p.get("messageId"))) {
					readMessages.add(accountId + ":" + p.get("messageId"));
					m.addProperty("readed", true);
					return m;
				}
			}
			throw new Refusal(404, "消息不存在");
		case "/game/game_list":
			return gameOut(game(appId), "all", accountId);
		case "/game/guide_info_list":
			return guide(appId);
		case "/game/favorite_list": {
			List<JsonObject> list = new ArrayList<>();
			for (String id : favorites.get(accountId)) {
				list.add(gameOut(game(id), "all", accountId));
			}
			return page(list, p);
		}
		case "/game/favorite_add":
			// game() runs first so an unknown appId is refused with 404 before the list changes;
			// adding the same game twice leaves a single entry.
			game(appId);
			if (!favorites.get(accountId).contains(appId)) {
				favorites.get(accountId).add(appId);
			}
			return gameOut(game(appId), "all", accountId);
		case "/game/favorite_cancel":
			favorites.get(accountId).remove(appId);
			return gameOut(game(appId), "all", accountId);
		case "/game/gift_list": {
			game(appId);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject gift : filter("gifts", "appId", appId, false)) {
				gift = gift.deepCopy();
				// Removing codes keeps them out of the answer. With 5 codes and 2 given out,
				// giftRemainCount is 3.
				gift.addProperty("giftRemainCount", gift.remove("codes").getAsJsonArray().size() - given(gift));
				list.add(gift);
			}
			return page(list, p);
		}
		case "/game/gift_get": {
			List<JsonObject> gifts = filter("gifts", "giftId", p.get("giftId"), false);
			if (gifts.isEmpty()) {
				throw new Refusal(404, "礼包不存在");
			}
			JsonArray codes = gifts.get(0).getAsJsonArray("codes");
			int given = given(gifts.get(0));
			if (given >= codes.size()) {
				throw new Refusal(410, "礼包已领完");
			}
			// Codes go out in list order: with 3 codes, calls get codes 0, 1 and 2, then 410.
			codesGiven.put(p.get("giftId"), given + 1);
			JsonObject code = new JsonObject();
			code.add("giftCode", codes.get(given));
			code.addProperty("status", 1);
			return code;
		}
		case "/game/game_hot_list":
		case "/game/game_guide_hot_list": {
			// 排行：按该时段的下载量；攻略排行：有攻略的游戏按评分人数
			final String range = path.equals("/game/game_hot_list") ? p.get("range") : "all";
			if (!"all".equals(range) && !"month".equals(range) && !"daily".equals(range)) {
				throw new Refusal(400, "未知的排行时段：" + range);
			}
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : filter("games", null, null, false)) {
				if (path.equals("/game/game_hot_list") || g.has("guide")) {
					list.add(gameOut(g, range, accountId));
				}
			}
			final String key = path.equals("/game/game_hot_list") ? "downloadCount" : "scoreCount";
			// Sorts high to low; List.sort is stable, so ties keep their order in data.json.
			list.sort((a, b) -> b.get(key).getAsInt() - a.get(key).getAsInt());
			return page(list, p);
		}
		case "/game/columns":
			game(appId);
			return page(filter("columns", "appId", appId, false), p);
		case "/game/articles":
			game(appId);
			// A missing columnId gives a null value, which matches nothing, so the answer is an
			// empty list. A missing keyword in the searches does the same.
			return page(filter(filter("articles", "appId", appId, false), "columnId", p.get("columnId"), false), p);
		case "/game/video_list":
			game(appId);
			return page(filter("videos", "appId", appId, false), p);
		case "/search/game_list": {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject g : filter("games", "appName", p.get("keyword"), true)) {
				list.add(gameOut(g, "all", accountId));
			}
			return page(list, p);
		}
		case "/search/article_list":
			game(appId);
			return page(filter(filter("articles", "appId", appId, false), "title", p.get("keyword"), true), p);
		case "/ad/carousel_list":
			return data.get("pictures");
		case "/index.php":
			// c=app&a=app_game_guide，app_id 在 JSON 参数 data 里；回答攻略信息的文字
			return guide(JsonParser.parseString(p.get("data")).getAsJsonObject().get("app_id").getAsString());
		case "/api.php":
			game(appId);
			// A missing "a" becomes "null", matches no case and falls through to the 404 below.
			switch (String.valueOf(p.get("a"))) {
			case "get_item":
				return page(filter("columns", "appId", appId, false), p);
			case "get_article":
				return page(filter(filter("articles", "appId", appId, false), "columnId", p.get("catalogId"), false), p);
			case "get_search":
				return page(filter(filter("articles", "appId", appId, false), "title", p.get("keyword"), true), p);
			}
		}
		throw new Refusal(404, "接口不存在：" + path);
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject account = JsonParser.parseString(p.get("account")).getAsJsonObject();
		JsonObject user = JsonParser.parseString(p.get("user")).getAsJsonObject();
		if (!user.has("userId") || !account.has("serviceProvider")) {
			throw new Refusal(400, "登录信息不完整");
		}
		// 同一服务提供者的同一用户总是登录到同一个帐号；每次登录发一个新的 token
		String key = account.get("serviceProvider").getAsString() + ":" + user.get("userId").getAsString();
		Long id = accounts.get(key);
		if (id == null) {
			// Account ids run 1, 2, 3… in order of first login, since no account is ever removed.
			id = accounts.size() + 1L;
			accounts.put(key, id);
			List<String> list = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("defaultFavorites")) {
				list.add(e.getAsString());
			}
			favorites.put(id, list);
		}
		// Each login adds a token and earlier ones stay valid.
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(id + "_" + token, id);
		account.addProperty("accountId", id);
		account.addProperty("accessToken", token);
		return account;
	}

	private List<JsonObject> messages(Long accountId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : filter("messages", null, null, false)) {
			m = m.deepCopy();
			// Read marks are per account, so one message can be read for account 1 and unread for
			// account 2.
			if (readMessages.contains(accountId + ":" + m.get("messageId").getAsString())) {
				m.addProperty("readed", true);
			}
			list.add(m);
		}
		return list;
	}

	private JsonObject game(String appId) {
		List<JsonObject> games = filter("games", "appId", appId, false);
		if (games.isEmpty()) {
			throw new Refusal(404, "游戏不存在：" + appId);
		}
		return games.get(0);
	}

	private JsonObject guide(String appId) {
		JsonObject game = game(appId);
		if (!game.has("guide")) {
			throw new Refusal(404, "该游戏暂无攻略");
		}
		return game.getAsJsonObject("guide");
	}

	/** The game as the client sees it: the download count of the range and the account's favourite flag. */
	private JsonObject gameOut(JsonObject game, String range, Long accountId) {
		JsonObject out = game.deepCopy();
		// The downloads object, keyed by range, becomes a single downloadCount; the range must be
		// one of its keys.
		out.addProperty("downloadCount", out.remove("downloads").getAsJsonObject().get(range).getAsInt());
		out.remove("guide");
		// Without an account, every game is reported as not a favourite.
		out.addProperty("isFavorite", accountId != null && favorites.get(accountId).contains(out.get("appId").getAsString()));
		return out;
	}

	private int given(JsonObject gift) {
		Integer given = codesGiven.get(gift.get("giftId").getAsString());
		return given == null ? 0 : given;
	}

	private List<JsonObject> filter(String name, String key, String value, boolean contains) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(name)) {
			all.add(e.getAsJsonObject());
		}
		return filter(all, key, value, contains);
	}

	/** Objects whose key equals value (or contains it); all of them when key is null. */
	private static List<JsonObject> filter(List<JsonObject> list, String key, String value, boolean contains) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject o : list) {
			String v = key == null ? null : o.get(key).getAsString();
			// A null value matches nothing when a key is given. The contains test is a
			// case-sensitive substring match, so keyword "王" finds any appName containing it.
			if (key == null || value != null && (contains ? v.contains(value) : v.equals(value))) {
				result.add(o);
			}
		}
		return result;
	}

	/** Page pageIndex (from 1) of pageSize; the whole list when the call sends no paging. */
	private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
		int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : list.size();
		// With pageSize 10 and pageIndex 2, items 10 to 19 are returned. pageIndex 0 gives from
		// -10, and the loop stops before 0, so the page is empty. pageSize 0 likewise gives an
		// empty page.
		int from = p.containsKey("pageIndex") ? (Integer.parseInt(p.get("pageIndex")) - 1) * size : 0;
		JsonArray array = new JsonArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
			array.add(list.get(i));
		}
		return array;
	}
}
