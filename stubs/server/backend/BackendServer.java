/*
 * Stand-in for the app's backend, which cannot be reached here: a small HTTP/JSON server on
 * 127.0.0.1 that answers the app's paths (the app reaches it as its HTTP proxy) from data.json
 * and its in-memory state: users, routes and price calendars, hotels, orders, bookmarks, coupons.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final HttpServer server;
	private final Random random = new Random();
	private JSONObject data;
	private Set<String> images;
	private final Map<String, String> received = new HashMap<>();
	private final Map<String, String> sent = new HashMap<>();
	private List<JSONObject> routes, hotels, users, orders, coupons, bookmarks, feedback, customs;
	private int seq;

	private BackendServer(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port (see getPort). */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The raw query (URL part, not a form body) of the last request on a path: lets a test see what the app sent. */
	public synchronized String lastQuery(String path) {
		return received.get(path);
	}

	public void stop() {
		server.stop(0);
	}

	/** The last verification code sent (by SMS or mail, which this stands in for) to a phone number or mail address, or null. */
	public synchronized String sentCode(String to) {
		return sent.get(to);
	}

	/** The loaded data (a test may change it until the next reset). */
	public synchronized JSONObject data() {
		return data;
	}

	/** The feedback filed so far, each with the query it came with. */
	public synchronized List<JSONObject> feedback() {
		return feedback;
	}

	/** The orders made so far, seed orders first. */
	public synchronized List<JSONObject> orders() {
		return orders;
	}

	/** The custom-trip requests filed so far. */
	public synchronized List<JSONObject> customs() {
		return customs;
	}

	/** Reloads data.json and drops every change made since. */
	public synchronized void reset() {
		try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			data = new JSONObject(text);
			images = new HashSet<>();
			Matcher m = Pattern.compile("img/[\\w.-]+\\.png").matcher(text);
			while (m.find()) images.add(m.group());
			routes = list(data.getJSONArray("routes"));
			hotels = list(data.getJSONArray("hotels"));
			users = list(data.getJSONArray("users"));
			coupons = list(data.getJSONArray("coupons"));
			bookmarks = list(data.getJSONArray("bookmarks"));
			orders = new ArrayList<>();
			feedback = new ArrayList<>();
			customs = new ArrayList<>();
			sent.clear();
			seq = 1000;
			LocalDate today = LocalDate.now();
			for (JSONObject b : bookmarks) b.put("createdTimeStr", today.plusDays(b.getInt("day")).atTime(9, 0).format(TIME));
			for (JSONObject s : list(data.getJSONArray("orders"))) {
				Map<String, String> p = new HashMap<>();
				for (String k : s.keySet()) p.put(k, s.getString(k));
				LocalDate start = today.plusDays(s.getInt("day"));
				JSONObject rt = find(routes, "id", s.optString("routeId"));
				while (rt != null && start.toEpochDay() % rt.getInt("step") != 0) start = start.plusDays(1);
				p.put("startDate", start.toString());
				p.put("startTime", start.toString());
				p.put("endTime", start.plusDays(s.optInt("nights", 1)).toString());
				JSONObject o = makeOrder(p, false);
				o.put("status", s.getString("status"));
				LocalDate created = start.isBefore(today) ? start.minusDays(7) : today.minusDays(1);
				o.put("createdTimeStr", created.atTime(10, 0).format(TIME));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("data.json", e);
		}
	}

	public static void main(String[] args) {
		BackendServer s = start(Integer.parseInt(args[0]));
		System.err.println("backend on 127.0.0.1:" + s.getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
		Object body;
		try {
			synchronized (this) {
				received.put(path, ex.getRequestURI().getRawQuery());
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
				body = answer(path, q);
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			body = e;
		}
		int code = body == null ? 404 : body instanceof Exception ? 500 : 200;
		String type = body instanceof byte[] ? "image/png" : body instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
		byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(code == 200 ? body : code).getBytes(StandardCharsets.UTF_8);
		System.err.println(ex.getRequestMethod() + " /" + path + " " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private Object answer(String path, Map<String, String> q) throws JSONException {
		JSONObject r = new JSONObject();
		JSONObject user = find(users, "id", p(q, "userId"));
		switch (path) {
		case "homePageAd.html":
			return data.getJSONObject("ad");
		case "index.html": {
			JSONArray home = new JSONArray(), special = new JSONArray();
			for (JSONObject rt : routes) {
				if (!rt.getString("recommendId").isEmpty()) home.put(routeJson(rt));
				if (rt.getBoolean("special")) special.put(routeJson(rt));
			}
			return r.put("routeList", home).put("routeSpecialList", special)
					.put("bannerList", data.getJSONArray("banners")).put("typeList", data.getJSONArray("types"));
		}
		case "type.html": {
			JSONArray list = new JSONArray();
			String termini = p(q, "termini");
			for (JSONObject rt : routes) {
				if (!p(q, "typeId").isEmpty() && !has(rt.getJSONArray("typeIds"), p(q, "typeId"))) continue;
				if (!p(q, "recommendId").isEmpty() && !p(q, "recommendId").equals(rt.getString("recommendId"))) continue;
				if (!termini.isEmpty() && !rt.getString("name").contains(termini) && !rt.getString("termini").contains(termini)) continue;
				list.put(routeJson(rt));
			}
			return r.put("routeList", list).put("typeList", data.getJSONArray("types")).put("bannerList", data.getJSONArray("banners"));
		}
		case "custom/mine.html":
			return r.put("typeList", data.getJSONArray("types"));
		case "custom/post.html":
			if (p(q, "termini").isEmpty() || p(q, "name").isEmpty() || !p(q, "phone").matches("1\\d{10}")) return r.put("status", "fail");
			customs.add(new JSONObject(q));
			return r.put("status", "success");
		case "route/detail.html": {
			JSONObject rt = find(routes, "id", p(q, "routeId"));
			if (rt == null) return r.put("status", "fail");
			JSONArray rel = new JSONArray();
			for (JSONObject o : routes)
				if (o != rt && has(o.getJSONArray("typeIds"), rt.getJSONArray("typeIds").getString(0))) rel.put(routeJson(o));
			int sold = 0;
			for (JSONObject o : orders) if (o.getString("routeId").equals(rt.getString("id")) && o.getString("status").equals("2")) sold++;
			return r.put("route", routeJson(rt)).put("relativeRouteList", rel).put("soldNum", String.valueOf(sold))
					.put("bookMark", bookmark(p(q, "userId"), "2", rt.getString("id")) != null);
		}
		case "route/detailInfo.html": {
			JSONObject rt = find(routes, "id", p(q, "routeId"));
			return rt == null ? null : detailInfo(rt, p(q, "type"));
		}
		case "route/getPriceDailyListAll.json":
		case "route/getPriceDailyList.json": {
			JSONObject rt = find(routes, "id", p(q, "routeId")), pkg = rt == null ? null : pkg(rt, p(q, "priceTypeId"));
			if (pkg == null) return r.put("status", "fail");
			JSONArray days = new JSONArray();
			boolean all = path.endsWith("All.json");
			for (JSONObject d : calendar(rt, pkg)) {
				LocalDate date = LocalDate.parse(d.getString("dateStr"));
				if (all) days.put(new JSONObject().put("dateStr", date.toString()).put("price", d.getString("adultPrice"))
						.put("amount", d.getInt("remain") > 0 ? String.valueOf(d.getInt("remain")) : "-1"));
				else days.put(new JSONObject().put("date", String.valueOf(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
						.put("adultRemain", String.valueOf(d.getInt("remain"))).put("adultPrice", d.getString("adultPrice"))
						.put("childPrice", d.getString("childPrice")).put("roomPrice", d.getString("roomPrice")));
			}
			JSONArray types = new JSONArray();
			for (JSONObject t : list(rt.getJSONArray("packages")))
				types.put(new JSONObject().put("id", t.getString("id")).put("routeId", rt.getString("id")).put("name", t.getString("name")));
			return r.put("priceDailies", days).put("onSalePriceTypeList", types).put("priceType", pkg.getString("name"));
		}
		case "hotel/hotelSelectCity.html": {
			StringBuilder caps = new StringBuilder();
			for (JSONObject c : list(data.getJSONArray("cities")))
				if (caps.indexOf(c.getString("first")) < 0) caps.append(c.getString("first"));
			char[] sorted = caps.toString().toCharArray();
			Arrays.sort(sorted);
			return r.put("cityList", data.getJSONArray("cities")).put("capitalString", new String(sorted));
		}
		case "hotel/list.html": {
			JSONArray list = new JSONArray();
			int low = num(p(q, "hotellowPrice"), -1), high = num(p(q, "hotelhighPrice"), -1);
			String level = p(q, "hotelLevel"), words = p(q, "keyWords");
			for (JSONObject h : hotels) {
				JSONObject j = hotelJson(h);
				int price = j.getInt("lowestPrice");
				if (!h.getString("cityId").equals(p(q, "cityId")) || !level.isEmpty() && !level.contains(h.getString("levelId"))
						|| low >= 0 && price < low || high > 0 && price > high
						|| !words.isEmpty() && !h.getString("name").contains(words) && !h.getString("address").contains(words)) continue;
				list.put(j);
			}
			return r.put("hotelList", list);
		}
		case "hotel/info.html": {
			JSONObject h = find(hotels, "id", p(q, "id"));
			if (h == null) return r.put("status", "fail");
			JSONArray rooms = new JSONArray();
			for (JSONObject room : list(h.getJSONArray("rooms"))) rooms.put(strings(room));
			return r.put("hotel", hotelJson(h)).put("imageList", h.getJSONArray("images")).put("rooms", rooms);
		}
		case "pay/makeOrderPage.html": {
			JSONArray nights = nights(p(q, "roomId"), p(q, "startTime"), p(q, "endTime"));
			return nights == null ? r.put("status", "fail") : r.put("status", "success").put("priceList", nights);
		}
		case "pay/makeOrder.html": {
			JSONObject o = user == null ? null : makeOrder(q, true);
			return o == null ? r.put("status", "fail") : r.put("orderNo", o.getString("orderNo")).put("status", o.getString("status"));
		}
		case "pay/weixin/notifyUrl.html": {
			JSONObject o = find(orders, "orderNo", p(q, "orderNo"));
			if (o == null || !o.getString("status").equals("1")) return r.put("status", "fail");
			o.put("status", "2");
			return r.put("status", "success");
		}
		case "member/updateOrders.html": {
			JSONObject o = find(orders, "orderNo", p(q, "orderNo"));
			if (o == null || !o.getString("status").equals("1")) return r.put("status", "fail");
			o.put("status", "4");
			return r.put("status", "ok");
		}
		case "member/orderList.html":
		case "member/hotel_orders.html": {
			JSONArray list = new JSONArray();
			String type = path.contains("hotel") ? "1" : "2";
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.get(i);
				if (user != null && o.getString("userId").equals(p(q, "userId")) && o.getString("type").equals(type) && inTab(o, p(q, "status")))
					list.put(orderJson(o));
			}
			return r.put("orderList", list);
		}
		case "member/getOrderDetail.html": {
			JSONObject o = find(orders, "orderNo", p(q, "orderNo"));
			if (o == null) return r.put("status", "fail");
			JSONObject j = orderJson(o);
			j.remove(o.getString("type").equals("1") ? "startTimeStr" : "inTimeStr"); // a hotel order has no start time, a route order no check-in
			return r.put("order", j).put("route", j.get("route")).put("hotel", j.get("hotel"));
		}
		case "member/myIndex.html": {
			int all = 0, noPay = 0, pay = 0;
			for (JSONObject o : orders) {
				if (user == null || !o.getString("userId").equals(p(q, "userId"))) continue;
				all++;
				if (inTab(o, "1")) noPay++;
				if (inTab(o, "2")) pay++;
			}
			return r.put("orderNumberAll", String.valueOf(all)).put("orderNumberNoPay", String.valueOf(noPay)).put("orderNumberPay", String.valueOf(pay));
		}
		case "member/addBookmark.html":
		case "member/cancelBookmark.html": {
			String type = p(q, "type"), id = p(q, "id");
			JSONObject b = bookmark(p(q, "userId"), type, id);
			boolean add = path.contains("add");
			if (user == null || item(type, id) == null || (b != null) == add) return r.put("status", "fail");
			if (add) bookmarks.add(new JSONObject().put("userId", p(q, "userId")).put("type", type).put("id", id)
					.put("createdTimeStr", LocalDateTime.now().format(TIME)));
			else bookmarks.remove(b);
			return r.put("status", "success");
		}
		case "member/bookmark_list.html": {
			JSONArray list = new JSONArray();
			for (int i = bookmarks.size() - 1; i >= 0; i--) {
				JSONObject b = bookmarks.get(i), it = item(b.getString("type"), b.getString("id"));
				if (!b.getString("userId").equals(p(q, "userId")) || !b.getString("type").equals(p(q, "type")) || it == null) continue;
				list.put(new JSONObject().put("focusId", b.getString("id")).put("focusName", it.getString("name")).put("focusImage", it.getString("url"))
						.put("createdTimeStr", b.getString("createdTimeStr"))
						.put("price", it.has("goutripPrice") ? it.getString("goutripPrice") : it.getString("lowestPrice")));
			}
			return r.put("bookMarkList", list);
		}
		case "member/couponList.html":
		case "coupon/routeCouponList.html": {
			JSONArray list = new JSONArray();
			int usable = 0;
			long now = System.currentTimeMillis();
			for (JSONObject c : coupons) {
				if (!c.getString("userId").equals(p(q, "userId")) || c.optBoolean("used")) continue;
				JSONObject j = couponJson(c);
				boolean valid = j.getLong("startTime") <= now && now <= j.getLong("endTime");
				if (path.startsWith("coupon") && (!valid || !c.getString("backMoney").equals(p(q, "backMoney")))) continue;
				if (valid) usable++;
				list.put(j);
			}
			return list.length() == 0 ? r : r.put("couponList", list).put("usableRow", String.valueOf(usable));
		}
		case "member/registerCode.html":
		case "member/findPwdCode.html": {
			String name = p(q, "userName");
			boolean exists = find(users, "userName", name) != null || find(users, "mobileNumber", name) != null;
			boolean ok = name.matches("1\\d{10}") && exists == path.contains("find");
			return code(r, ok, exists, name);
		}
		case "member/mailGetCode.html": {
			String mail = p(q, "mailAddress");
			boolean exists = find(users, "mail", mail) != null;
			return code(r, mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && !exists, exists, mail);
		}
		case "member/save.html": {
			String name = p(q, "userName");
			if (!name.matches("1\\d{10}") || p(q, "passwd").isEmpty() || find(users, "userName", name) != null || find(users, "mobileNumber", name) != null
					|| !p(q, "code").equals(sent.get(name)))
				return r.put("status", "fail");
			return r.put("status", "success").put("member", newUser(name, name, p(q, "passwd"), name));
		}
		case "member/logined.html": {
			JSONObject u = find(users, "userName", p(q, "userName"));
			if (u == null) u = find(users, "mobileNumber", p(q, "userName"));
			return u == null || p(q, "passwd").isEmpty() || !u.getString("passwd").equals(p(q, "passwd")) ? r.put("status", "fail")
					: r.put("status", "success").put("member", u);
		}
		case "member/updatePwdByUserName.html": {
			JSONObject u = find(users, "mobileNumber", p(q, "mobileNumber"));
			// the code sent to that number (retrieve password), or the current password (change password)
			if (u == null || p(q, "passwd").isEmpty() || !p(q, "code").equals(sent.get(p(q, "mobileNumber")))
					&& (p(q, "oldPasswd").isEmpty() || !p(q, "oldPasswd").equals(u.getString("passwd"))))
				return r.put("status", "fail");
			return r.put("status", "success").put("member", u.put("passwd", p(q, "passwd")));
		}
		case "member/personalInfo.html":
			return user == null ? r.put("status", "fail") : r.put("status", "success").put("member", user);
		case "memeber/update_info.html": {
			String male = p(q, "male"), mail = p(q, "mail");
			JSONObject other = find(users, "mail", mail);
			if (user == null || !male.isEmpty() && !male.matches("[男女]") || !mail.isEmpty() && (!mail.contains("@") || other != null && other != user
					|| !p(q, "code").equals(sent.get(mail))))
				return r.put("status", "fail");
			for (String k : new String[] {"nickname", "realName", "mail", "male"})
				if (!p(q, k).isEmpty()) user.put(k, p(q, k));
			return r.put("status", "success").put("member", user);
		}
		case "autoLogin/collbackUrl.html": {
			String uid = p(q, "uid"), platform = p(q, "loginName");
			if (uid.isEmpty() || !platform.matches("qq|weixin|weibo")) return r.put("status", "fail");
			JSONObject u = find(users, "userName", platform + "_" + uid);
			return r.put("status", "success").put("member", u != null ? u : newUser(platform + "_" + uid, "", "", platform + "用户"));
		}
		case "index/yijian_email.html":
			if (p(q, "yijian").isEmpty()) return r.put("status", "fail");
			feedback.add(new JSONObject(q));
			return r.put("status", "success");
		default:
			return path.startsWith("img/") && images.contains(path) ? png(path) : null;
		}
	}

	/** A route as the app reads it (RouteList), with prices and the next departure from its calendar. */
	private JSONObject routeJson(JSONObject rt) throws JSONException {
		JSONObject j = strings(rt);
		int lowest = Integer.MAX_VALUE;
		for (JSONObject pk : list(rt.getJSONArray("packages"))) lowest = Math.min(lowest, pk.getInt("adultPrice"));
		j.put("goutripPrice", String.valueOf(lowest)).put("lowestPrice", String.valueOf(lowest));
		j.put("app_date_view", "").put("app_amount_view", "").put("app_price_view", "");
		for (JSONObject d : calendar(rt, pkg(rt, ""))) {
			if (d.getInt("remain") <= 0) continue;
			j.put("app_date_view", d.getString("dateStr")).put("app_amount_view", String.valueOf(d.getInt("remain"))).put("app_price_view", d.getString("adultPrice"));
			break;
		}
		JSONArray types = new JSONArray(), imgs = new JSONArray();
		for (JSONObject t : list(data.getJSONArray("types")))
			if (has(rt.getJSONArray("typeIds"), t.getString("id"))) types.put(t);
		for (int i = 0; i < rt.getJSONArray("images").length(); i++) imgs.put(new JSONObject().put("imageUrl", rt.getJSONArray("images").getString(i)));
		return j.put("typeList", types).put("imageList", imgs).put("trafficList", rt.getJSONArray("traffic")).put("travelList", rt.getJSONArray("days"));
	}

	private JSONObject pkg(JSONObject rt, String id) throws JSONException {
		List<JSONObject> pkgs = list(rt.getJSONArray("packages"));
		return id.isEmpty() ? pkgs.get(0) : find(pkgs, "id", id);
	}

	/** Price and seats of one package on one day: weekend surcharge, sold-out rule, seats less bookings. */
	private JSONObject day(JSONObject rt, JSONObject pk, LocalDate date) throws JSONException {
		long e = date.toEpochDay();
		int step = rt.getInt("step"), every = rt.getInt("soldOutEvery"), booked = 0;
		for (JSONObject o : orders)
			if (o.getString("type").equals("2") && o.getString("routeId").equals(rt.getString("id")) && o.getString("priceTypeId").equals(pk.getString("id"))
					&& o.getString("startTimeStr").equals(date.toString()) && !o.getString("status").equals("4")) booked += o.getInt("adults");
		boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
		return new JSONObject().put("dateStr", date.toString()).put("departs", e % step == 0)
				.put("remain", every > 0 && e / step % every == 0 ? 0 : Math.max(0, pk.getInt("seats") - booked))
				.put("adultPrice", String.valueOf(pk.getInt("adultPrice") + (weekend ? rt.getInt("weekendPlus") : 0)))
				.put("childPrice", pk.getString("childPrice")).put("roomPrice", pk.getString("roomPrice"));
	}

	/** Departure days from today to the end of the third month after this one. */
	private List<JSONObject> calendar(JSONObject rt, JSONObject pk) throws JSONException {
		List<JSONObject> days = new ArrayList<>();
		LocalDate today = LocalDate.now(), end = today.withDayOfMonth(1).plusMonths(4);
		for (LocalDate d = today; d.isBefore(end); d = d.plusDays(1)) {
			JSONObject day = day(rt, pk, d);
			if (day.getBoolean("departs")) days.add(day);
		}
		return days;
	}

	/** Creates an order from the parameters the app sends (type 1 hotel, 2 route); null when they do not fit. */
	private JSONObject makeOrder(Map<String, String> q, boolean check) throws JSONException {
		JSONObject o = new JSONObject().put("userId", p(q, "userId")).put("type", p(q, "type")).put("status", "1")
				.put("createdTimeStr", LocalDateTime.now().format(TIME)).put("otherDemand", p(q, "otherDemand")).put("email", p(q, "email"))
				.put("routeId", "").put("priceTypeId", "").put("hotelId", "").put("roomId", "").put("couponId", "");
		JSONArray people = new JSONArray();
		double sum;
		if (p(q, "type").equals("2")) {
			JSONObject rt = find(routes, "id", p(q, "routeId"));
			JSONObject pk = rt == null ? null : pkg(rt, p(q, "priceTypeId"));
			LocalDate date = date(p(q, "startDate"));
			if (pk == null || date == null) return null;
			JSONObject day = day(rt, pk, date);
			boolean old = q.containsKey("number");
			int a = num(p(q, old ? "number" : "adultAmount"), 0), c = old ? 0 : num(p(q, "childAmount"), 0), rooms = old ? 0 : num(p(q, "roomAmount"), 0);
			if (check && (date.isBefore(LocalDate.now()) || !day.getBoolean("departs") || a < 1 || c < 0 || rooms < (old ? 0 : 1) || a > day.getInt("remain")))
				return null;
			int k = Integer.parseInt(day.getString("roomPrice"));
			int extra = old ? 0 : a % 2 == 0 ? (rooms == a / 2 ? 0 : rooms % 2 == 0 ? rooms : rooms - 1) : (rooms % 2 == 0 ? rooms - 1 : rooms == a ? rooms : rooms - 2);
			sum = a * Double.parseDouble(day.getString("adultPrice")) + c * Double.parseDouble(day.getString("childPrice")) + extra * k;
			people.put(new JSONObject().put("type", "1").put("amount", String.valueOf(a)));
			if (!old) {
				people.put(new JSONObject().put("type", "2").put("amount", String.valueOf(c)));
				people.put(new JSONObject().put("type", "3").put("amount", String.valueOf(rooms)));
			}
			JSONObject coupon = find(coupons, "id", p(q, "couponId"));
			if (!p(q, "couponId").isEmpty()) {
				JSONObject cj = coupon == null ? null : couponJson(coupon);
				long now = System.currentTimeMillis();
				if (cj == null || !coupon.getString("userId").equals(p(q, "userId")) || coupon.optBoolean("used") || !coupon.getString("backMoney").equals(rt.getString("backMoney").equals("1") ? "1" : "2")
						|| cj.getLong("startTime") > now || now > cj.getLong("endTime")) return null;
				coupon.put("used", true);
				sum -= Double.parseDouble(coupon.getString("price"));
				o.put("couponId", coupon.getString("id"));
			}
			o.put("routeId", rt.getString("id")).put("priceTypeId", pk.getString("id")).put("adults", a).put("focusName", rt.getString("name"))
					.put("amount", String.valueOf(a + c)).put("startTimeStr", date.toString()).put("inTimeStr", date.toString())
					.put("outTimeStr", date.plusDays(rt.getInt("daysNum") - 1).toString())
					.put("realName", p(q, old ? "userName" : "realName")).put("tel", p(q, old ? "phone" : "telephone"));
		} else if (p(q, "type").equals("1")) {
			JSONObject h = find(hotels, "id", p(q, "hotelId"));
			JSONObject room = h == null ? null : find(list(h.getJSONArray("rooms")), "id", p(q, "roomId"));
			JSONArray nights = room == null ? null : nights(room.getString("id"), p(q, "startTime"), p(q, "endTime"));
			int n = num(p(q, "number"), 0);
			if (nights == null || n < 1 || check && LocalDate.parse(p(q, "startTime")).isBefore(LocalDate.now())) return null;
			sum = 0;
			for (int i = 0; i < nights.length(); i++) sum += n * nights.getJSONObject(i).getInt("price");
			o.put("hotelId", h.getString("id")).put("roomId", room.getString("id")).put("focusName", h.getString("name") + "-" + room.getString("name"))
					.put("amount", String.valueOf(n)).put("startTimeStr", p(q, "startTime")).put("inTimeStr", p(q, "startTime"))
					.put("outTimeStr", p(q, "endTime")).put("realName", p(q, "userName")).put("tel", p(q, "phone"));
		} else {
			return null;
		}
		String no = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++seq);
		orders.add(o.put("orderNo", no).put("sumMoney", sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum)).put("orderRouteList", people));
		return o;
	}

	/** One entry per night from startTime to endTime for a room; null for an unknown room or bad dates. */
	private JSONArray nights(String roomId, String start, String end) throws JSONException {
		LocalDate in = date(start), out = date(end);
		for (JSONObject h : hotels) {
			JSONObject room = find(list(h.getJSONArray("rooms")), "id", roomId);
			if (room == null || in == null || out == null || !in.isBefore(out) || out.isAfter(in.plusDays(60))) continue;
			JSONArray list = new JSONArray();
			for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
				boolean weekend = d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
				list.put(new JSONObject().put("dateStr", d.toString()).put("breakfast", room.getString("breakfast"))
						.put("price", String.valueOf(room.getInt("goutripPrice") + (weekend ? h.getInt("weekendPlus") : 0))));
			}
			return list;
		}
		return null;
	}

	private JSONObject hotelJson(JSONObject h) throws JSONException {
		int lowest = Integer.MAX_VALUE;
		for (JSONObject room : list(h.getJSONArray("rooms"))) lowest = Math.min(lowest, room.getInt("goutripPrice"));
		return strings(h).put("lowestPrice", String.valueOf(lowest));
	}

	private JSONObject orderJson(JSONObject o) throws JSONException {
		JSONObject j = new JSONObject(o.toString());
		JSONObject rt = find(routes, "id", o.getString("routeId"));
		JSONObject h = find(hotels, "id", o.getString("hotelId"));
		return j.put("route", rt == null ? JSONObject.NULL : routeJson(rt)).put("hotel", h == null ? JSONObject.NULL : hotelJson(h));
	}

	private JSONObject couponJson(JSONObject c) throws JSONException {
		LocalDate today = LocalDate.now();
		ZoneId zone = ZoneId.systemDefault();
		return new JSONObject().put("id", c.getString("id")).put("price", c.getString("price")).put("backMoney", c.getString("backMoney"))
				.put("startTime", String.valueOf(today.plusDays(c.getInt("from")).atStartOfDay(zone).toInstant().toEpochMilli()))
				.put("endTime", String.valueOf(today.plusDays(c.getInt("to") + 1).atStartOfDay(zone).toInstant().toEpochMilli() - 1));
	}

	/** Tab filter of the order lists: 1 unpaid, 2 paid and not yet travelled, else all. */
	private static boolean inTab(JSONObject o, String tab) throws JSONException {
		String status = o.getString("status");
		return tab.equals("1") ? status.equals("1")
				: !tab.equals("2") || status.equals("2") && o.getString("startTimeStr").compareTo(LocalDate.now().toString()) >= 0;
	}

	private JSONObject bookmark(String userId, String type, String id) throws JSONException {
		for (JSONObject b : bookmarks)
			if (b.getString("userId").equals(userId) && b.getString("type").equals(type) && b.getString("id").equals(id)) return b;
		return null;
	}

	/** The bookmarked thing: type 1 hotel, 2 route. */
	private JSONObject item(String type, String id) throws JSONException {
		if (type.equals("1")) {
			JSONObject h = find(hotels, "id", id);
			return h == null ? null : hotelJson(h);
		}
		JSONObject rt = type.equals("2") ? find(routes, "id", id) : null;
		return rt == null ? null : routeJson(rt);
	}

	private JSONObject newUser(String name, String mobile, String passwd, String nickname) throws JSONException {
		JSONObject u = new JSONObject().put("id", String.valueOf(1001 + users.size())).put("userName", name).put("mobileNumber", mobile)
				.put("passwd", passwd).put("nickname", nickname).put("realName", "").put("mail", "").put("male", "");
		users.add(u);
		return u;
	}

	/** Answers a code request; the code goes to the phone or mail (kept, and printed as that message), not into the answer. */
	private JSONObject code(JSONObject r, boolean ok, boolean exists, String to) throws JSONException {
		if (ok) {
			sent.put(to, String.format("%06d", random.nextInt(1000000)));
			System.err.println("code for " + to + ": " + sent.get(to));
		}
		return r.put("status", ok ? "success" : "fail").put("isExisted", String.valueOf(exists));
	}

	/** detailInfo pages: 1 day schedule and flights, 2 booking notes, 3 costs. */
	private static String detailInfo(JSONObject rt, String type) throws JSONException {
		StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(rt.getString("name")).append("</title></head><body>");
		if (type.equals("1")) {
			for (JSONObject f : list(rt.getJSONArray("traffic")))
				s.append("<p>第").append(f.getString("flightArrangement")).append("天 ").append(f.getString("flightCompany")).append(' ').append(f.getString("flightNumber"))
						.append(' ').append(f.getString("fromPlace")).append(f.getString("startTime")).append(" - ").append(f.getString("termini")).append(f.getString("endTime")).append("</p>");
			List<JSONObject> days = list(rt.getJSONArray("days"));
			for (int i = 0; i < days.size(); i++) {
				JSONObject d = days.get(i);
				s.append("<h3>D").append(i + 1).append(' ').append(d.getString("title")).append("</h3>").append(d.getString("content"))
						.append("<p>住宿酒店:").append(d.getString("accommodation")).append("</p><p>早餐:").append(meal(d, "breakfast"))
						.append(" 午餐:").append(meal(d, "lunch")).append(" 晚餐:").append(meal(d, "supper")).append("</p><p>交通:").append(d.getString("traffic")).append("</p>");
			}
		} else if (type.equals("2")) {
			s.append("<h3>预订须知</h3><p>").append(rt.getString("notice")).append("</p><p>行程天数:").append(rt.getString("daysNum")).append("天</p>");
		} else {
			s.append("<h3>费用包含</h3><p>").append(rt.getString("inItem")).append("</p><h3>费用不含</h3><p>").append(rt.getString("outItem")).append("</p><h3>套餐价格</h3>");
			for (JSONObject pk : list(rt.getJSONArray("packages")))
				s.append("<p>").append(pk.getString("name")).append(": 成人￥").append(pk.getString("adultPrice"))
						.append(pk.getString("childPrice").equals("0") ? " 不接待儿童" : " 儿童￥" + pk.getString("childPrice")).append(" 单房差￥").append(pk.getString("roomPrice")).append("</p>");
		}
		return s.append("</body></html>").toString();
	}

	private static String meal(JSONObject d, String key) throws JSONException {
		return d.getString(key).equals("1") ? "含" : "不含";
	}

	/** A small single-colour PNG for an image named in the data. */
	private static byte[] png(String name) {
		try {
			int w = 48, h = 32, rgb = name.hashCode() | 0x404040;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		d.writeInt(body.length);
		d.writeBytes(type);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}

	/** Splits a raw query on & and =; parts without '=' (the app's random suffix) are dropped. */
	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String part : raw.split("&")) {
				int i = part.indexOf('=');
				if (i > 0) m.put(decode(part.substring(0, i)), decode(part.substring(i + 1)));
			}
		return m;
	}

	/** URL-decodes as UTF-8 (also raw UTF-8 bytes the server read as Latin-1); keeps the text when that fails. */
	private static String decode(String s) {
		byte[] b = s.chars().allMatch(c -> c < 256) ? s.getBytes(StandardCharsets.ISO_8859_1) : s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
				out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
				i += 2;
			} else {
				out.write(b[i] == '+' ? ' ' : b[i]);
			}
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(out.toByteArray())).toString();
		} catch (CharacterCodingException e) {
			return s;
		}
	}

	/** A parameter; missing or the text "null" (what the app sends for null) gives "". */
	private static String p(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null || v.equals("null") ? "" : v.trim();
	}

	private static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static LocalDate date(String s) {
		try {
			return LocalDate.parse(s);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list)
			if (!value.isEmpty() && value.equals(o.optString(key))) return o;
		return null;
	}

	private static boolean has(JSONArray a, String v) {
		return a.toString().contains("\"" + v + "\"");
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** The string-valued keys of an object: what the app's entities read. */
	private static JSONObject strings(JSONObject o) throws JSONException {
		JSONObject j = new JSONObject();
		for (String k : o.keySet())
			if (o.get(k) instanceof String) j.put(k, o.get(k));
		return j;
	}
}
