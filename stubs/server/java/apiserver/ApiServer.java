// Stand-in for the app's REST backend (not available): one in-memory server for the nine API hosts, seeded from stubs/server/data.
// Keys: keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12 -keystore keystore.p12 -storepass changeit -dname CN=api.fitness.example -ext SAN=dns:api.fitness.example,dns:api.app-service.example,dns:api.sample-host.example,dns:api.appserver.example,dns:api.fitapp.example,dns:api.gym-app.example,dns:api.course-portal.example,dns:api.sample-app.example,dns:api.app.example
//       keytool -exportcert -alias api -keystore keystore.p12 -storepass changeit -rfc -file api.pem && keytool -importcert -noprompt -alias api -storetype PKCS12 -keystore truststore.p12 -storepass changeit -file api.pem
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The API server: HTTP on port 80 and HTTPS on 443 at the address of api.fitness.example (the hosts
 * file decides). Every answer is JSON computed from the in-memory state; refusals are HTTP 402 with
 * {Code, Message} (101 = not signed in), unknown paths and files 404.
 */
public class ApiServer {
	private static final String DATA = "stubs/server/data/";
	private static final char[] PASS = "changeit".toCharArray();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();
	/** 个人资料中的文字项和数字项 */
	private static final String[] TEXTS = { "Name", "DocNumber", "Tel", "Email", "QQ", "Weixin", "Address", "Company",
			"School", "GraduationTime", "Education", "CoatSize", "TrousersSize" };
	private static final String[] NUMBERS = { "Gender", "DocType", "Height", "Weight" };
	private static boolean started;
	/** 种子数据（课程已展开）加上反馈 */
	private static JsonObject db;
	private static final Map<String, JsonObject> tokens = new HashMap<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, byte[]> faces = new HashMap<>();
	private static final Map<String, List<String>> favs = new HashMap<>();
	private static final Map<String, List<JsonObject>> orders = new HashMap<>();
	/** 经明文 HTTP 收到的请求：方法、路径和查询 */
	private static final List<String> clearRequests = new ArrayList<>();
	private static int seq;

