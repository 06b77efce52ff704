// Stand-in for the app's backend (stubs/server): the discover tab, welfare products, crowd-funded courses and their
// orders. Banners, products, activities, courses and the cashier's app keys are staff content (seed.json "discover",
// "products", "raise_courses", "qfpay"); orders with their pay status, stock, likes and shares are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiscoverApi {

	/** An order as the server keeps it; status "0" unpaid, "1" paid, "2" payment failed (orderCallBack). */
	public static class Order {
		public String order_sn, userId, commodity_id, goods_id, orderprice, order_token = "", status = "0";
		public int amount;
		public final Map<String, String> address = new LinkedHashMap<>();
	}

	private static final Map<BackendServer, DiscoverApi> APIS = Collections.synchronizedMap(new HashMap<>());
	private final BackendServer s;
	private final List<Order> orders = new ArrayList<>();
	private final Map<String, Integer> stock = new HashMap<>();
	private final Map<String, String> payTokens = new HashMap<>();
	private final Set<String> likes = new HashSet<>();
	private final List<String> shares = new ArrayList<>();

	private DiscoverApi(BackendServer s) {
		this.s = s;
		for (Map.Entry<String, JsonElement> e : s.seed().getAsJsonObject("products").entrySet()) {
			stock.put(e.getKey(), e.getValue().getAsJsonObject().get("quantity").getAsInt());
		}
	}

	/** The orders the server holds, oldest first. */
	public static List<Order> orders(BackendServer s) {
		return APIS.get(s).orders;
	}

	/** The shares reported through shareBack, as "sharetype shareid". */
	public static List<String> shares(BackendServer s) {
		return APIS.get(s).shares;
	}

	static void register(BackendServer s) {
		DiscoverApi api = new DiscoverApi(s);
		APIS.put(s, api);
		s.route("parentV4/discoverHome", req -> api.home());
		s.route("parentV4/discoverDetails_desc", req -> api.product(req.get("list_id")));
		s.route("parentV4/orderSubmit", req -> api.orderSubmit(req));
		s.route("parentV4/manyPrepareList", req -> api.courses(req));
		s.route("parentV4/prepareDetails", req -> api.goods(req.user, api.course(req.get("id"))));
		s.route("parentV4/orderPrepare", req -> api.orderPrepare(req));
		s.route("parentV4/getMoneyUserToken", req -> {
			if (!req.get("mobile").equals(req.user.phone)) {
				throw new ApiError("IE_000", "账号不存在");
			}
			api.payTokens.putIfAbsent(req.user.id, s.random(32, "0123456789abcdef"));
			return Collections.singletonMap("user_token", api.payTokens.get(req.user.id));
		});
		s.route("parentV4/getMoneyuserOrder_token", req -> {
			Order o = api.order(req);
			if (!req.get("user_token").equals(api.payTokens.get(req.user.id))
					|| !req.get("money").equals(new BigDecimal(o.orderprice).movePointRight(2).toBigInteger().toString())) {
				throw new ApiError("IE_999", "支付信息有误");
			}
			o.order_token = s.random(32, "0123456789abcdef");
			return Collections.singletonMap("order_token", o.order_token);
		});
		s.route("parentV4/orderCallBack", req -> {
			Order o = api.order(req);
			if (o.status.equals("1") || o.order_token.isEmpty()) {
				throw new ApiError("IE_999", o.order_token.isEmpty() ? "订单未付款" : "订单已支付");
			}
			o.status = req.get("status");
			if (o.status.equals("1") && o.commodity_id != null) {
				api.stock.put(o.commodity_id, api.stock.get(o.commodity_id) - o.amount);
			}
			return null;
		});
		s.route("parentV4/likePrepare", req -> {
			api.course(req.get("id"));
			api.likes.add(req.user.id + " " + req.get("id"));
			return null;
		});
		Route otherShares = s.routeAt("parentV4/shareBack");
		s.route("parentV4/shareBack", req -> {
			api.shares.add(req.get("sharetype") + " " + req.get("shareid"));
			return otherShares == null ? null : otherShares.handle(req);
		});
		s.route("parentV4/person_info_detail", req -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("parents_name", req.user.name);
			data.put("header_image", s.fileUrl(req.user.headerImage));
			data.put("children", ChildApi.children(s, req.user.children));
			data.put("childrenStatus", req.user.children.size());
			data.put("schoolStatus", req.user.children.stream().anyMatch(c -> !c.kinder_id.isEmpty()) ? 1 : 0);
			JsonObject qfpay = s.seed().getAsJsonObject("qfpay");
			data.put("QTAppKey", qfpay.get("QTAppKey").getAsString());
			data.put("QTAppCode", qfpay.get("QTAppCode").getAsString());
			return data;
		});
	}

	private JsonObject home() {
		JsonObject home = s.seed().getAsJsonObject("discover").deepCopy();
		for (JsonElement b : home.getAsJsonArray("bannerArray")) {
			s.fileUrl(b.getAsJsonObject(), "image");
		}
		for (JsonElement e : home.getAsJsonArray("discoverArray")) {
			JsonObject section = e.getAsJsonObject();
			if (section.has("products")) {
				JsonArray rows = new JsonArray();
				for (JsonElement id : section.remove("products").getAsJsonArray()) {
					JsonObject p = product(id.getAsString());
					JsonObject row = new JsonObject();
					row.addProperty("id", id.getAsString());
					for (String key : new String[] {"title", "price", "origin_price", "discount", "quantity"}) {
						row.add(key, p.get(key));
					}
					row.add("image", p.getAsJsonArray("image").get(0));
					rows.add(row);
				}
				section.add("dataArr", rows);
			} else {
				for (JsonElement row : section.getAsJsonArray("dataArr")) {
					row.getAsJsonObject().addProperty("presenttime", String.valueOf(System.currentTimeMillis() / 1000));
					s.fileUrl(row.getAsJsonObject(), "image");
				}
			}
		}
		return home;
	}

	private JsonObject product(String id) {
		JsonObject products = s.seed().getAsJsonObject("products");
		if (!products.has(id)) {
			throw new ApiError("IM_001", "没有数据");
		}
		JsonObject p = products.getAsJsonObject(id).deepCopy();
		p.addProperty("quantity", stock.get(id));
		for (String key : new String[] {"image", "pics"}) {
			JsonArray urls = new JsonArray();
			for (JsonElement i : p.getAsJsonArray(key)) {
				urls.add(s.fileUrl(i.getAsString()));
			}
			p.add(key, urls);
		}
		s.fileUrl(p, "brandthumb");
		return p;
	}

	private JsonObject course(String id) {
		JsonObject courses = s.seed().getAsJsonObject("raise_courses");
		if (!courses.has(id)) {
			throw new ApiError("IM_001", "没有数据");
		}
		return courses.getAsJsonObject(id);
	}

	/** The courses newest first, ten a page (rtype "old": those before the inputtime rt), with their likes and paid
	 * sign-ups; the first page's carousel (loopArr) holds the courses with a loopImg, which the list leaves out. */
	private Map<String, List<JsonObject>> courses(Request req) {
		boolean old = req.get("rtype").equals("old");
		List<JsonObject> loop = new ArrayList<>();
		List<JsonObject> list = new ArrayList<>();
		for (Map.Entry<String, JsonElement> e : s.seed().getAsJsonObject("raise_courses").entrySet()) {
			JsonObject c = e.getValue().getAsJsonObject().deepCopy();
			boolean carousel = c.has("loopImg");
			if (!old || !carousel && c.get("inputtime").getAsLong() < Long.parseLong(req.get("rt"))) {
				int progress = 0;
				for (JsonElement g : goods(req.user, c)) {
					progress += g.getAsJsonObject().get("supporter").getAsInt();
				}
				c.addProperty("progress", progress);
				s.fileUrl(c, "coverImg");
				c.addProperty("likeNum", likes.stream().filter(l -> l.endsWith(" " + e.getKey())).count());
				c.addProperty("is_like", likes.contains(req.user.id + " " + e.getKey()) ? 1 : 0);
				if (carousel) {
					s.fileUrl(c, "loopImg");
				}
				(carousel ? loop : list).add(c);
			}
		}
		list.sort(Comparator.comparing((JsonObject c) -> c.get("inputtime").getAsLong()).reversed());
		Map<String, List<JsonObject>> data = new LinkedHashMap<>();
		data.put("loopArr", loop);
		data.put("listArr", list.subList(0, Math.min(10, list.size())));
		return data;
	}

	/** A course's goods, with how many paid for each and whether this user did. */
	private JsonArray goods(User user, JsonObject course) {
		JsonArray goods = course.getAsJsonArray("goods").deepCopy();
		for (JsonElement e : goods) {
			JsonObject g = e.getAsJsonObject();
			int supporter = 0;
			boolean mine = false;
			for (Order o : orders) {
				if (o.status.equals("1") && g.get("id").getAsString().equals(o.goods_id)) {
					supporter++;
					mine |= o.userId.equals(user.id);
				}
			}
			g.addProperty("supporter", supporter);
			g.addProperty("is_support", mine ? 1 : 0);
		}
		return goods;
	}

	private Map<String, String> orderSubmit(Request req) {
		JsonObject p = product(req.get("commodity_id"));
		int amount = Integer.parseInt(req.get("amount"));
		if (amount < 1 || amount > stock.get(req.get("commodity_id"))) {
			throw new ApiError("IE_999", "库存不足");
		}
		Order o = newOrder(req, new BigDecimal(p.get("price").getAsString()).multiply(new BigDecimal(amount))
				.add(new BigDecimal(p.get("post_fee").getAsString())), true);
		o.commodity_id = req.get("commodity_id");
		o.amount = amount;
		return reply(o);
	}

	private Map<String, String> orderPrepare(Request req) {
		JsonObject g = null;
		for (JsonElement e : goods(req.user, course(req.get("id")))) {
			if (e.getAsJsonObject().get("id").getAsString().equals(req.get("goods_id"))) {
				g = e.getAsJsonObject();
			}
		}
		if (g == null) {
			throw new ApiError("IM_001", "没有数据");
		}
		int all = g.get("all_support").getAsInt();
		if (all > 0 && g.get("supporter").getAsInt() >= all && g.get("is_allow").getAsInt() != 1) {
			throw new ApiError("IE_031", "很遗憾！报名人数已满");
		}
		Order o = newOrder(req, new BigDecimal(g.get("discount").getAsString()), g.get("is_entity").getAsInt() == 1);
		o.goods_id = req.get("goods_id");
		o.amount = 1;
		return reply(o);
	}

	private Order newOrder(Request req, BigDecimal price, boolean address) {
		Order o = new Order();
		o.order_sn = "CY" + System.currentTimeMillis() + s.random(4, "0123456789");
		o.userId = req.user.id;
		o.orderprice = price.setScale(2).toPlainString();
		for (String key : new String[] {"region", "minuteAddress", "tel", "name", "postcode"}) {
			if (address && req.get(key).isEmpty()) {
				throw new ApiError("IE_999", "请填写收货地址");
			}
			o.address.put(key, req.get(key));
		}
		orders.add(o);
		return o;
	}

	private static Map<String, String> reply(Order o) {
		Map<String, String> data = new LinkedHashMap<>();
		data.put("order_sn", o.order_sn);
		data.put("orderprice", o.orderprice);
		return data;
	}

	private Order order(Request req) {
		for (Order o : orders) {
			if (o.order_sn.equals(req.get("out_sn")) && o.userId.equals(req.user.id)) {
				return o;
			}
		}
		throw new ApiError("IM_001", "没有数据");
	}
}
