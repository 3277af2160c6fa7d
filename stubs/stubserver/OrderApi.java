/*
 * Part of the stand-in shop server (see ShopServer): orders, reviews, after-sales, returns, complaints.
 *
 * Acts on the shared "orders" table (the cart area creates its rows): cancel, delete, confirm
 * receipt, review (state "3" -> "5"); it stamps cancelTime, acceptTime and commentTime on the row.
 * Reviews go to the shared "comments" table (plus goodsType, supplementTime). Table "returns": one
 * row an after-sales request (returnOrderId, userId, orderId, shopId, goodsIds, returnOrderType,
 * returnOrderState "1" pending / "2" in hand (returnOrderSubState "1".."8") / "3" refunded /
 * "5" cancelled / "6" refused, returnMoney, reasonId, remarks, imageCount, time, ...). Table
 * "complaints": userId, orderId, propose, proposeAnswer, time.
 */
package stubserver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each handler registered here reads request parameters through the call, looks up rows with
 * ShopServer's row lookups, checks the row's state string before changing it, and either throws
 * ShopServer.Refused with a message or sets the call's message and returns an empty list, a page
 * of ten, a row or a Raw HTML page.
 */
final class OrderApi {
	private OrderApi() {
	}

	static void register(final ShopServer s) {
		s.on("App/Order/OrderList.aspx", c -> {
			c.user();
			String state = c.p("orderState");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> o : newestFirst(s.rows("orders", "userId", c.p("userId")))) {
				if (state.isEmpty() || state.equals("0") || state.equals(o.get("orderState"))) {
					out.add(order(s, o));
				}
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/Order/EditOrder.aspx", c -> {
			Map<String, Object> o = ownOrder(s, c, c.p("orderId"));
			String state = String.valueOf(o.get("orderState"));
			switch (c.p("editType")) {
			case "0":
				if (!state.equals("1")) {
					throw new ShopServer.Refused("该订单不能取消");
				}
				o.put("orderState", "4");
				o.put("cancelTime", now());
				c.message = "订单已取消";
				break;
			case "1":
				if (!state.equals("4") && !state.equals("5")) {
					throw new ShopServer.Refused("该订单不能删除");
				}
				s.table("orders").remove(o);
				c.message = "订单已删除";
				break;
			case "2":
				if (!state.equals("2")) {
					throw new ShopServer.Refused("该订单不能确认收货");
				}
				o.put("orderState", "3");
				o.put("acceptTime", now());
				c.message = "已确认收货";
				break;
			default:
				throw new ShopServer.Refused("操作类型有误");
			}
			return new ArrayList<Object>();
		});
		s.on("App/Order/OrderDetail.aspx", c -> detail(s, order(s, c.p("orderId")), null));
		s.on("App/Me/Change_DetailsInfo.aspx", c -> {
			Map<String, Object> o = s.row("orders", "orderNum", c.p("orderNo"));
			if (o == null) {
				throw new ShopServer.Refused("订单不存在");
			}
			// The commission of this order, as the balance record credited for it says.
			for (Map<String, Object> r : s.rows("balanceRecords", "orderId", o.get("orderId"))) {
				Object rank = r.get("userRank");
				if (rank == null || rank.equals(c.p("userRank"))) {
					double ratio = Math.abs(num(r.get("money"))) * 100 / num(o.get("orderTotalPrice"));
					return detail(s, o, ratio);
				}
			}
			throw new ShopServer.Refused("没有该订单的分成记录");
		});
		s.on("App/Order/CommentOrder.aspx", c -> {
			Map<String, Object> in = json(s, c.need("commentsInfo", "评价内容为空"));
			Map<String, Object> o = ownOrder(s, in);
			if (!"3".equals(o.get("orderState"))) {
				throw new ShopServer.Refused("该订单不能评价");
			}
			if (!String.valueOf(o.get("shopId")).equals(str(in.get("shopId")))) {
				throw new ShopServer.Refused("店铺信息有误");
			}
			List<Map<String, Object>> made = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ci : list(in.get("commentInfo"))) {
				Map<String, Object> line = line(o, str(ci.get("goodsId")));
				String content = decode(str(ci.get("content")));
				if (line == null || content.trim().isEmpty()) {
					throw new ShopServer.Refused("还有商品没评论哦！");
				}
				String images = str(ci.get("images"));
				String star = str(ci.get("starLevel"));
				made.add(ShopServer.row("commentId", s.newId(), "userId", o.get("userId"),
						"userName", s.row("users", "id", o.get("userId")).get("name"),
						"goodsId", line.get("goodsId"), "goodsType", line.get("goodsType"), "orderId", o.get("orderId"),
						"shopId", in.get("shopId"), "content", content, "starLevel", star.isEmpty() ? "5" : star,
						"imageCount", images.isEmpty() ? 0 : images.split(",").length, "time", now(),
						"supplement", "", "supplementTime", ""));
			}
			if (made.isEmpty()) {
				throw new ShopServer.Refused("还有商品没评论哦！");
			}
			s.table("comments").addAll(made);
			o.put("orderState", "5");
			o.put("commentTime", now());
			c.message = "评价成功";
			return new ArrayList<Object>();
		});
		s.on("App/Order/OrderCommentInfo.aspx", c -> {
			Map<String, Object> o = ownOrder(s, c, c.p("orderId"));
			List<Object> goods = new ArrayList<Object>();
			for (Map<String, Object> m : s.rows("comments", "orderId", o.get("orderId"))) {
				if (str(m.get("supplement")).isEmpty()) {
					Map<String, Object> g = goods(s, m.get("goodsId"));
					goods.add(ShopServer.row("goodsId", m.get("goodsId"), "goodsName", g.get("goodsName"),
							"goodsPhoto", g.get("imgUrl"), "supplement", "", "commentInfo",
							ShopServer.row("commeneId", m.get("commentId"), "score", m.get("starLevel"),
									"content", m.get("content"), "images", images(m))));
				}
			}
			return ShopServer.row("goodsInfo", goods);
		});
		s.on("App/Order/SupplementOrder.aspx", c -> {
			Map<String, Object> in = json(s, c.need("commentsInfo", "追评内容为空"));
			Map<String, Object> o = ownOrder(s, in);
			List<Map<String, Object>> ci = list(in.get("commentInfo"));
			if (ci.isEmpty()) {
				throw new ShopServer.Refused("至少追评一个哦");
			}
			for (Map<String, Object> x : ci) {
				Map<String, Object> m = s.row("comments", "commentId", str(x.get("commeneId")));
				if (m == null || !o.get("orderId").equals(m.get("orderId")) || !str(m.get("supplement")).isEmpty()) {
					throw new ShopServer.Refused("该评价不能追评");
				}
			}
			for (Map<String, Object> x : ci) {
				Map<String, Object> m = s.row("comments", "commentId", str(x.get("commeneId")));
				m.put("supplement", decode(str(x.get("content"))));
				m.put("supplementTime", now());
			}
			c.message = "追评成功";
			return new ArrayList<Object>();
		});
		s.on("App/ReturnOrder/ReasonList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.catalogueRows("returnReasons")) {
				out.add(ShopServer.row("reasonId", r.get("id"), "reasonContent", r.get("name")));
			}
			return out;
		});
		s.on("App/ReturnOrder/ReturnTypeList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.catalogueRows("returnTypes")) {
				out.add(ShopServer.row("typeId", r.get("id"), "typeContent", r.get("name")));
			}
			return out;
		});
		s.on("App/ReturnOrder/Create.aspx", c -> {
			Map<String, Object> o = ownOrder(s, c, c.p("orderId"));
			Map<String, Object> line = line(o, c.p("goodsId"));
			if (!"2".equals(o.get("orderState")) || line == null || !"0".equals(str(line.get("goodsState"), "0"))) {
				throw new ShopServer.Refused("该商品不能申请售后");
			}
			double money;
			try {
				money = Double.parseDouble(c.need("returnMoney", "退款金额要填哦"));
			} catch (NumberFormatException e) {
				throw new ShopServer.Refused("退款金额有误");
			}
			if (money <= 0 || money > num(line.get("goodsPrice")) * num(line.get("count")) + 1e-9) {
				throw new ShopServer.Refused("要价太高了哦");
			}
			if (s.catalogueRow("returnReasons", "id", c.p("reasonId")) == null) {
				throw new ShopServer.Refused("请选择退货理由");
			}
			if (s.catalogueRow("returnTypes", "id", c.p("returnTypeId")) == null) {
				throw new ShopServer.Refused("请选择退货类型");
			}
			c.need("remarks", "请务必填写退货说明");
			String images = c.p("images");
			addReturn(s, o, c.p("returnTypeId"), String.format("%.2f", money), Collections.singletonList(line))
					.putAll(ShopServer.row("reasonId", c.p("reasonId"), "remarks", c.p("remarks"),
							"imageCount", images.isEmpty() ? 0 : images.split(",").length));
			c.message = "售后申请已提交";
			return new ArrayList<Object>();
		});
		s.on("App/ReturnOrder/ApplyReturnMoney.aspx", c -> {
			Map<String, Object> o = ownOrder(s, c, c.p("orderId"));
			if (!"7".equals(o.get("orderState")) || s.row("returns", "orderId", o.get("orderId")) != null) {
				throw new ShopServer.Refused("该订单不能申请退款");
			}
			addReturn(s, o, "1", str(o.get("orderTotalPrice")), list(o.get("goodsInfo")))
					.put("remarks", decode(c.p("reason")));
			c.message = "退款申请已提交";
			return new ArrayList<Object>();
		});
		s.on("App/ReturnOrder/OrderList.aspx", c -> {
			c.user();
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : newestFirst(s.rows("returns", "userId", c.p("userId")))) {
				Map<String, Object> shop = shop(s, r.get("shopId"));
				List<Object> goods = new ArrayList<Object>();
				for (Object id : (List<?>) r.get("goodsIds")) {
					Map<String, Object> g = goods(s, id);
					goods.add(ShopServer.row("goodsId", id, "goodsName", g.get("goodsName"), "goodsPhoto", g.get("imgUrl")));
				}
				out.add(ShopServer.row("returnOrderId", r.get("returnOrderId"), "returnOrderType", r.get("returnOrderType"),
						"returnOrderState", r.get("returnOrderState"), "returnOrderSubState", r.get("returnOrderSubState"),
						"orderTotalPrice", r.get("returnMoney"), "shopName", shop.get("shopName"),
						"shopPhone", shop.get("phone"), "goodsInfo", goods));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/ReturnOrder/EditOrder.aspx", c -> {
			Map<String, Object> r = ownReturn(s, c);
			String state = str(r.get("returnOrderState"));
			if (c.p("editType").equals("0")) {
				if (!state.equals("1") && !state.equals("2")) {
					throw new ShopServer.Refused("该售后不能取消");
				}
				r.put("returnOrderState", "5");
				goodsState(s, r, "0");
				c.message = "已取消";
			} else if (c.p("editType").equals("1")) {
				if (!state.equals("3") && !state.equals("5") && !state.equals("6")) {
					throw new ShopServer.Refused("该售后不能删除");
				}
				s.table("returns").remove(r);
				c.message = "已删除";
			} else {
				throw new ShopServer.Refused("操作类型有误");
			}
			return new ArrayList<Object>();
		});
		s.on("App/ReturnOrder/PlatformAppeal.aspx", c -> {
			Map<String, Object> r = ownReturn(s, c);
			String sub = str(r.get("returnOrderSubState"));
			if (!"2".equals(r.get("returnOrderState")) || !(sub.equals("1") || sub.equals("5") || sub.equals("7"))) {
				throw new ShopServer.Refused("该售后不能申诉");
			}
			r.put("appealContent", decode(c.need("appealContent", "请填写原因")));
			r.put("returnOrderSubState", String.valueOf(Integer.parseInt(sub) + 1));
			c.message = "申诉已提交";
			return new ArrayList<Object>();
		});
		s.on("App/ReturnOrder/WriteLogisticsInfo.aspx", c -> {
			Map<String, Object> r = ownReturn(s, c);
			if (!"2".equals(r.get("returnOrderState")) || !"3".equals(r.get("returnOrderSubState"))) {
				throw new ShopServer.Refused("该售后不需要填写物流");
			}
			r.put("logisticsName", c.need("logisticsName", "请填写物流公司名称"));
			r.put("logisticsNumber", c.need("logisticsNumber", "请填写物流单号"));
			r.put("returnOrderSubState", "4");
			c.message = "提交成功";
			return "";
		});
		s.on("Mobile/OrderDetail.aspx", c -> {
			Map<String, Object> r = s.row("returns", "returnOrderId", c.p("id"));
			if (r == null) {
				return new ShopServer.Raw("text/html; charset=utf-8", "<html><body><p>售后单不存在</p></body></html>");
			}
			Map<String, Object> reason = s.catalogueRow("returnReasons", "id", r.get("reasonId"));
			Map<String, Object> type = s.catalogueRow("returnTypes", "id", r.get("returnOrderType"));
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>售后详情</title></head><body>");
			b.append("<h3>售后单号：").append(r.get("returnOrderId")).append("</h3>");
			b.append("<p>订单编号：").append(r.get("orderNum")).append("</p>");
			b.append("<p>类型：").append(type == null ? "" : type.get("name")).append("</p>");
			b.append("<p>退款金额：￥").append(r.get("returnMoney")).append("</p>");
			b.append("<p>原因：").append(reason == null ? "" : reason.get("name")).append("</p>");
			b.append("<p>说明：").append(html(str(r.get("remarks")))).append("</p>");
			for (Object id : (List<?>) r.get("goodsIds")) {
				b.append("<p>商品：").append(goods(s, id).get("goodsName")).append("</p>");
			}
			b.append("<p>申请时间：").append(r.get("time")).append("</p></body></html>");
			return new ShopServer.Raw("text/html; charset=utf-8", b.toString());
		});
		s.on("App/Me/ProposeOrderList.aspx", c -> {
			c.user();
			boolean sent = c.p("proposeState").equals("1");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> o : newestFirst(s.rows("orders", "userId", c.p("userId")))) {
				Map<String, Object> cp = s.row("complaints", "orderId", o.get("orderId"));
				if ((cp != null) != sent) {
					continue;
				}
				List<Object> goods = new ArrayList<Object>();
				for (Map<String, Object> l : list(o.get("goodsInfo"))) {
					goods.add(ShopServer.row("goodsId", l.get("goodsId"), "goodsName", l.get("goodsName"),
							"goodsType", l.get("goodsType"), "goodsCount", l.get("count"), "imgUrl", l.get("goodsPhoto")));
				}
				out.add(ShopServer.row("orderId", o.get("orderId"), "orderNum", o.get("orderNum"),
						"shopName", shop(s, o.get("shopId")).get("shopName"), "proposeState", sent ? "1" : "0",
						"propose", sent ? cp.get("propose") : "", "proposeAnswer", sent ? cp.get("proposeAnswer") : "",
						"goodsList", goods));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/Me/ProposeOrder.aspx", c -> {
			Map<String, Object> o = ownOrder(s, c, c.p("orderId"));
			String propose = decode(c.need("propose", "请填写原因")).trim();
			if (propose.isEmpty()) {
				throw new ShopServer.Refused("请填写原因");
			}
			if (s.row("complaints", "orderId", o.get("orderId")) != null) {
				throw new ShopServer.Refused("该订单已投诉");
			}
			s.table("complaints").add(ShopServer.row("id", s.newId(), "userId", o.get("userId"),
					"orderId", o.get("orderId"), "propose", propose, "proposeAnswer", "", "time", now()));
			c.message = "投诉已提交";
			return new ArrayList<Object>();
		});
		s.on("App/Me/MyCommentList.aspx", c -> {
			c.user();
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> m : newestFirst(s.rows("comments", "userId", c.p("userId")))) {
				Map<String, Object> g = goods(s, m.get("goodsId"));
				String sup = str(m.get("supplement"));
				out.add(ShopServer.row("goodsId", m.get("goodsId"), "imgUrl", g.get("imgUrl"), "goodsName", g.get("goodsName"),
						"goodsType", str(m.get("goodsType")), "score", m.get("starLevel"), "content", m.get("content"),
						"images", images(m), "secondInterval", sup.isEmpty() ? "" : days(str(m.get("time")), str(m.get("supplementTime"))),
						"secondContent", sup, "commentDate", m.get("time")));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		// "My questions" reads the goods questions that the goods area stores.
		s.on("App/Me/MyConsultList.aspx", c -> {
			c.user();
			List<Object> out = new ArrayList<Object>();
			List<Map<String, Object>> qs = new ArrayList<Map<String, Object>>(s.rows("questions", "userId", c.p("userId")));
			Collections.reverse(qs);
			for (Map<String, Object> q : qs) {
				Map<String, Object> g = goods(s, q.get("goodsId"));
				out.add(ShopServer.row("consultId", q.get("consultId"), "goodsId", q.get("goodsId"),
						"goodsName", g.get("goodsName"), "imgUrl", g.get("imgUrl"), "question", q.get("question"),
						"answer", str(q.get("answer")), "consultDate", q.get("consultDate")));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
	}

	// ---- orders --------------------------------------------------------------------------

	/** An order as the order lists read it. */
	private static Map<String, Object> order(ShopServer s, Map<String, Object> o) {
		Map<String, Object> shop = shop(s, o.get("shopId"));
		return ShopServer.row("orderId", o.get("orderId"), "orderNum", o.get("orderNum"), "orderState", o.get("orderState"),
				"orderTotalPrice", o.get("orderTotalPrice"), "goodsTotalCount", str(o.get("goodsTotalCount")),
				"shopId", o.get("shopId"), "shopPhone", shop.get("phone"), "logisticsNum", str(o.get("logisticsNum")),
				"isHaveSupplementGoods", supplementable(s, o) ? "1" : "0", "goodsInfo", lines(o, null));
	}

	private static Map<String, Object> order(ShopServer s, String orderId) {
		Map<String, Object> o = s.row("orders", "orderId", orderId);
		if (o == null) {
			throw new ShopServer.Refused("订单不存在");
		}
		return o;
	}

	/** The order detail; with a commission ratio (percent), each line carries its share. */
	private static Map<String, Object> detail(ShopServer s, Map<String, Object> o, Double ratio) {
		Map<String, Object> d = order(s, o);
		Map<String, Object> shop = shop(s, o.get("shopId"));
		Map<String, Object> a = s.row("addresses", "id", o.get("addressId"));
		Map<String, Object> u = s.row("users", "id", o.get("userId"));
		d.put("transportMoney", str(o.get("transportMoney"), "0.00"));
		d.put("buyerMessage", str(o.get("content")));
		d.put("userName", u == null ? "" : u.get("name"));
		d.put("shopName", shop.get("shopName"));
		d.put("shopImage", shop.get("imgUrl"));
		d.put("addressInfo", a == null ? ShopServer.row("name", "", "phone", "", "area", "", "detailAddress", "")
				: ShopServer.row("name", a.get("name"), "phone", a.get("phone"),
						"area", str(a.get("province")) + str(a.get("city")), "detailAddress", a.get("detailAddress")));
		d.put("dateInfo", ShopServer.row("createDate", str(o.get("createTime")), "payDate", str(o.get("payTime")),
				"dispatchDate", str(o.get("dispatchTime")), "acceptDate", str(o.get("acceptTime")),
				"cancelDate", str(o.get("cancelTime")), "commentDate", str(o.get("commentTime"))));
		d.put("goodsInfo", lines(o, ratio));
		return d;
	}

	private static List<Map<String, Object>> lines(Map<String, Object> o, Double ratio) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : list(o.get("goodsInfo"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(l);
			m.put("goodsState", str(l.get("goodsState"), "0"));
			if (ratio != null) {
				m.put("dividendRatio", String.format("%.0f", ratio));
				m.put("dividendMoney", String.format("%.2f", num(l.get("goodsPrice")) * num(l.get("count")) * ratio / 100));
			}
			out.add(m);
		}
		return out;
	}

	private static Map<String, Object> line(Map<String, Object> o, String goodsId) {
		for (Map<String, Object> l : list(o.get("goodsInfo"))) {
			if (goodsId.equals(str(l.get("goodsId")))) {
				return l;
			}
		}
		return null;
	}

	/** A reviewed order whose reviews are not all followed up yet. */
	private static boolean supplementable(ShopServer s, Map<String, Object> o) {
		if (!"5".equals(o.get("orderState"))) {
			return false;
		}
		for (Map<String, Object> m : s.rows("comments", "orderId", o.get("orderId"))) {
			if (str(m.get("supplement")).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> ownOrder(ShopServer s, Call c, String orderId) {
		c.user();
		Map<String, Object> o = order(s, orderId);
		if (!String.valueOf(o.get("userId")).equals(c.p("userId"))) {
			throw new ShopServer.Refused("订单不存在");
		}
		return o;
	}

	/** The order of a JSON request body (userId, orderId). */
	private static Map<String, Object> ownOrder(ShopServer s, Map<String, Object> in) {
		if (s.row("users", "id", str(in.get("userId"))) == null) {
			throw new ShopServer.Refused("请先登录");
		}
		Map<String, Object> o = order(s, str(in.get("orderId")));
		if (!String.valueOf(o.get("userId")).equals(str(in.get("userId")))) {
			throw new ShopServer.Refused("订单不存在");
		}
		return o;
	}

	// ---- returns -------------------------------------------------------------------------

	private static Map<String, Object> addReturn(ShopServer s, Map<String, Object> o, String type, String money,
			List<Map<String, Object>> lines) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> l : lines) {
			ids.add(l.get("goodsId"));
			l.put("goodsState", "1");
		}
		Map<String, Object> r = ShopServer.row("returnOrderId", s.newId(), "userId", o.get("userId"),
				"orderId", o.get("orderId"), "orderNum", o.get("orderNum"), "shopId", o.get("shopId"), "goodsIds", ids,
				"returnOrderType", type, "returnOrderState", "1", "returnOrderSubState", "0", "returnMoney", money,
				"time", now());
		s.table("returns").add(r);
		return r;
	}

	private static Map<String, Object> ownReturn(ShopServer s, Call c) {
		c.user();
		Map<String, Object> r = s.row("returns", "returnOrderId", c.p("returnOrderId"));
		if (r == null || !String.valueOf(r.get("userId")).equals(c.p("userId"))) {
			throw new ShopServer.Refused("售后单不存在");
		}
		return r;
	}

	/** Sets the state of the return's goods lines on their order. */
	private static void goodsState(ShopServer s, Map<String, Object> r, String state) {
		Map<String, Object> o = s.row("orders", "orderId", r.get("orderId"));
		if (o != null) {
			for (Object id : (List<?>) r.get("goodsIds")) {
				Map<String, Object> l = line(o, String.valueOf(id));
				if (l != null) {
					l.put("goodsState", state);
				}
			}
		}
	}

	// ---- shared ---------------------------------------------------------------------------

	private static Map<String, Object> goods(ShopServer s, Object goodsId) {
		Map<String, Object> g = s.catalogueRow("goods", "goodsId", goodsId);
		return g == null ? ShopServer.row("goodsName", "", "imgUrl", "") : g;
	}

	private static Map<String, Object> shop(ShopServer s, Object shopId) {
		Map<String, Object> sh = s.catalogueRow("shops", "shopId", shopId);
		return sh == null ? ShopServer.row("shopName", "", "imgUrl", "", "phone", "") : sh;
	}

	/** Placeholder paths of a comment's photos, comma-joined as the app splits them. */
	private static String images(Map<String, Object> m) {
		StringBuilder b = new StringBuilder();
		int n = (int) num(m.get("imageCount"));
		for (int i = 1; i <= n; i++) {
			b.append(i > 1 ? "," : "").append("images/comment/").append(m.get("commentId")).append('_').append(i).append(".png");
		}
		return b.toString();
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(out);
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (o instanceof List) {
			for (Object x : (List<Object>) o) {
				if (x instanceof Map) {
					out.add((Map<String, Object>) x);
				}
			}
		}
		return out;
	}

	private static Map<String, Object> json(ShopServer s, String text) {
		try {
			return s.map(com.google.gson.JsonParser.parseString(text));
		} catch (RuntimeException e) {
			throw new ShopServer.Refused("数据格式有误");
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String str(Object o) {
		return str(o, "");
	}

	private static String str(Object o, String empty) {
		return o == null || String.valueOf(o).isEmpty() ? empty : String.valueOf(o);
	}

	private static double num(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	private static String days(String from, String to) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return String.valueOf((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000L);
		} catch (Exception e) {
			return "0";
		}
	}
}