	private static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** 启动服务（每个JVM只启动一次） */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			reset();
			InetAddress host = InetAddress.getByName("api.fitness.example");
			HttpServer http = HttpServer.create(new InetSocketAddress(host, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(host, 443), 0);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(KeyStore.getInstance(new File("stubs/server/keystore.p12"), PASS), PASS);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "api-server");
				t.setDaemon(true);
				return t;
			});
			// Started from a daemon thread so that the dispatcher threads do not keep the JVM alive.
			Thread starter = new Thread(() -> {
				for (HttpServer s : List.of(http, https)) {
					s.createContext("/", ApiServer::handle);
					s.setExecutor(pool);
					s.start();
				}
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("API server did not start", e);
		}
	}

	/** 从种子文件重新载入，清空登录、验证码、订单、收藏、反馈和头像 */
	public static synchronized void reset() {
		try {
			db = GSON.fromJson(Files.readString(Path.of(DATA + "seed.json")), JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// An entry with "Copies": n stands for n courses with ids counting up and the number in the title.
		JsonArray all = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("Courses")) {
			JsonObject c = e.getAsJsonObject();
			int n = c.has("Copies") ? c.remove("Copies").getAsInt() : 1;
			for (int i = 0; i < n; i++) {
				JsonObject k = c.deepCopy();
				k.addProperty("ID", String.valueOf(c.get("ID").getAsInt() + i));
				k.addProperty("Title", String.format(str(c, "Title"), i + 1));
				all.add(k);
			}
		}
		db.add("Courses", all);
		db.add("FeedBack", new JsonArray());
		tokens.clear();
		codes.clear();
		faces.clear();
		favs.clear();
		orders.clear();
		clearRequests.clear();
		seq = 1000;
	}

	/** 最后发给这个手机号的验证码 */
	public static synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	/** 发布新的最新版本 */
	public static synchronized void setLatestVersion(String version) {
		db.getAsJsonObject("Version").addProperty("Version", version);
	}

	/** 最新版本的下载地址 */
	public static synchronized void setUpdateLink(String link) {
		db.getAsJsonObject("Version").addProperty("Link", link);
	}

	/** 经明文 HTTP 收到的请求，如 "GET /Version" */
	public static synchronized List<String> sentInClear() {
		return new ArrayList<>(clearRequests);
	}

	private static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
		int status = 200;
		Object r;
		try {
			synchronized (ApiServer.class) {
				if (!(x instanceof HttpsExchange)) {
					clearRequests.add(x.getRequestMethod() + " " + x.getRequestURI());
				}
				r = route(x, path);
			}
		} catch (Refusal e) {
			status = e.code == 404 ? 404 : 402;
			r = obj("Code", e.code, "Message", e.getMessage());
		} catch (Exception e) {
			status = 500;
			r = obj("Code", 500, "Message", String.valueOf(e));
		}
		byte[] out;
		if (r instanceof byte[]) {
			out = (byte[]) r;
			type = path.endsWith(".png") ? "image/png"
					: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
		} else {
			out = GSON.toJson(r).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.getResponseHeaders().set("Cache-Control", "no-cache");
		x.sendResponseHeaders(status, out.length);
		x.getResponseBody().write(out);
		x.close();
		System.out.println("[api] " + x.getRequestMethod() + " /" + path + " " + status);
	}

	private static Object route(HttpExchange x, String path) throws Exception {
		String[] p = path.split("/");
		String m = x.getRequestMethod(), id = p[p.length - 1];
		JsonObject q = query(x), b = body(x), u;
		switch (m + " " + p[0]) {
		case "GET img":
		case "GET update":
		case "GET face":
			Path f = Path.of(DATA + path);
			return found(p[0].equals("face") ? faces.get(path) : Files.isRegularFile(f) ? Files.readAllBytes(f) : null,
					404, "文件不存在");
		case "GET City":
			return db.get("Cities");
		case "GET Helps":
		case "GET Activity":
			return found(db.getAsJsonObject(p[0].equals("Helps") ? "Helps" : "Activities").get(id), 113, "内容不存在");
		case "GET Business":
			return found(find("Businesses", id), 113, "机构不存在");
		case "GET Ad":
			String at = p[1].equals("Whole") ? "" : city(x);
			return filter("Ads", a -> str(a, "Place").equals(id)
					&& (at == null ? !str(a, "City").isEmpty() : str(a, "City").equals(at)));
		case "GET Course":
			if (p.length > 1 && !id.equals("Recommend")) {
				JsonObject c = found(find("Courses", id), 107, "课程不存在");
				JsonObject d = c.deepCopy();
				d.add("Business", find("Businesses", str(c, "BusinessID")));
				d.addProperty("IsCollection", who(x) != null && favs(who(x)).contains(id));
				return d;
			}
			String city = city(x), group = str(q, "groupID");
			return page(filter("Courses", k -> (city == null || str(k, "City").equals(city))
					&& (group.isEmpty() || str(k, "Group").equals(group))
					&& (p.length == 1 || k.has("Recommend") && k.get("Recommend").getAsBoolean()))
					.stream().map(ApiServer::brief).toList(), q);
		case "GET Version":
			return db.get("Version");
		case "GET User":
			if (q.has("password")) {
				u = found(user(str(q, "mobile")), 103, "用户不存在");
				if (!str(u, "Password").equals(str(q, "password"))) {
					throw new Refusal(104, "密码错误");
				}
				return login(u);
			}
			if (q.has("mobile")) {
				need(q, "mobile");
				if (user(str(q, "mobile")) != null) {
					throw new Refusal(105, "该手机号已注册");
				}
				return sms(str(q, "mobile"));
			}
			if (q.has("userName")) {
				found(user(str(q, "userName")), 103, "用户不存在");
				return sms(str(q, "userName"));
			}
			return profile(me(x));
		case "POST User":
			need(b, "Code", "Mobile", "Password");
			if (user(str(b, "Mobile")) != null) {
				throw new Refusal(105, "该手机号已注册");
			}
			checkCode(b);
			u = obj("ID", String.valueOf(++seq), "Mobile", str(b, "Mobile"), "Password", str(b, "Password"), "Nick",
					str(b, "Mobile"), "Face", "", "Partners", new JsonArray());
			db.getAsJsonArray("Users").add(u);
			return login(u);
		case "PUT User":
			if (p.length == 1) {
				u = me(x);
				need(b, "Name", "DocNumber", "Tel", "Address");
				copy(b, u, TEXTS);
				copy(b, u, NUMBERS);
				if (str(u, "GraduationTime").matches("\\d{4}-\\d{2}-\\d{2}")) {
					u.addProperty("GraduationTime", str(u, "GraduationTime") + "T00:00:00");
				}
			} else if (id.equals("Reset")) {
				need(b, "Code", "Mobile", "Password");
				u = found(user(str(b, "Mobile")), 103, "用户不存在");
				checkCode(b);
				u.addProperty("Password", str(b, "Password"));
			} else if (id.equals("ChangePassword")) {
				u = me(x);
				need(b, "OldPassword", "Password");
				if (!str(u, "Password").equals(str(b, "OldPassword"))) {
					throw new Refusal(111, "原密码错误");
				}
				u.addProperty("Password", str(b, "Password"));
			} else {
				u = me(x);
				need(b, "Face");
				String face = "face/" + str(u, "ID") + "-" + (++seq) + ".jpg";
				faces.put(face, Base64.getMimeDecoder().decode(str(b, "Face")));
				u.addProperty("Face", face);
				return obj("Nick", u.get("Nick"), "Face", face);
			}
			return "OK";
		case "GET Partner":
			u = me(x);
			if (p.length > 1) {
				return partner(u, id);
			}
			List<JsonElement> l = new ArrayList<>(page(u.getAsJsonArray("Partners").asList(), q));
			if (str(q, "pageIndex").matches("1?")) {
				l.add(0, own(u));
			}
			return l;
		case "POST Partner":
		case "PUT Partner":
			u = me(x);
			need(b, "Name", "Mobile", "DocNumber");
			if (m.equals("POST")) {
				u.getAsJsonArray("Partners").add(copy(b, obj("ID", "p" + (++seq)), "Name", "Mobile", "DocNumber",
						"DocType", "Gender"));
			} else {
				copy(b, found(find(u.getAsJsonArray("Partners"), str(b, "ID")), 109, "小伙伴不存在"), "Name", "Mobile",
						"DocNumber", "DocType", "Gender");
			}
			return "OK";
		case "DELETE Partner":
			u = me(x);
			u.getAsJsonArray("Partners").remove(found(find(u.getAsJsonArray("Partners"), id), 109, "小伙伴不存在"));
			return "OK";
		case "GET Collection":
			return page(favs(me(x)).stream().map(i -> brief(find("Courses", i))).toList(), q);
		case "POST Collection":
		case "DELETE Collection":
			List<String> fav = favs(me(x));
			found(find("Courses", id), 107, "课程不存在");
			fav.remove(id);
			if (m.equals("POST")) {
				fav.add(0, id);
			}
			return "OK";
		case "POST Order":
			if (id.equals("Notify")) {
				// 支付宝的异步通知：没有登录令牌，按订单号找订单
				String no = str(q, "out_trade_no");
				pending(found(orders.values().stream().flatMap(List::stream).filter(k -> str(k, "OrderNo").equals(no))
						.findFirst().orElse(null), 108, "订单不存在")).addProperty("Status", 1);
				return "success";
			}
			u = me(x);
			JsonObject c = found(find("Courses", str(b, "CourseID")), 107, "课程不存在");
			JsonArray ps = new JsonArray();
			if (b.has("PartnerID")) {
				for (JsonElement e : b.getAsJsonArray("PartnerID")) {
					ps.add(partner(u, e.getAsString()).deepCopy());
				}
			}
			if (ps.isEmpty()) {
				throw new Refusal(112, "请选择小伙伴");
			}
			JsonObject o = obj("ID", String.valueOf(++seq), "OrderNo", "FC" + now("yyyyMMddHHmmss") + seq, "Status", 0,
					"Number", ps.size(), "Mode", b.get("Mode"), "Total", c.get("Price").getAsDouble() * ps.size(),
					"Intime", now("yyyy-MM-dd'T'HH:mm:ss"), "Contact", str(u, "Name"), "Mobile", tel(u), "Address",
					str(u, "Address"), "Course", brief(c), "Partners", ps, "Invoice", b.get("Invoice"), "Heading",
					b.get("Heading"));
			orders(u).add(0, o);
			return o;
		case "GET Order":
			u = me(x);
			if (p.length > 1) {
				return order(u, "ID", id);
			}
			return page(orders(u).stream().map(k -> copy(k, obj("Commodity", k.getAsJsonObject("Course").get("Title"),
					"Face", k.getAsJsonObject("Course").get("Face")), "ID", "OrderNo", "Intime", "Total", "Number",
					"Status")).toList(), q);
		case "DELETE Order":
			pending(order(me(x), "ID", id)).addProperty("Status", 3);
			return "OK";
		case "PUT Order":
			u = me(x);
			if (p[1].equals("Success")) {
				pending(order(u, "OrderNo", id)).addProperty("Status", 1);
				return "OK";
			}
			return pay(pending(order(u, "ID", str(b, "OrderID"))), str(b, "Mode").equals("1"));
		case "POST FeedBack":
			need(b, "Content");
			db.getAsJsonArray("FeedBack").add(b);
			return "OK";
		default:
			throw new Refusal(404, "接口不存在");
		}
	}

	/** 支付参数：微信（Mode 1）或支付宝订单串 */
	private static JsonObject pay(JsonObject o, boolean weixin) throws Exception {
		JsonObject cfg = db.getAsJsonObject("Pay"), c = o.getAsJsonObject("Course");
		if (weixin) {
			JsonObject w = obj("Appid", cfg.get("Appid"), "Partnerid", cfg.get("Partnerid"), "Prepayid",
					"wx" + now("yyyyMMddHHmmss") + hex(8), "Noncestr", hex(16), "Timestamp",
					String.valueOf(System.currentTimeMillis() / 1000), "Pack", "Sign=WXPay");
			w.addProperty("Sign", md5(String.format("appid=%s&noncestr=%s&package=%s&partnerid=%s&prepayid=%s&timestamp=%s&key=%s",
					str(w, "Appid"), str(w, "Noncestr"), str(w, "Pack"), str(w, "Partnerid"), str(w, "Prepayid"),
					str(w, "Timestamp"), str(cfg, "Key"))).toUpperCase());
			return w;
		}
		String s = String.format(Locale.ROOT, "partner=\"%s\"&seller_id=\"%s\"&out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\""
				+ "&total_fee=\"%.2f\"&notify_url=\"%s\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"", str(cfg, "AlipayPartner"), str(cfg, "Seller"),
				str(o, "OrderNo"), str(c, "Title"), str(c, "Title"), o.get("Total").getAsDouble(), str(cfg, "Notify"));
		return obj("PlayInfo", s + "&sign=\"" + md5(s + str(cfg, "Key")) + "\"&sign_type=\"MD5\"");
	}

	private static JsonObject query(HttpExchange x) {
		JsonObject q = new JsonObject();
		String raw = x.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.addProperty(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
			}
		}
		return q;
	}

	private static JsonObject body(HttpExchange x) throws IOException {
		JsonObject b = GSON.fromJson(new String(x.getRequestBody().readAllBytes(), UTF_8), JsonObject.class);
		return b == null ? new JsonObject() : b;
	}

	/** CityId 请求头对应的城市，未知或为空时不按城市筛选 */
	private static String city(HttpExchange x) {
		String id = x.getRequestHeaders().getFirst("CityId");
		return find("Cities", id) != null ? id : null;
	}

	/** 当前登录的用户，没有时为null */
	private static JsonObject who(HttpExchange x) {
		String a = x.getRequestHeaders().getFirst("Authorization");
		return a == null || !a.startsWith("Token ") ? null : tokens.get(a.substring(6));
	}

	private static JsonObject me(HttpExchange x) {
		return found(who(x), 101, "请先登录");
	}

	private static JsonObject user(String mobile) {
		return filter("Users", u -> str(u, "Mobile").equals(mobile)).stream().findFirst().orElse(null);
	}

	private static JsonObject login(JsonObject u) {
		String token = hex(16);
		tokens.put(token, u);
		return obj("Token", token, "Nick", u.get("Nick"), "Face", u.get("Face"));
	}

	private static String sms(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[SMS] to " + mobile + ": " + code);
		return "OK";
	}

	private static void checkCode(JsonObject b) {
		if (!str(b, "Code").equals(codes.get(str(b, "Mobile")))) {
			throw new Refusal(106, "验证码错误或已失效");
		}
		codes.remove(str(b, "Mobile"));
	}

	private static JsonObject profile(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("Password");
		o.remove("Partners");
		for (String k : TEXTS) {
			if (!o.has(k)) {
				o.addProperty(k, "");
			}
		}
		return o;
	}

	private static String tel(JsonObject u) {
		return str(u, "Tel").isEmpty() ? str(u, "Mobile") : str(u, "Tel");
	}

	/** 用户自己作为学员的条目 */
	private static JsonObject own(JsonObject u) {
		return copy(profile(u), obj("ID", "own-" + str(u, "ID"), "Own", true, "Mobile", tel(u)), "Name", "DocNumber",
				"DocType", "Gender");
	}

	private static JsonObject partner(JsonObject u, String id) {
		return id.equals("own-" + str(u, "ID")) ? own(u)
				: found(find(u.getAsJsonArray("Partners"), id), 109, "小伙伴不存在");
	}

	private static List<String> favs(JsonObject u) {
		return favs.computeIfAbsent(str(u, "ID"), k -> new ArrayList<>());
	}

	private static List<JsonObject> orders(JsonObject u) {
		return orders.computeIfAbsent(str(u, "ID"), k -> new ArrayList<>());
	}

	private static JsonObject order(JsonObject u, String key, String value) {
		return found(orders(u).stream().filter(o -> str(o, key).equals(value)).findFirst().orElse(null), 108, "订单不存在");
	}

	private static JsonObject pending(JsonObject o) {
		if (o.get("Status").getAsInt() != 0) {
			throw new Refusal(110, "订单不是待支付状态");
		}
		return o;
	}

	/** 列表中的课程（FitnessCourseBean），Business为机构名称 */
	private static JsonObject brief(JsonObject c) {
		return copy(c, obj("Business", str(find("Businesses", str(c, "BusinessID")), "Name")), "ID", "Title", "Face",
				"Price", "Discount", "TrainTime", "Address", "Join", "Area");
	}

	/** 按pageSize/pageIndex（从1开始）分页，没有pageSize时返回全部 */
	private static <T> List<T> page(List<T> l, JsonObject q) {
		if (!q.has("pageSize")) {
			return l;
		}
		int size = q.get("pageSize").getAsInt(), index = q.has("pageIndex") ? q.get("pageIndex").getAsInt() : 1;
		int from = Math.min(l.size(), (index - 1) * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	private static List<JsonObject> filter(String list, Predicate<JsonObject> test) {
		return db.getAsJsonArray(list).asList().stream().map(JsonElement::getAsJsonObject).filter(test).toList();
	}

	private static JsonObject find(String list, String id) {
		return find(db.getAsJsonArray(list), id);
	}

	private static JsonObject find(JsonArray a, String id) {
		for (JsonElement e : a) {
			if (str(e.getAsJsonObject(), "ID").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static <T> T found(T v, int code, String message) {
		if (v == null) {
			throw new Refusal(code, message);
		}
		return v;
	}

	private static void need(JsonObject b, String... keys) {
		for (String k : keys) {
			if (str(b, k).isBlank()) {
				throw new Refusal(102, "请填写完整信息");
			}
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			if (from.has(k)) {
				to.add(k, from.get(k));
			}
		}
		return to;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String md5(String s) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
	}
}
