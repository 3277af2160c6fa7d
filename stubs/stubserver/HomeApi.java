/*
 * Part of the stand-in shop server (see ShopServer): home, categories, brands, rush sales, specials,
 * red packets, messages, and the message page under Mobile/.
 *
 * Rush sessions (catalogue "rushSessions") repeat daily from startHour to endHour: state "2" while
 * on, "3" later today, "4" (tomorrow) once over today. Flash-sale types are the level-1 categories,
 * their goods the rush goods of that category.
 * Table "messages": seeded from the catalogue section "messages" (id: what the message opens, kind
 * "1" offers / "2" my messages, type: an offer's target, userId "" for everyone); system notices
 * (kind "0") are the user's shipped or received orders. Table "messageReads": userId, kind, id.
 * Claimed red packets go to the shared table "userPreferentials".
 */
package stubserver;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {
	private HomeApi() {
	}

	static void register(final ShopServer s) {
		s.table("messages").addAll(s.catalogueRows("messages"));

		// ---- home (newstores2 MainFragment) ----
		s.on("App/Main/BannerList2.aspx", c -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			JsonElement b = s.catalogue("banners");
			for (String k : new String[] { "top", "middle", "bottom" }) {
				List<Object> list = new ArrayList<Object>();
				for (JsonElement e : b.getAsJsonObject().getAsJsonArray(k)) {
					Map<String, Object> m = s.map(e);
					list.add(ShopServer.row("imgUrl", m.get("imgUrl"), "goodsId", m.get("goodsId"), "specialId", m.get("specialId")));
				}
				out.put(Character.toUpperCase(k.charAt(0)) + k.substring(1) + "Banner", list);
			}
			return out;
		});
		s.on("App/Main/ModelList.aspx", c -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> section : s.map(s.catalogue("homeSections")).entrySet()) {
				List<Object> cells = new ArrayList<Object>();
				for (Object id : (List<?>) section.getValue()) {
					Map<String, Object> sp = s.catalogueRow("specials", "specialId", id);
					cells.add(ShopServer.row("specialId", id, "imgUrl", sp.get("imgUrl"), "title", sp.get("title"), "subTitle", sp.get("subTitle")));
				}
				out.put(section.getKey(), cells);
			}
			return out;
		});
		s.on("App/Main/RushModel.aspx", c -> {
			Map<String, Object> session = currentSession(s);
			List<Object> goods = new ArrayList<Object>();
			for (Map<String, Object> g : rushGoods(s, session)) {
				goods.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "goodsName", g.get("goodsName"),
						"goodsLimitPrice", g.get("goodsLimitPrice"), "goodsPrice", g.get("goodsPrice")));
			}
			return ShopServer.row("limitPoint", point(session), "limitTime", String.valueOf(seconds(session)), "limitGoods", goods);
		});
		s.on("App/Main/LikeGoods.aspx", c -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(s.catalogueRows("goods"));
			all.sort(Comparator.comparing((Map<String, Object> g) -> ((Number) g.get("saleCount")).doubleValue()).reversed());
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : ShopServer.page(all, c.p("page"), 10)) {
				out.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "title", g.get("goodsName"), "price", g.get("goodsPrice")));
			}
			return out;
		});

		// ---- rush sales (RushPurchaseActivity) ----
		s.on("App/LimitRush/LimitSection.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.catalogueRows("rushSessions")) {
				out.add(ShopServer.row("limitId", r.get("sectionId"), "limitPoint", point(r), "limitState", state(r), "beginTime", date(begin(r))));
			}
			return out;
		});
		s.on("App/LimitRush/LimitBanner.aspx", c -> {
			Map<String, Object> r = session(s, c);
			List<Object> banners = new ArrayList<Object>();
			for (Map<String, Object> g : rushGoods(s, r)) {
				banners.add(ShopServer.row("imgUrl", g.get("imgUrl"), "goodsId", g.get("goodsId"), "specialId", ""));
			}
			return ShopServer.row("bannerList", banners, "limitTime", String.valueOf(seconds(r)), "limitState", state(r));
		});
		s.on("App/LimitRush/LimitGoods.aspx", c -> ShopServer.page(rushGoods(s, session(s, c)), c.p("page"), 10));

		// ---- specials (FoodStreetActivtiy) ----
		s.on("App/Main/SpecialBanner.aspx", c -> {
			Map<String, Object> sp = special(s, c);
			return ShopServer.row("specialName", sp.get("title"), "imgUrlGoodsId", ((List<?>) sp.get("goodsIds")).get(0), "imgUrl", sp.get("imgUrl"));
		});
		s.on("App/Main/SpecialGoodsList.aspx", c -> {
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Object id : (List<?>) special(s, c).get("goodsIds")) {
				goods.add(s.catalogueRow("goods", "goodsId", id));
			}
			// 0 as listed, 1 price up, 2 price down, 3 sales, 4 new first
			sort(goods, c.p("sortType"), "1", "2", "3", "4");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : ShopServer.page(goods, c.p("page"), 10)) {
				out.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "title", g.get("goodsName"), "price", g.get("goodsPrice")));
			}
			return out;
		});

		// ---- categories and brands ----
		s.on("App/GoodsType/FirstTypeList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : s.catalogueRows("categories")) {
				out.add(ShopServer.row("typeId", t.get("typeId"), "typeName", t.get("typeName"), "imgUrl", t.get("imgUrl")));
			}
			return out;
		});
		s.on("App/GoodsType/TypeList.aspx", c -> {
			Map<String, Object> t = s.catalogueRow("categories", "typeId", c.need("typeId", "请选择分类"));
			if (t == null) {
				throw new ShopServer.Refused("分类不存在");
			}
			List<Object> out = new ArrayList<Object>();
			for (Object o : (List<?>) t.get("children")) {
				Map<?, ?> two = (Map<?, ?>) o;
				List<Object> third = new ArrayList<Object>();
				for (Object x : (List<?>) two.get("children")) {
					Map<?, ?> three = (Map<?, ?>) x;
					third.add(ShopServer.row("typeId", three.get("typeId"), "typeName", three.get("typeName"), "imgUrl", three.get("imgUrl")));
				}
				out.add(ShopServer.row("typeName", two.get("typeName"), "thirdType", third));
			}
			return out;
		});
		s.on("App/GoodsType/BrandTypeList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> b : s.catalogueRows("brands")) {
				out.add(ShopServer.row("brandId", b.get("brandId"), "brandName", b.get("brandName"), "imgUrl", b.get("imgUrl")));
			}
			return out;
		});
		s.on("App/Main/TypeGoodsBannerList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : typeGoods(s, c.need("typeId", "请选择分类"))) {
				if (Boolean.TRUE.equals(g.get("isHot"))) {
					out.add(ShopServer.row("id", g.get("goodsId"), "type", "1", "imgUrl", g.get("imgUrl"), "goodsId", g.get("goodsId")));
				}
			}
			return out;
		});
		s.on("App/Main/TypeGoodsList.aspx", c -> {
			List<Map<String, Object>> goods = typeGoods(s, c.need("typeId", "请选择分类"));
			// 0 as listed, 1 price down, 2 price up, 3 sales
			sort(goods, c.p("rankType"), "2", "1", "3", "");
			return goodsPage(goods, c.p("page"));
		});
		s.on("App/Main/BrandList.aspx", c -> {
			List<Object> brands = new ArrayList<Object>();
			for (Map<String, Object> b : s.catalogueRows("brands")) {
				Map<String, Object> g = s.catalogueRow("goods", "brandId", b.get("brandId"));
				brands.add(ShopServer.row("shopId", g == null ? "" : g.get("shopId"), "imgUrl", b.get("imgUrl"), "brandName", b.get("brandName")));
			}
			List<Object> hot = new ArrayList<Object>();
			List<Object> banner = new ArrayList<Object>();
			for (Map<String, Object> shop : s.catalogueRows("shops")) {
				hot.add(ShopServer.row("shopId", shop.get("shopId"), "title", shop.get("shopName"), "imgUrl", shop.get("logo")));
				banner.add(ShopServer.row("id", shop.get("shopId"), "type", "3", "imgUrl", shop.get("imgUrl"), "shopId", shop.get("shopId")));
			}
			return ShopServer.row("brandRecommend", brands, "hotRecommend", hot, "banner", banner);
		});

		// ---- flash sale (MiaoshaActivity) ----
		s.on("App/Main/SecondTypeList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : s.catalogueRows("categories")) {
				out.add(ShopServer.row("typeId", t.get("typeId"), "typeName", t.get("typeName")));
			}
			return out;
		});
		s.on("App/Main/SecondGoodsList.aspx", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			String typeId = c.p("typeId");
			for (Map<String, Object> r : s.catalogueRows("rushSessions")) {
				for (Map<String, Object> g : rushGoods(s, r)) {
					Object type = s.catalogueRow("goods", "goodsId", g.get("goodsId")).get("typeId");
					if (typeId.isEmpty() || String.valueOf(type).startsWith(typeId)) {
						out.add(g);
					}
				}
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/Main/RecommendList.aspx", c -> {
			Map<String, Object> session = currentSession(s);
			List<Map<String, Object>> goods = rushGoods(s, session);
			return ShopServer.row("second", ShopServer.row("goodsId", goods.isEmpty() ? "" : goods.get(0).get("goodsId"),
					"time", String.valueOf(seconds(session))));
		});
		s.on("App/Main/BannerList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (JsonElement e : s.catalogue("banners").getAsJsonObject().getAsJsonArray("top")) {
				Map<String, Object> m = s.map(e);
				out.add(ShopServer.row("id", m.get("id"), "type", m.get("type"), "imgUrl", m.get("imgUrl"), "goodsId", m.get("goodsId")));
			}
			return out;
		});

		// ---- red packets (HongBaoActivity) ----
		s.on("App/Preferential/RedPacketList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : s.catalogueRows("preferentials", "preferentialType", "1")) {
				Map<String, Object> shop = s.catalogueRow("shops", "shopId", p.get("shopId"));
				List<Object> goods = new ArrayList<Object>();
				for (Map<String, Object> g : s.catalogueRows("goods", "shopId", p.get("shopId"))) {
					if (goods.size() < 3) {
						goods.add(ShopServer.row("goodsId", g.get("goodsId"), "goodsImgUrl", g.get("imgUrl"), "imgUrl", g.get("imgUrl"),
								"goodsPrice", g.get("goodsPrice"), "oldPrice", g.get("oldPrice")));
					}
				}
				out.add(ShopServer.row("id", p.get("preferentialId"), "preferentialMoney", p.get("preferentialMoney"),
						"shopInfo", ShopServer.row("shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "shopImgUrl", shop.get("logo")),
						"goodsInfo", goods));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/Preferential/GetRedPacket.aspx", c -> {
			Map<String, Object> u = c.user();
			Map<String, Object> p = s.catalogueRow("preferentials", "preferentialId", c.p("id"));
			if (p == null || !"1".equals(p.get("preferentialType"))) {
				throw new ShopServer.Refused("红包不存在");
			}
			for (Map<String, Object> mine : s.rows("userPreferentials", "userId", u.get("id"))) {
				if (p.get("preferentialId").equals(mine.get("preferentialId"))) {
					throw new ShopServer.Refused("您已领取过该红包");
				}
			}
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, 30);
			s.table("userPreferentials").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "preferentialId", p.get("preferentialId"),
					"shopId", p.get("shopId"), "preferentialType", "1", "preferentialMoney", p.get("preferentialMoney"),
					"condition", p.get("condition"), "title", p.get("title"), "state", "0",
					"endTime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())));
			c.message = "领取成功";
			return "";
		});

		// ---- messages (XiaoXiActivity and its three lists) ----
		s.on("App/Main/InfoCount.aspx", c -> {
			Map<String, Object> u = c.user();
			List<Object> out = new ArrayList<Object>();
			for (String kind : new String[] { "0", "1", "2" }) {
				int unread = 0;
				for (Map<String, Object> m : messages(s, u, kind)) {
					unread += read(s, u, kind, m.get("id")) ? 0 : 1;
				}
				out.add(ShopServer.row("type", kind, "count", String.valueOf(unread)));
			}
			return out;
		});
		s.on("App/Main/InfoList.aspx", c -> ShopServer.page(messages(s, c.user(), c.p("type")), c.p("page"), 10));
		s.on("App/Main/Read.aspx", c -> {
			Map<String, Object> u = c.user();
			String kind = c.p("infoType");
			String id = c.need("infoId", "消息不存在");
			if (!read(s, u, kind, id)) {
				s.table("messageReads").add(ShopServer.row("userId", u.get("id"), "kind", kind, "id", id));
			}
			return "";
		});
		s.on("Mobile/MyMsgInfo.aspx", c -> {
			Map<String, Object> m = null;
			for (Map<String, Object> r : s.rows("messages", "kind", "2")) {
				m = r.get("id").equals(c.p("id")) ? r : m;
			}
			String body = m == null ? "<p>消息不存在</p>" : "<h3>" + m.get("title") + "</h3><p>" + m.get("time") + "</p><p>" + m.get("descr") + "</p>";
			return new ShopServer.Raw("text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
		});
	}

	/** A user's messages of a kind, newest first; system notices ("0") are their shipped and received orders. */
	static List<Map<String, Object>> messages(ShopServer s, Map<String, Object> u, String kind) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if ("0".equals(kind)) {
			for (Map<String, Object> o : s.rows("orders", "userId", u.get("id"))) {
				String state = String.valueOf(o.get("orderState"));
				if (state.equals("2") || state.equals("3") || state.equals("5")) {
					out.add(ShopServer.row("id", o.get("orderId"), "type", "0", "title", state.equals("2") ? "您的订单已发货" : "您的订单已签收",
							"time", o.get("createTime"), "descr", "订单号 " + o.get("orderNum"), "imgUrl", "", "goodsInfo", o.get("goodsInfo")));
				}
			}
		} else {
			for (Map<String, Object> m : s.rows("messages", "kind", kind)) {
				if ("".equals(m.get("userId")) || u.get("id").equals(m.get("userId"))) {
					out.add(m);
				}
			}
		}
		out.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("time"))).reversed());
		return out;
	}

	static boolean read(ShopServer s, Map<String, Object> u, String kind, Object id) {
		for (Map<String, Object> r : s.rows("messageReads", "userId", u.get("id"))) {
			if (r.get("kind").equals(kind) && r.get("id").equals(String.valueOf(id))) {
				return true;
			}
		}
		return false;
	}

	/** Goods of a category at any level (the category or one below it). */
	static List<Map<String, Object>> typeGoods(ShopServer s, String typeId) {
		List<String> ids = new ArrayList<String>();
		collect(s.catalogueRows("categories"), typeId, false, ids);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.catalogueRows("goods")) {
			if (ids.contains(String.valueOf(g.get("typeId")))) {
				out.add(g);
			}
		}
		return out;
	}

	private static void collect(List<?> types, String typeId, boolean under, List<String> ids) {
		if (types == null) {
			return;
		}
		for (Object o : types) {
			Map<?, ?> t = (Map<?, ?>) o;
			boolean in = under || typeId.equals(t.get("typeId"));
			if (in) {
				ids.add(String.valueOf(t.get("typeId")));
			}
			collect((List<?>) t.get("children"), typeId, in, ids);
		}
	}

	/** Sorts goods by the code given: up = price rising, down = price falling, sales = most sold, fresh = new first. */
	private static void sort(List<Map<String, Object>> goods, String code, String up, String down, String sales, String fresh) {
		Comparator<Map<String, Object>> price = Comparator.comparing((Map<String, Object> g) -> Double.parseDouble(String.valueOf(g.get("goodsPrice"))));
		if (code.equals(up)) {
			goods.sort(price);
		} else if (code.equals(down)) {
			goods.sort(price.reversed());
		} else if (code.equals(sales)) {
			goods.sort(Comparator.comparing((Map<String, Object> g) -> ((Number) g.get("saleCount")).doubleValue()).reversed());
		} else if (code.equals(fresh) && !fresh.isEmpty()) {
			goods.sort(Comparator.comparing((Map<String, Object> g) -> !Boolean.TRUE.equals(g.get("isNew"))));
		}
	}

	/** A page of goods as the Goods entity reads them. */
	private static List<Object> goodsPage(List<Map<String, Object>> goods, String page) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : ShopServer.page(goods, page, 10)) {
			out.add(ShopServer.row("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "goodsPrice", g.get("goodsPrice"),
					"oldPrice", g.get("oldPrice"), "imgUrl", g.get("imgUrl")));
		}
		return out;
	}

	private static Map<String, Object> special(ShopServer s, Call c) {
		Map<String, Object> sp = s.catalogueRow("specials", "specialId", c.p("specialId"));
		if (sp == null) {
			throw new ShopServer.Refused("专题不存在");
		}
		return sp;
	}

	// ---- rush sessions ----

	private static Map<String, Object> session(ShopServer s, Call c) {
		Map<String, Object> r = s.catalogueRow("rushSessions", "sectionId", c.p("limitId"));
		if (r == null) {
			throw new ShopServer.Refused("场次不存在");
		}
		return r;
	}

	/** The session on now, or else the next to begin. */
	private static Map<String, Object> currentSession(ShopServer s) {
		Map<String, Object> next = null;
		for (Map<String, Object> r : s.catalogueRows("rushSessions")) {
			if (state(r).equals("2")) {
				return r;
			}
			next = next == null || begin(r) < begin(next) ? r : next;
		}
		return next;
	}

	private static int hour(Map<String, Object> r, String key) {
		return ((Number) r.get(key)).intValue();
	}

	private static long today(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() + hour * 3600000L;
	}

	/** "2" on now, "3" later today, "4" over today (so next on tomorrow). */
	static String state(Map<String, Object> r) {
		long now = System.currentTimeMillis();
		if (now < today(hour(r, "startHour"))) {
			return "3";
		}
		return now < today(hour(r, "endHour")) ? "2" : "4";
	}

	/** When the session begins (or began, if on now). */
	static long begin(Map<String, Object> r) {
		return today(hour(r, "startHour")) + (state(r).equals("4") ? 86400000L : 0);
	}

	/** Seconds to the end of a session on now, or to the start of one to come. */
	static long seconds(Map<String, Object> r) {
		long to = state(r).equals("2") ? today(hour(r, "endHour")) : begin(r);
		return Math.max(0, (to - System.currentTimeMillis()) / 1000);
	}

	private static String point(Map<String, Object> r) {
		return String.format("%02d:00", hour(r, "startHour"));
	}

	private static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The session's goods as the rush lists read them; bought = ordered at the limit price. */
	static List<Map<String, Object>> rushGoods(ShopServer s, Map<String, Object> r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object o : (List<?>) r.get("goods")) {
			Map<?, ?> rg = (Map<?, ?>) o;
			Map<String, Object> g = s.catalogueRow("goods", "goodsId", rg.get("goodsId"));
			int bought = 0;
			for (Map<String, Object> order : s.table("orders")) {
				for (Object x : (List<?>) order.getOrDefault("goodsInfo", new ArrayList<Object>())) {
					Map<?, ?> line = (Map<?, ?>) x;
					if (g.get("goodsId").equals(line.get("goodsId")) && rg.get("limitPrice").equals(line.get("goodsPrice"))) {
						bought += Integer.parseInt(String.valueOf(line.get("count")));
					}
				}
			}
			out.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "goodsName", g.get("goodsName"),
					"goodsInfo", g.get("goodsDescr"), "goodsLimitPrice", rg.get("limitPrice"), "goodsPrice", g.get("goodsPrice"),
					"totalGoodsCount", String.valueOf(((Number) rg.get("stock")).intValue()), "boughtGoodsCount", String.valueOf(bought),
					"limitState", state(r), "limitPoint", point(r), "startDate", date(begin(r))));
		}
		return out;
	}
}
