/*
 * Stand-in for the shop's backend, which can't be had here. A small HTTP server on 127.0.0.1,
 * ports 80 and 8080 (stubs/hosts points the host names the app uses at this machine). It answers
 * every request the app sends, computed from stubs/backend/data.json and the changes made while it
 * runs, and serves the pictures in stubs/backend/pics and the update file in stubs/backend/files.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Backend implements HttpHandler {

	private static final String DIR = "stubs/backend/";
	private static final String BASE = "http://business.estate-app.example/";
	private static final int SUCCESS = 101, FAILURE = 102;
	private static Backend instance;
	private JsonObject data;
	private int nextReplyId = 10000;
	private static Map<String, String> brokenReplies = new HashMap<String, String>();

	/** Starts the server on the first call; every call begins again from the data file. */
	public static synchronized void start() throws IOException {
		if (instance == null) {
			instance = new Backend();
			for (int port : new int[] { 80, 8080 }) {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				server.createContext("/", instance);
				server.start();
			}
		}
		brokenReplies.clear();
		synchronized (instance) {
			instance.data = JsonParser.parseString(Files.readString(new File(DIR + "data.json").toPath())).getAsJsonObject();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out;
		int code = 200;
		File file = new File(DIR + path);
		String broken = breakNext(path, null);
		if (broken != null) {
			out = broken.getBytes(StandardCharsets.UTF_8);
		} else if ((path.startsWith("pics/") || path.startsWith("files/")) && file.isFile()) {
			out = Files.readAllBytes(file.toPath());
		} else {
			Object reply;
			synchronized (this) {
				reply = path.startsWith("sjServer/") ? replyComment(path, new String(body, StandardCharsets.UTF_8))
						: answer(path, params(ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8)));
			}
			if (reply == null) {
				code = 404;
				reply = envelope(FAILURE, "没有这个接口", null);
			}
			out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** For a test: the next request to path is answered with this body, as a failing server might send it. */
	public static synchronized String breakNext(String path, String body) {
		return body == null ? brokenReplies.remove(path) : brokenReplies.put(path, body);
	}

	/** Query string and form fields together. */
	private static Map<String, String> params(String query, String form) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private Object answer(String path, Map<String, String> p) {
		switch (path) {
		case "v1.0/Business/Member.api":
			return login(p.get("userName"), p.get("userPass"));
		case "v1.0/Business/Verify.api":
		case "v1.1/Business/Verify.api":
			return verify(path.startsWith("v1.1"), p.get("number"), p.get("businessId"));
		case "v1.0/Business/Product.api":
			return products(p);
		case "v1.1/Business/Product.api":
			return projects(p);
		case "Api/BusinessApp/productRenew":
			JsonObject release = data.getAsJsonObject("release").deepCopy();
			release.addProperty("apk_url", BASE + "files/" + release.remove("file").getAsString());
			return envelope(SUCCESS, "", release);
		case "Api/BusinessApp/productNum":
			Map<String, Object> num = new HashMap<String, Object>();
			num.put("num", "" + select("orders", o -> s(o, "businessId").equals(p.get("businessId")) && s(o, "type").equals("approve")).size());
			return envelope(SUCCESS, "", num);
		case "Api/BusinessApp/productMerchantShipOrder":
			return orders(p);
		case "Api/BusinessApp/productJoinOrder":
			return step(p.get("orderId"), "approve", "wait", null);
		case "Api/BusinessApp/productCancelOrder":
			return step(p.get("orderId"), "approve", "businessCancel", p.get("reason"));
		case "Api/BusinessApp/productDeliverOrder":
			return step(p.get("orderId"), "wait", "dispatching", null);
		case "Api/BusinessApp/productMerchantShipDetail":
			return orderDetail(p.get("businessId"), p.get("orderId"));
		case "Api/BusinessApp/productCommentList":
			return commentList(p);
		case "Api/BusinessApp/productCommentDetail":
			return commentDetail(p);
		case "Api/BusinessApp/productCommentInformation":
			return consumptionByDate(p);
		case "Api/BusinessApp/productConsumptionDaily":
			return consumptionOfDay(p);
		default:
			return null;
		}
	}

	private Object login(String userName, String userPass) {
		List<JsonObject> found = select("accounts", a -> s(a, "userName").equals(userName));
		if (found.isEmpty() || !s(found.get(0), "userPass").equals(userPass)) {
			return envelope(FAILURE, "账号或密码错误", null);
		}
		JsonObject account = found.get(0);
		List<Map<String, Object>> auth = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, JsonElement> permission : data.getAsJsonObject("permissions").entrySet()) {
			Map<String, Object> a = new HashMap<String, Object>();
			a.put("key", permission.getKey());
			a.put("text", permission.getValue().getAsString());
			a.put("status", account.getAsJsonArray("granted").contains(new JsonPrimitive(permission.getKey())));
			auth.add(a);
		}
		List<JsonObject> manager = new ArrayList<JsonObject>();
		for (JsonElement id : account.getAsJsonArray("stores")) {
			manager.add(store(id.getAsString()));
		}
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("userId", s(account, "userId"));
		d.put("userName", s(account, "userName"));
		d.put("auth", auth);
		d.put("manager", manager);
		return envelope(SUCCESS, "", d);
	}

	/** v1.0 checks a code and describes its product; v1.1 marks it used. */
	private Object verify(boolean consume, String number, String businessId) {
		List<JsonObject> found = select("codes", c -> s(c, "number").equals(number));
		String tips = null;
		JsonObject code = found.isEmpty() ? null : found.get(0);
		JsonObject product = code == null ? null : product(s(code, "productId"));
		if (code == null) {
			tips = "券码不存在";
		} else if (!s(product, "businessId").equals(businessId)) {
			tips = "该券不属于本门店";
		} else if (!s(code, "useTime").isEmpty()) {
			tips = "该券已于" + s(code, "useTime") + "使用";
		}
		Map<String, Object> d = new HashMap<String, Object>();
		if (consume) {
			d.put("status", tips == null);
			if (tips == null) {
				code.addProperty("useTime", format(new Date()));
			}
			return envelope(SUCCESS, tips == null ? "" : tips, d);
		}
		if (tips != null) {
			return envelope(FAILURE, tips, null);
		}
		d.put("status", 1);
		d.put("title", s(product, "title"));
		d.put("price", s(product, "price"));
		d.put("onlineTime", s(product, "onlineDate"));
		return envelope(SUCCESS, "", d);
	}

	private Object products(Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonObject product : page(storeProducts(p.get("businessId")), p.get("pageSize"), p.get("cmtId"))) {
			Map<String, Object> d = productInfo(product);
			String id = s(product, "productId");
			if (s(product, "type").equals("4")) {
				d.put("buyed", "" + deliveries(id).size());
				d.put("orderCount", "" + select("orders", o -> orderNum(o, id) > 0).size());
			} else {
				d.put("buyed", "" + usedCodes(id).size());
				d.put("orderCount", "" + select("codes", c -> s(c, "productId").equals(id)).size());
			}
			list.add(d);
		}
		return envelope(SUCCESS, "", list);
	}

	private Object projects(Map<String, String> p) {
		String onlineType = p.get("onlineType");
		List<JsonObject> selected = new ArrayList<JsonObject>();
		for (JsonObject product : storeProducts(p.get("businessId"))) {
			if ("0".equals(onlineType) || s(product, "onlineStatus").equals(onlineType)) {
				selected.add(product);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonObject product : page(selected, p.get("pageSize"), p.get("pageNum"))) {
			Map<String, Object> d = productInfo(product);
			d.put("effectDate", s(product, "effectDate"));
			d.put("onlineStatus", s(product, "onlineStatus"));
			list.add(d);
		}
		return envelope(SUCCESS, "", list);
	}

	private Map<String, Object> productInfo(JsonObject product) {
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("productId", s(product, "productId"));
		d.put("title", s(product, "title"));
		d.put("type", s(product, "type"));
		d.put("onlineDate", s(product, "onlineDate"));
		d.put("onlineTime", s(product, "onlineDate"));
		d.put("indexPic", BASE + "pics/" + s(product, "pic"));
		return d;
	}

	private Object orders(Map<String, String> p) {
		String type = p.get("type");
		String state = "2".equals(type) ? "approve" : "3".equals(type) ? "wait" : null;
		List<JsonObject> selected = select("orders", o -> s(o, "businessId").equals(p.get("businessId")) && (state == null || s(o, "type").equals(state)));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonObject order : page(selected, p.get("pageSize"), p.get("pageNum"))) {
			Map<String, Object> d = new HashMap<String, Object>();
			d.put("orderId", order.get("orderId").getAsInt());
			d.put("totals", String.format("%.2f", total(order)));
			d.put("type", s(order, "type"));
			d.put("businessName", s(store(s(order, "businessId")), "businessName"));
			d.put("commodity", items(order));
			list.add(d);
		}
		return envelope(SUCCESS, "", list);
	}

	/** Moves an order from one state to the next; data false when it is not in the state the step needs. */
	private Object step(String orderId, String from, String to, String reason) {
		JsonObject order = order(orderId);
		boolean done = order != null && s(order, "type").equals(from);
		if (done) {
			order.addProperty("type", to);
			if (to.equals("dispatching")) {
				order.addProperty("dispatching", format(new Date()));
			}
			if (reason != null) {
				order.addProperty("reason", reason);
			}
		}
		return envelope(SUCCESS, done ? "" : "订单状态已改变", done);
	}

	private Object orderDetail(String businessId, String orderId) {
		JsonObject order = order(orderId);
		if (order == null || !s(order, "businessId").equals(businessId)) {
			return envelope(FAILURE, "订单不存在", null);
		}
		Map<String, Object> d = new HashMap<String, Object>();
		for (String key : new String[] { "orderNo", "nickName", "phone", "type", "dispatchAreaName" }) {
			d.put(key, s(order, key));
		}
		for (String key : new String[] { "payTime", "dispatching", "complete" }) {
			d.put(key, timestamp(s(order, key)));
		}
		d.put("peisf", order.get("peisf").getAsInt());
		d.put("totals", total(order));
		d.put("commodity", items(order));
		return envelope(SUCCESS, "", d);
	}

	private Object commentList(Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonObject product : page(storeProducts(p.get("businessId")), p.get("pageSize"), p.get("pageNum"))) {
			List<JsonObject> comments = comments(s(product, "productId"));
			Map<String, Object> d = new HashMap<String, Object>();
			d.put("productId", s(product, "productId"));
			d.put("productName", s(product, "title"));
			d.put("onlineTime", s(product, "onlineDate"));
			d.put("point", average(comments));
			d.put("totalCount", comments.size());
			d.put("unreadCount", count(comments, c -> !c.get("read").getAsBoolean()));
			list.add(d);
		}
		return envelope(SUCCESS, "", list);
	}

	private Object commentDetail(Map<String, String> p) {
		List<JsonObject> comments = comments(p.get("productId"));
		String type = p.get("commentType");
		List<JsonObject> selected = new ArrayList<JsonObject>();
		for (JsonObject c : comments) {
			if ("negative".equals(type) ? negative(c) : "unread".equals(type) ? !c.get("read").getAsBoolean() : true) {
				selected.add(c);
			}
		}
		String pageNum = p.get("pageNum");
		if (p.get("cmtId") != null) {
			// 带上最后一条的id时，返回它之后的评论
			int last = Integer.parseInt(p.get("cmtId"));
			while (!selected.isEmpty() && selected.get(0).get("cmtId").getAsInt() != last) {
				selected.remove(0);
			}
			if (!selected.isEmpty()) {
				selected.remove(0);
			}
			pageNum = "1";
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonObject c : page(selected, p.get("pageSize"), pageNum)) {
			Map<String, Object> d = new HashMap<String, Object>();
			for (String key : new String[] { "cmtId", "userId", "point" }) {
				d.put(key, c.get(key).getAsInt());
			}
			d.put("userName", s(c, "userName"));
			d.put("content", s(c, "content"));
			d.put("createTime", timestamp(s(c, "createTime")));
			d.put("profileUrl", BASE + "pics/avatar.png");
			List<Map<String, String>> pics = new ArrayList<Map<String, String>>();
			for (JsonElement pic : c.getAsJsonArray("pics")) {
				Map<String, String> url = new HashMap<String, String>();
				url.put("qpicUrl", BASE + "pics/" + pic.getAsString());
				url.put("qpicSmallUrl", BASE + "pics/" + pic.getAsString());
				pics.add(url);
			}
			d.put("illustrateUrlList", pics);
			if (c.get("reply").isJsonObject()) {
				JsonObject reply = c.getAsJsonObject("reply").deepCopy();
				reply.addProperty("repliedTime", timestamp(s(reply, "repliedTime")));
				d.put("bussinessReplied", reply);
			}
			list.add(d);
		}
		Map<String, Object> points = new HashMap<String, Object>();
		for (int i = 1; i <= 5; i++) {
			final int point = i;
			points.put("point" + i, count(comments, c -> c.get("point").getAsInt() == point));
		}
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("point", average(comments));
		d.put("pointDistribution", points);
		d.put("totalCount", comments.size());
		d.put("negativeCount", count(comments, c -> negative(c)));
		d.put("unreadCount", count(comments, c -> !c.get("read").getAsBoolean()));
		d.put("commentList", list);
		return envelope(SUCCESS, "", d);
	}

	/** {"baseParm":{}, "requestParm":{...}} creates a reply on comment sourceId, or changes reply cmtId. */
	private Object replyComment(String path, String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("requestParm");
		String result = "404";
		String content = s(request, "cmtContent");
		for (JsonElement e : data.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			if (path.endsWith("/createGroupBussinessReplyComment.htm") && c.get("cmtId").getAsString().equals(s(request, "sourceId"))) {
				JsonObject reply = new JsonObject();
				reply.addProperty("repliedId", "" + nextReplyId++);
				c.add("reply", reply);
				c.addProperty("read", true);
			} else if (!(path.endsWith("/modifyGroupBussinessReplyComment.htm") && c.get("reply").isJsonObject()
					&& s(c.getAsJsonObject("reply"), "repliedId").equals(s(request, "cmtId")))) {
				continue;
			}
			c.getAsJsonObject("reply").addProperty("repliedTime", format(new Date()));
			c.getAsJsonObject("reply").addProperty("repliedContent", content);
			result = "200";
			break;
		}
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("resultCode", result);
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("message", message);
		return reply;
	}

	/** Per date, how many were used: type N codes by use time, type Y delivered orders by payment time. */
	private Object consumptionByDate(Map<String, String> p) {
		JsonObject product = product(p.get("productId"));
		List<String[]> records = product == null || !s(product, "businessId").equals(p.get("businessId")) ? new ArrayList<String[]>()
				: records(p.get("productId"), p.get("type"));
		TreeMap<String, Integer> byDate = new TreeMap<String, Integer>(Collections.reverseOrder());
		for (String[] r : records) {
			byDate.merge(r[1].substring(0, 10), 1, Integer::sum);
		}
		List<Map<String, String>> dates = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, Integer> e : byDate.entrySet()) {
			Map<String, String> d = new HashMap<String, String>();
			d.put("addTime", e.getKey());
			d.put("nums", "" + e.getValue());
			dates.add(d);
		}
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("count", records.size());
		d.put("returns", page(dates, p.get("pageSize"), p.get("pageNum")));
		return envelope(SUCCESS, "", d);
	}

	private Object consumptionOfDay(Map<String, String> p) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] r : records(p.get("productId"), p.get("type"))) {
			if (r[1].startsWith(p.get("addTime"))) {
				Map<String, String> d = new HashMap<String, String>();
				d.put("number", r[0]);
				d.put("useTime", r[1]);
				list.add(d);
			}
		}
		list.sort((a, b) -> a.get("useTime").compareTo(b.get("useTime")));
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("returns", page(list, p.get("pageSize"), p.get("pageNum")));
		return envelope(SUCCESS, "", d);
	}

	/** {number, time}: Y the delivered orders with their payment time, N the used codes with their use time. */
	private List<String[]> records(String productId, String type) {
		List<String[]> records = new ArrayList<String[]>();
		for (JsonObject o : "Y".equals(type) ? deliveries(productId) : usedCodes(productId)) {
			records.add("Y".equals(type) ? new String[] { s(o, "orderNo"), s(o, "payTime") } : new String[] { s(o, "number"), s(o, "useTime") });
		}
		return records;
	}

	private List<JsonObject> usedCodes(String productId) {
		return select("codes", c -> s(c, "productId").equals(productId) && !s(c, "useTime").isEmpty());
	}

	private List<JsonObject> deliveries(String productId) {
		return select("orders", o -> orderNum(o, productId) > 0 && (s(o, "type").startsWith("dispatch") || s(o, "type").equals("complete")));
	}

	private int orderNum(JsonObject order, String productId) {
		int num = 0;
		for (JsonElement item : order.getAsJsonArray("items")) {
			if (s(item.getAsJsonObject(), "productId").equals(productId)) {
				num += item.getAsJsonObject().get("num").getAsInt();
			}
		}
		return num;
	}

	private List<Map<String, Object>> items(JsonObject order) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (JsonElement e : order.getAsJsonArray("items")) {
			JsonObject product = product(s(e.getAsJsonObject(), "productId"));
			Map<String, Object> d = new HashMap<String, Object>();
			d.put("title", s(product, "title"));
			d.put("price", s(product, "price"));
			d.put("num", e.getAsJsonObject().get("num").getAsInt());
			d.put("photosThumb", BASE + "pics/" + s(product, "pic"));
			items.add(d);
		}
		return items;
	}

	private float total(JsonObject order) {
		double total = order.get("peisf").getAsInt();
		for (JsonElement e : order.getAsJsonArray("items")) {
			total += Double.parseDouble(s(product(s(e.getAsJsonObject(), "productId")), "price")) * e.getAsJsonObject().get("num").getAsInt();
		}
		return Math.round(total * 100) / 100f;
	}

	private List<JsonObject> comments(String productId) {
		return select("comments", c -> s(c, "productId").equals(productId));
	}

	private static boolean negative(JsonObject comment) {
		return comment.get("point").getAsInt() <= 2;
	}

	private static float average(List<JsonObject> comments) {
		float sum = 0;
		for (JsonObject c : comments) {
			sum += c.get("point").getAsInt();
		}
		return comments.isEmpty() ? 0f : Math.round(sum * 10 / comments.size()) / 10f;
	}

	private static int count(List<JsonObject> list, Predicate<JsonObject> test) {
		int n = 0;
		for (JsonObject o : list) {
			n += test.test(o) ? 1 : 0;
		}
		return n;
	}

	private List<JsonObject> storeProducts(String businessId) {
		return select("products", product -> s(product, "businessId").equals(businessId));
	}

	private JsonObject product(String productId) {
		List<JsonObject> found = select("products", product -> s(product, "productId").equals(productId));
		return found.isEmpty() ? null : found.get(0);
	}

	private JsonObject store(String businessId) {
		return select("stores", store -> s(store, "businessId").equals(businessId)).get(0);
	}

	private JsonObject order(String orderId) {
		List<JsonObject> found = select("orders", o -> o.get("orderId").getAsString().equals(orderId));
		return found.isEmpty() ? null : found.get(0);
	}

	private List<JsonObject> select(String table, Predicate<JsonObject> test) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (test.test(e.getAsJsonObject())) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** Page pageNum (from 1) of pageSize rows. */
	private static <T> List<T> page(List<T> list, String pageSize, String pageNum) {
		int size = Integer.parseInt(pageSize), from = (Integer.parseInt(pageNum) - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** "yyyy-MM-dd HH:mm:ss" to the 10-digit seconds the app reads; empty stays empty. */
	private static String timestamp(String time) {
		try {
			return time.isEmpty() ? "" : "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return time;
		}
	}

	private static Map<String, Object> envelope(int status, String tips, Object data) {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("status", status);
		reply.put("tips", tips);
		reply.put("data", data);
		return reply;
	}
}
