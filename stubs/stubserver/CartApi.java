/*
 * Part of the stand-in shop server (see ShopServer): cart, confirm order, addresses, payment and top-up.
 *
 * Table "cart": shopCarId, userId, goodsId, skuid, goodsType, goodsCount (one row a goods and spec).
 * Table "addresses": id, userId, name, phone, province, city, detailAddress (the last three
 * URL-encoded as the app sends them), isDefault "1"/"0", zipCode.
 * Orders are created here in the shared "orders" table, state "1" (awaiting payment); balance
 * payment marks them "7" and records a "balanceRecords" row. Points: 100 points are 1 yuan.
 * Alipay and WeChat answers are signatures only: the app hands them to the payment stand-ins,
 * which answer unpaid, so nothing here is paid or credited by them.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartApi {
	/** What one point is worth, in yuan. */
	static final String SCORE_PAR = "0.01";

	private CartApi() {
	}

	static void register(final ShopServer s) {
		s.on("App/ShopCar/addShopCar.aspx", c -> {
			Map<String, Object> u = c.user();
			Map<String, Object> g = goods(s, c.need("goodsId", "请选择商品"));
			int count = count(c.p("count"));
			String skuid = c.p("skuid").isEmpty() ? "0" : c.p("skuid");
			Map<String, Object> row = null;
			for (Map<String, Object> r : s.rows("cart", "userId", u.get("id"))) {
				if (r.get("goodsId").equals(g.get("goodsId")) && r.get("skuid").equals(skuid)) {
					row = r;
				}
			}
			int total = count + (row == null ? 0 : Integer.parseInt((String) row.get("goodsCount")));
			checkStock(g, total);
			if (row == null) {
				row = ShopServer.row("shopCarId", s.newId(), "userId", u.get("id"), "goodsId", g.get("goodsId"),
						"skuid", skuid, "goodsType", specText(g, skuid), "goodsCount", "");
				s.table("cart").add(row);
			}
			row.put("goodsCount", String.valueOf(total));
			c.message = "加入购物车成功";
			return "";
		});
		s.on("App/ShopCar/ShopCarList.aspx", c -> {
			Map<String, Object> u = c.user();
			Map<String, Map<String, Object>> byShop = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> r : s.rows("cart", "userId", u.get("id"))) {
				Map<String, Object> g = goods(s, (String) r.get("goodsId"));
				String shopId = (String) g.get("shopId");
				Map<String, Object> shop = byShop.get(shopId);
				if (shop == null) {
					Map<String, Object> sh = s.catalogueRow("shops", "shopId", shopId);
					shop = ShopServer.row("shopId", shopId, "shopName", sh.get("shopName"), "shopImage", sh.get("logo"),
							"goodsMark", goodsMark(s, shopId), "goodsInfo", new ArrayList<Object>());
					byShop.put(shopId, shop);
				}
				goodsInfo(shop).add(ShopServer.row("shopCarId", r.get("shopCarId"), "goodsId", g.get("goodsId"),
						"skuid", r.get("skuid"), "goodsName", g.get("goodsName"), "goodsPhoto", g.get("imgUrl"),
						"goodsType", r.get("goodsType"), "goodsDescr", g.get("goodsDescr"), "goodsPrice", g.get("goodsPrice"),
						"oldPrice", g.get("oldPrice"), "goodsCount", r.get("goodsCount")));
			}
			return new ArrayList<Object>(byShop.values());
		});
		s.on("App/ShopCar/EditShopCar.aspx", c -> {
			Map<String, Object> r = s.row("cart", "shopCarId", c.p("shopCarId"));
			if (r == null) {
				throw new ShopServer.Refused("购物车中没有该商品");
			}
			int count = count(c.p("goodsCount"));
			checkStock(goods(s, (String) r.get("goodsId")), count);
			r.put("goodsCount", String.valueOf(count));
			return new ArrayList<Object>();
		});
		s.on("App/ShopCar/deleteShopCar.aspx", c -> {
			List<String> ids = java.util.Arrays.asList(c.need("shopCarId", "请选择将要删除的商品").split(","));
			s.table("cart").removeIf(r -> ids.contains(r.get("shopCarId")));
			c.message = "删除成功";
			return new ArrayList<Object>();
		});

		// ---- addresses ----
		s.on("App/Address/AddressList.aspx", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.rows("addresses", "userId", c.user().get("id"))) {
				if (!"1".equals(c.p("isDefault")) || "1".equals(a.get("isDefault"))) {
					out.add("1".equals(a.get("isDefault")) ? 0 : out.size(), a);
				}
			}
			return out;
		});
		s.on("App/Address/AddAddress.aspx", c -> {
			Map<String, Object> u = c.user();
			Map<String, Object> a = ShopServer.row("id", s.newId(), "userId", u.get("id"));
			fillAddress(c, a);
			boolean first = s.rows("addresses", "userId", u.get("id")).isEmpty();
			s.table("addresses").add(a);
			if (first || "1".equals(a.get("isDefault"))) {
				makeDefault(s, a);
			}
			c.message = "添加成功";
			return "";
		});
		s.on("App/Address/changeAddress.aspx", c -> {
			Map<String, Object> a = address(s, c);
			fillAddress(c, a);
			if ("1".equals(a.get("isDefault"))) {
				makeDefault(s, a);
			}
			c.message = "修改成功";
			return "";
		});
		s.on("App/Address/defaultAddress.aspx", c -> {
			makeDefault(s, address(s, c));
			c.message = "设置成功";
			return "";
		});
		s.on("App/Address/deleteAddress.aspx", c -> {
			Map<String, Object> a = address(s, c);
			s.table("addresses").remove(a);
			List<Map<String, Object>> rest = s.rows("addresses", "userId", a.get("userId"));
			if ("1".equals(a.get("isDefault")) && !rest.isEmpty()) {
				makeDefault(s, rest.get(0));
			}
			c.message = "删除成功";
			return "";
		});

		// ---- confirm order ----
		s.on("App/ShopCar/ConfirmOrder.aspx", c -> {
			Map<String, Object> buy = json(s, c.need("goodsInfo", "请选择商品"));
			Map<String, Object> u = s.row("users", "id", buy.get("userId"));
			if (u == null) {
				throw new ShopServer.Refused("请先登录");
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> shop : list(buy.get("shopInfo"))) {
				String shopId = String.valueOf(shop.get("shopId"));
				Map<String, Object> sh = s.catalogueRow("shops", "shopId", shopId);
				List<Object> goods = new ArrayList<Object>();
				BigDecimal sum = BigDecimal.ZERO;
				for (Map<String, Object> gi : list(shop.get("goodsInfo"))) {
					Map<String, Object> g = goods(s, String.valueOf(gi.get("goodsId")));
					int count = count(String.valueOf(gi.get("goodsCount")));
					String skuid = gi.get("skuid") == null ? "0" : String.valueOf(gi.get("skuid"));
					sum = sum.add(money(g.get("goodsPrice")).multiply(new BigDecimal(count)));
					goods.add(ShopServer.row("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"),
							"goodsPhoto", g.get("imgUrl"), "goodsType", specText(g, skuid), "goodsPrice", g.get("goodsPrice"),
							"goodsCount", String.valueOf(count), "shopCarId", gi.get("shopCarId") == null ? "" : gi.get("shopCarId"),
							"skuid", skuid));
				}
				List<Object> coupons = new ArrayList<Object>();
				for (Map<String, Object> p : usable(s, u, shopId, sum)) {
					coupons.add(ShopServer.row("preferentialId", p.get("id"), "preferentialMoney", p.get("preferentialMoney"),
							"preferentialType", p.get("preferentialType")));
				}
				out.add(ShopServer.row("shopId", shopId, "shopName", sh == null ? "" : sh.get("shopName"), "content", "",
						"goodsInfo", goods, "couponInfo", coupons, "transportTypeInfo", s.catalogueRows("transportTypes")));
			}
			return out;
		});
		s.on("App/ShopCar/canUseScore2.aspx", c -> {
			Map<String, Object> buy = json(s, c.need("goodsInfo", "请选择商品"));
			Map<String, Object> u = s.row("users", "id", buy.get("userId"));
			if (u == null) {
				throw new ShopServer.Refused("请先登录");
			}
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> shop : list(buy.get("shopInfo"))) {
				BigDecimal sum = BigDecimal.ZERO;
				for (Map<String, Object> gi : list(shop.get("goodsInfo"))) {
					sum = sum.add(money(goods(s, String.valueOf(gi.get("goodsId"))).get("goodsPrice"))
							.multiply(new BigDecimal(count(String.valueOf(gi.get("goodsCount"))))));
				}
				Map<String, Object> p = s.row("userPreferentials", "id", shop.get("preferentialId"));
				if (p != null) {
					sum = sum.subtract(money(p.get("preferentialMoney")));
				}
				total = total.add(sum.max(BigDecimal.ZERO));
			}
			BigDecimal worth = money(u.get("score")).multiply(new BigDecimal(SCORE_PAR)).min(total);
			int scores = worth.divide(new BigDecimal(SCORE_PAR)).intValue();
			return ShopServer.row("scores", String.valueOf(scores), "money", fmt(worth));
		});
		s.on("App/ShopCar/canUseScore.aspx", c -> ShopServer.row("scores", String.valueOf(c.user().get("score")),
				"scorePar", SCORE_PAR));
		s.on("App/ShopCar/preferentialList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : usable(s, c.user(), c.p("shopId"), money(c.p("limitMoney")))) {
				out.add(ShopServer.row("id", p.get("id"), "preferentialMoney", whole(p.get("preferentialMoney")),
						"preferentialType", p.get("preferentialType")));
			}
			return out;
		});
		s.on("App/ShopCar/PlatformlCouponList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : usable(s, c.user(), "", money(c.p("limitMoney")))) {
				out.add(ShopServer.row("id", p.get("id"), "preferentialMoney", p.get("preferentialMoney"),
						"preferentialType", p.get("preferentialType")));
			}
			return out;
		});
		s.on("App/ShopCar/transportTypeList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : s.catalogueRows("transportTypes")) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(t);
				r.put("isDefault", out.isEmpty() ? "1" : "0");
				out.add(r);
			}
			return out;
		});
		s.on("App/Order/Create.aspx", c -> createOrders(s, c));

		// ---- payment ----
		s.on("App/Order/BalancePay.aspx", c -> {
			Map<String, Object> u = c.user();
			List<Map<String, Object>> orders = unpaid(s, c, u);
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> o : orders) {
				total = total.add(money(o.get("orderTotalPrice")));
			}
			BigDecimal balance = money(u.get("balance"));
			if (balance.compareTo(total) < 0) {
				throw new ShopServer.Refused("余额不足");
			}
			u.put("balance", fmt(balance.subtract(total)));
			for (Map<String, Object> o : orders) {
				o.put("orderState", "7");
				o.put("payType", "余额");
				s.table("balanceRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"),
						"money", "-" + fmt(money(o.get("orderTotalPrice"))), "title", "订单支付", "time", now(), "orderId", o.get("orderId")));
			}
			c.message = "支付成功";
			return "";
		});
		s.on("App/Order/AliPay/Signature.aspx", c -> {
			List<Map<String, Object>> orders = unpaid(s, c, c.user());
			return alipay("order-" + c.p("orderId"), sum(orders), "订单支付");
		});
		s.on("App/Order/WeChatPay/Signature.aspx", c -> {
			List<Map<String, Object>> orders = unpaid(s, c, c.user());
			return wechat("order-" + c.p("orderId"), sum(orders));
		});
		s.on("App/Order/vipDetail.aspx", c -> {
			int num = 0;
			for (Map<String, Object> u : s.table("users")) {
				num += "1".equals(u.get("isVip")) ? 1 : 0;
			}
			return ShopServer.row("price", vip(s), "num", String.valueOf(num));
		});
		s.on("App/Order/AliPay/vip.aspx", c -> alipay("vip-" + c.user().get("id"), vip(s), "会员卡"));
		s.on("App/Order/WeChatPay/vip.aspx", c -> wechat("vip-" + c.user().get("id"), vip(s)));
		s.on("App/Me/RechargeLimitMoney.aspx", c -> ShopServer.row("rechargeLimitMoney",
				whole(limit(s, "min"))));
		s.on("App/Order/AliRecharge/Signature.aspx", c -> alipay("recharge-" + c.user().get("id"), recharge(s, c), "余额充值"));
		s.on("App/Order/WeChatRecharge/Signature.aspx", c -> wechat("recharge-" + c.user().get("id"), recharge(s, c)));
		s.on("Mobile/Rule.aspx", c -> {
			StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>返利规则</title></head><body><h1>返利规则</h1>");
			h.append("<p>").append(s.catalogue("vip").getAsJsonObject().get("title").getAsString()).append(" ￥").append(vip(s))
					.append("</p><p>").append(s.catalogue("vip").getAsJsonObject().get("description").getAsString()).append("</p>");
			h.append("<p>积分抵现：100积分抵1元。</p></body></html>");
			return new ShopServer.Raw("text/html; charset=utf-8", h.toString());
		});
	}

	/** Creates one order a shop from the app's orderInfo, takes coupons and points, clears the bought cart rows. */
	private static Object createOrders(ShopServer s, Call c) throws Exception {
		Map<String, Object> info = json(s, c.need("orderInfo", "订单信息为空"));
		Map<String, Object> u = s.row("users", "id", info.get("userId"));
		if (u == null) {
			throw new ShopServer.Refused("请先登录");
		}
		Map<String, Object> addr = s.row("addresses", "id", info.get("addressId"));
		if (addr == null || !addr.get("userId").equals(u.get("id"))) {
			throw new ShopServer.Refused("请填写收货地址");
		}
		List<Map<String, Object>> shops = list(info.get("shopInfo"));
		if (shops.isEmpty()) {
			throw new ShopServer.Refused("请选择商品");
		}
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> used = new ArrayList<Map<String, Object>>();
		List<String> cartIds = new ArrayList<String>();
		for (Map<String, Object> shop : shops) {
			String shopId = String.valueOf(shop.get("shopId"));
			List<Object> goodsInfo = new ArrayList<Object>();
			BigDecimal sum = BigDecimal.ZERO;
			int n = 0;
			for (Map<String, Object> gi : list(shop.get("goodsInfo"))) {
				Map<String, Object> g = goods(s, String.valueOf(gi.get("goodsId")));
				int count = count(String.valueOf(gi.get("goodsCount")));
				checkStock(g, count);
				String skuid = gi.get("skuid") == null || "".equals(gi.get("skuid")) ? "0" : String.valueOf(gi.get("skuid"));
				sum = sum.add(money(g.get("goodsPrice")).multiply(new BigDecimal(count)));
				n += count;
				goodsInfo.add(ShopServer.row("goodsId", g.get("goodsId"), "skuid", skuid, "goodsName", g.get("goodsName"),
						"goodsPhoto", g.get("imgUrl"), "goodsType", specText(g, skuid), "goodsPrice", g.get("goodsPrice"),
						"oldPrice", g.get("oldPrice"), "count", String.valueOf(count), "goodsState", "0"));
				if (gi.get("shopCarId") != null) {
					cartIds.add(String.valueOf(gi.get("shopCarId")));
				}
			}
			Object pid = shop.get("preferentialId");
			if (pid != null && !"".equals(pid) && !"0".equals(pid)) {
				Map<String, Object> p = claimed(s, u, pid, shopId, sum);
				sum = sum.subtract(money(p.get("preferentialMoney")));
				used.add(p);
			}
			sum = sum.add(money(shop.get("transportMoney"))).max(BigDecimal.ZERO);
			String content = shop.get("buyerMessage") == null ? "" : URLDecoder.decode(String.valueOf(shop.get("buyerMessage")), "UTF-8");
			String id = s.newId();
			orders.add(ShopServer.row("orderId", id, "orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
					"userId", u.get("id"), "shopId", shopId, "orderState", "1", "orderTotalPrice", fmt(sum),
					"goodsTotalCount", String.valueOf(n), "addressId", addr.get("id"), "createTime", now(), "payType", "",
					"logisticsNum", "", "content", content, "goodsInfo", goodsInfo));
		}
		// The platform coupon and the points come off the orders in turn.
		BigDecimal off = BigDecimal.ZERO;
		Object platform = info.get("platformlCouponId");
		if (platform != null && !"".equals(platform) && !"0".equals(platform)) {
			Map<String, Object> p = claimed(s, u, platform, "", sum(orders));
			off = off.add(money(p.get("preferentialMoney")));
			used.add(p);
		}
		BigDecimal scoreMoney = money(info.get("scoreMoney"));
		int points = scoreMoney.divide(new BigDecimal(SCORE_PAR), 0, RoundingMode.UP).intValue();
		if (points > Integer.parseInt(String.valueOf(u.get("score")))) {
			throw new ShopServer.Refused("积分不足");
		}
		off = off.add(scoreMoney);
		for (Map<String, Object> o : orders) {
			BigDecimal price = money(o.get("orderTotalPrice"));
			BigDecimal take = off.min(price);
			off = off.subtract(take);
			o.put("orderTotalPrice", fmt(price.subtract(take)));
			if (price.subtract(take).signum() == 0) {
				o.put("orderState", "7");
			}
		}
		for (Map<String, Object> p : used) {
			p.put("state", "1");
		}
		if (points > 0) {
			u.put("score", String.valueOf(Integer.parseInt(String.valueOf(u.get("score"))) - points));
			s.table("scoreRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "score", "-" + points,
					"title", "下单抵扣", "time", now()));
		}
		s.table("orders").addAll(orders);
		s.table("cart").removeIf(r -> r.get("userId").equals(u.get("id")) && cartIds.contains(r.get("shopCarId")));
		StringBuilder ids = new StringBuilder();
		for (Map<String, Object> o : orders) {
			ids.append(ids.length() == 0 ? "" : ",").append(o.get("orderId"));
		}
		c.message = "订单生成成功";
		return ShopServer.row("orderIds", ids.toString());
	}

	// ---- helpers ----

	private static Map<String, Object> goods(ShopServer s, String goodsId) {
		Map<String, Object> g = s.catalogueRow("goods", "goodsId", goodsId);
		if (g == null) {
			throw new ShopServer.Refused("商品不存在");
		}
		return g;
	}

	private static int count(String text) {
		try {
			int n = Integer.parseInt(text.trim());
			if (n > 0) {
				return n;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new ShopServer.Refused("商品数量不能为0");
	}

	private static void checkStock(Map<String, Object> g, int count) {
		if (count > ((Number) g.get("stock")).intValue()) {
			throw new ShopServer.Refused("库存不足");
		}
	}

	/** The names of the spec values whose ids the skuid names ("" for none). */
	@SuppressWarnings("unchecked")
	static String specText(Map<String, Object> g, String skuid) {
		StringBuilder b = new StringBuilder();
		List<Map<String, Object>> specs = (List<Map<String, Object>>) g.get("specs");
		if (specs != null) {
			for (String id : skuid.split("[,_|-]")) {
				for (Map<String, Object> spec : specs) {
					for (Map<String, Object> v : (List<Map<String, Object>>) spec.get("values")) {
						if (v.get("id").equals(id)) {
							b.append(b.length() == 0 ? "" : " ").append(spec.get("rankName")).append(":").append(v.get("name"));
						}
					}
				}
			}
		}
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> goodsInfo(Map<String, Object> shop) {
		return (List<Object>) shop.get("goodsInfo");
	}

	/** "1" when the shop has coupons, "2" when it has red packets, comma-joined. */
	private static String goodsMark(ShopServer s, String shopId) {
		String mark = "";
		for (String type : new String[] { "0", "1" }) {
			for (Map<String, Object> p : s.catalogueRows("preferentials", "shopId", shopId)) {
				if (type.equals(p.get("preferentialType"))) {
					mark += (mark.isEmpty() ? "" : ",") + (Integer.parseInt(type) + 1);
					break;
				}
			}
		}
		return mark;
	}

	/** The user's unused claimed coupons and red packets of a shop ("" platform) whose condition the amount meets. */
	private static List<Map<String, Object>> usable(ShopServer s, Map<String, Object> u, String shopId, BigDecimal amount) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : s.rows("userPreferentials", "userId", u.get("id"))) {
			if ("0".equals(p.get("state")) && shopId.equals(p.get("shopId"))
					&& money(p.get("condition")).compareTo(amount) <= 0) {
				out.add(p);
			}
		}
		return out;
	}

	private static Map<String, Object> claimed(ShopServer s, Map<String, Object> u, Object id, String shopId, BigDecimal amount) {
		for (Map<String, Object> p : usable(s, u, shopId, amount)) {
			if (p.get("id").equals(String.valueOf(id))) {
				return p;
			}
		}
		throw new ShopServer.Refused("优惠券不可用");
	}

	private static Map<String, Object> address(ShopServer s, Call c) {
		Map<String, Object> a = s.row("addresses", "id", c.need("id", "请选择地址"));
		if (a == null || !a.get("userId").equals(c.user().get("id"))) {
			throw new ShopServer.Refused("地址不存在");
		}
		return a;
	}

	private static void fillAddress(Call c, Map<String, Object> a) {
		a.put("name", c.need("name", "请输入收货人姓名！"));
		String phone = c.need("phone", "请输入正确的手机号码！");
		a.put("phone", phone);
		String msg = "请填写完整的收货地址！";
		a.put("province", c.need("province", msg));
		a.put("city", c.need("city", msg));
		a.put("detailAddress", c.need("detailAddress", msg));
		a.put("zipCode", c.p("zipCode"));
		a.put("isDefault", "1".equals(c.p("isDefault")) ? "1" : "0");
	}

	private static void makeDefault(ShopServer s, Map<String, Object> a) {
		for (Map<String, Object> r : s.rows("addresses", "userId", a.get("userId"))) {
			r.put("isDefault", r == a ? "1" : "0");
		}
	}

	/** The orders named by orderId (comma-separated), the user's and awaiting payment. */
	private static List<Map<String, Object>> unpaid(ShopServer s, Call c, Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : c.need("orderId", "订单不存在").split(",")) {
			Map<String, Object> o = s.row("orders", "orderId", id.trim());
			if (o == null || !o.get("userId").equals(u.get("id"))) {
				throw new ShopServer.Refused("订单不存在");
			}
			if (!"1".equals(o.get("orderState"))) {
				throw new ShopServer.Refused("订单已支付");
			}
			out.add(o);
		}
		return out;
	}

	private static BigDecimal sum(List<Map<String, Object>> orders) {
		BigDecimal t = BigDecimal.ZERO;
		for (Map<String, Object> o : orders) {
			t = t.add(money(o.get("orderTotalPrice")));
		}
		return t;
	}

	private static String vip(ShopServer s) {
		return s.catalogue("vip").getAsJsonObject().get("price").getAsString();
	}

	private static String limit(ShopServer s, String key) {
		return s.catalogue("rechargeLimit").getAsJsonObject().get(key).getAsString();
	}

	/** The top-up amount: a whole number of yuan within the limits. */
	private static String recharge(ShopServer s, Call c) {
		String m = c.need("rechargeMoney", "请输入充值金额！");
		if (!m.matches("\\d+") || money(m).compareTo(money(limit(s, "min"))) < 0) {
			throw new ShopServer.Refused("请输入大于最低额度的金额！");
		}
		if (money(m).compareTo(money(limit(s, "max"))) > 0) {
			throw new ShopServer.Refused("超出单次充值上限");
		}
		return m;
	}

	private static Map<String, Object> alipay(String tradeNo, Object amount, String subject) {
		String desc = "partner=\"shop\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&total_fee=\""
				+ fmt(money(amount)) + "\"";
		return ShopServer.row("payDescription", desc, "sign", sign(desc));
	}

	private static Map<String, Object> wechat(String tradeNo, Object amount) {
		String prepay = "wx" + tradeNo + "-" + fmt(money(amount));
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		return ShopServer.row("appid", "wxshop", "partnerid", "shop", "prepayid", prepay, "noncestr", sign(ts).substring(0, 16),
				"timestamp", ts, "package", "Sign=WXPay", "sign", sign(prepay + ts));
	}

	private static String sign(String text) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(ShopServer s, String text) {
		try {
			return (Map<String, Object>) s.gson().fromJson(text, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (RuntimeException e) {
			throw new ShopServer.Refused("数据格式错误");
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
	}

	static BigDecimal money(Object o) {
		try {
			return new BigDecimal(String.valueOf(o).trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static String fmt(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A whole amount without decimals ("20.00" as "20"), as callers that parse integers need. */
	private static String whole(Object m) {
		return money(m).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
