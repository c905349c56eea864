package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server, which cannot be had: users, photos, ads, files and the lottery
 * and phone-event switches live in memory, loaded from seed.json beside this file, and each call
 * is answered from them as {"error": …, "resut": …}. Start it by hand with the port as argument.
 */
public class StubServer {
	private static final int ONLINE_PAGE = 5;

	public final String base;
	public final List<JsonObject> users = new ArrayList<>();
	public final List<JsonObject> photos = new ArrayList<>();
	public final List<JsonObject> ads = new ArrayList<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public boolean lottery, phoneEvent;
	private final HttpServer http;
	private int uploads;

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		JsonObject seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
		lottery = seed.get("lottery").getAsBoolean();
		phoneEvent = seed.get("phoneEvent").getAsBoolean();
		seed.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
		seed.getAsJsonArray("photos").forEach(p -> photos.add(p.getAsJsonObject()));
		seed.getAsJsonArray("ads").forEach(a -> ads.add(a.getAsJsonObject()));
		seed.getAsJsonObject("files").entrySet().forEach(f -> files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("serving at " + new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base);
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (path.startsWith("file/")) {
			byte[] file = files.get(path.substring(5));
			send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
			return;
		}
		if (path.equals("lottery")) {
			JsonObject user = find(users, u -> u.get("uid").getAsString().equals(query.get("uid")));
			send(exchange, 200, ("<html><body>" + (user == null ? "" : user.get("nick").getAsString()) + " 抽奖</body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonElement req = body.length == 0 || path.startsWith("user/face") || path.startsWith("user/photo") ? JsonNull.INSTANCE
				: JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
		JsonElement resut = JsonNull.INSTANCE;
		boolean error = false;
		switch (path) {
			case "user/phoneEvent":
				error = !phoneEvent;
				break;
			case "user/login": {
				JsonObject in = req.getAsJsonObject();
				JsonObject user = find(users, u -> u.get("account").equals(in.get("account")));
				error = user == null || !user.get("password").equals(in.get("password"));
				if (!error) {
					user.addProperty("lastLogin", System.currentTimeMillis());
					resut = user;
				}
				break;
			}
			case "user/search": {
				JsonObject in = req.getAsJsonObject();
				int page = Integer.parseInt(query.get("page")), size = Integer.parseInt(query.get("size"));
				List<JsonObject> hits = new ArrayList<>();
				for (JsonObject u : users) {
					if (u.get("sex").getAsInt() == in.get("sex").getAsInt() && matches(in, "locate", u, "province") && matches(in, "city", u, "city")) {
						hits.add(u);
					}
				}
				List<JsonObject> onPage = hits.subList(Math.min(page * size, hits.size()), Math.min(page * size + size, hits.size()));
				resut = onPage.isEmpty() ? JsonNull.INSTANCE : new Gson().toJsonTree(onPage);
				break;
			}
			case "user/online": {
				long ctime = Long.parseLong(query.get("ctime"));
				JsonArray page = new JsonArray();
				users.stream().filter(u -> ctime == 0 || u.get("lastLogin").getAsLong() < ctime)
						.sorted(Comparator.comparingLong((JsonObject u) -> u.get("lastLogin").getAsLong()).reversed())
						.limit(ONLINE_PAGE).forEach(page::add);
				resut = page;
				break;
			}
			case "user/face":
			case "user/photo": {
				JsonObject user = find(users, u -> u.get("uid").getAsString().equals(query.get("uid")));
				error = user == null || body.length == 0;
				if (!error) {
					String name = "u" + query.get("uid") + "_" + ++uploads + ".jpg";
					files.put(name, body);
					resut = new JsonPrimitive(base + "file/" + name);
					if (path.equals("user/face")) {
						user.add("face", resut);
					} else {
						JsonObject photo = new JsonObject();
						photo.addProperty("uid", user.get("uid").getAsInt());
						photo.add("photo", resut);
						photo.addProperty("ctime", System.currentTimeMillis());
						photos.add(photo);
					}
				}
				break;
			}
			case "user/deletePhoto": {
				JsonObject in = req.getAsJsonObject();
				error = !photos.removeIf(p -> p.get("uid").equals(in.get("uid")) && p.get("photo").equals(in.get("photo")));
				break;
			}
			case "ad/lottery":
				resut = new JsonPrimitive(lottery);
				break;
			case "ad/list":
				resut = new Gson().toJsonTree(ads);
				break;
			case "ad/export":
				for (JsonElement shown : req.getAsJsonArray()) {
					JsonObject ad = find(ads, a -> a.get("id").equals(shown.getAsJsonObject().get("id")));
					error |= ad == null;
					if (ad != null) {
						ad.addProperty("exposure", ad.has("exposure") ? ad.get("exposure").getAsInt() + 1 : 1);
					}
				}
				break;
			default:
				send(exchange, 404, new byte[0]);
				return;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("error", error);
		answer.add("resut", resut);
		send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A search field of 0 matches any value
	 */
	private static boolean matches(JsonObject search, String field, JsonObject user, String userField) {
		int wanted = search.has(field) ? search.get(field).getAsInt() : 0;
		return wanted == 0 || user.get(userField).getAsInt() == wanted;
	}

	private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> test) {
		return list.stream().filter(test).findFirst().orElse(null);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
