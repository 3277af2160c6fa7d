/*
 * Part of the stand-in shop server (see ShopServer): search, shops, goods detail, coupons of goods,
 * comments, questions, history.
 *
 * Goods, shops, categories, brands, hot searches and shop coupons come from the catalogue.
 * Tables written here: follows (userId, shopId, time), favourites (userId, goodsId, time),
 * history (userId, goodsId, time millis), userPreferentials (a claimed coupon or red packet),
 * questions (consultId, userId, goodsId, question, answer, consultDate, satisfied and unsatisfied
 * as counts, voters: the userIds that voted). Table comments is read.
 */
package stubserver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class GoodsApi {
	private GoodsApi() {
	}

	static void register(final ShopServer s) {
		s.on("App/Main/HotSearchList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (JsonElement e : s.catalogue("hotSearches").getAsJsonArray()) {
				out.add(ShopServer.row("content", e.getAsString()));
			}
			return out;
		});
		// Goods results of the newer search: status 0 overall, 1 credit, 2 price down, 3 price up, 4 sales.
		s.on("App/GoodsType/GoodsList2.aspx", c -> {
			List<Map<String, Object>> list = matching(s, c.p("typeId"), c.p("brandId"), text(c.p("searchContent")));
			String price = c.p("priceSift");
			if (!price.isEmpty()) {
				String[] lh = price.split(",");
				double low = num(lh[0]), high = lh.length > 1 ? num(lh[1]) : Double.MAX_VALUE;
				list.removeIf(g -> num(g.get("goodsPrice")) < low || num(g.get("goodsPrice")) > high);
			}
			// otherSift "sectionId:id,id|sectionId:id": any id within a section, every section.
			for (String section : c.p("otherSift").split("\\|")) {
				int colon = section.indexOf(':');
				if (colon > 0) {
					String key = section.substring(0, colon);
					Set<String> ids = new HashSet<String>(java.util.Arrays.asList(section.substring(colon + 1).split(",")));
					list.removeIf(g -> !ids.contains(String.valueOf(g.get(key))));
				}
			}
			sort(list, new String[] { "", "credit", "down", "up", "sales" }, c.p("status"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : ShopServer.page(list, c.p("page"), 10)) {
				out.add(goodsItem(g));
			}
			return out;
		});
		// Filter groups for the same goods: their categories and brands.
		s.on("App/GoodsType/SiftList.aspx", c -> {
			List<Map<String, Object>> list = matching(s, c.p("typeId"), c.p("brandId"), text(c.p("searchContent")));
			Map<String, Object> types = new LinkedHashMap<String, Object>(), brands = new LinkedHashMap<String, Object>();
			for (Map<String, Object> g : list) {
				String t = String.valueOf(g.get("typeId")), b = String.valueOf(g.get("brandId"));
				types.put(t, ShopServer.row("itemId", t, "itemTitle", typeName(s, t)));
				Map<String, Object> brand = s.catalogueRow("brands", "brandId", b);
				brands.put(b, ShopServer.row("itemId", b, "itemTitle", brand == null ? b : brand.get("brandName")));
			}
			List<Object> out = new ArrayList<Object>();
			if (!types.isEmpty()) {
				out.add(ShopServer.row("sectionId", "typeId", "sectionTitle", "分类", "items", new ArrayList<Object>(types.values())));
			}
			if (!brands.isEmpty()) {
				out.add(ShopServer.row("sectionId", "brandId", "sectionTitle", "品牌", "items", new ArrayList<Object>(brands.values())));
			}
			return out;
		});
		// Shops by name: status 0 overall, 1 sales, 2 rating (SouSuoShopActivity sends no status).
		s.on("App/GoodsType/StoreList.aspx", c -> {
			String word = text(c.p("searchStr"));
			List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> shop : s.catalogueRows("shops")) {
				if (String.valueOf(shop.get("shopName")).contains(word) || String.valueOf(shop.get("description")).contains(word)) {
					Map<String, Object> r = shopItem(s, shop);
					shops.add(r);
				}
			}
			if ("1".equals(c.p("status"))) {
				shops.sort(Comparator.comparingDouble((Map<String, Object> r) -> -num(r.get("sellCount"))));
			} else if ("2".equals(c.p("status"))) {
				shops.sort(Comparator.comparingDouble((Map<String, Object> r) -> -num(r.get("shopScore"))));
			}
			return ShopServer.page(shops, c.p("page"), 10);
		});
		// The older goods search: the sort in status (0 overall, 1 price down, 2 price up, 3
		// sales); the shop goods search sends it in sortType, with shopId.
		s.on("App/GoodsType/SearchGoodsList.aspx", c -> {
			List<Map<String, Object>> list = matching(s, "", "", text(c.p("searchStr")));
			if (c.has("shopId")) {
				list.removeIf(g -> !c.p("shopId").equals(g.get("shopId")));
			}
			sort(list, OLD_SORTS, c.has("sortType") ? c.p("sortType") : c.p("status"));
			return goodsPage(list, c.p("page"));
		});
		// Goods of a shop: status "" all, "1" new, "2" hot; or a shop category; sortType as above.
		s.on("App/GoodsType/ShopGoodsList.aspx", c -> {
			List<Map<String, Object>> list = matching(s, "", "", text(c.p("searchStr")));
			list.removeIf(g -> !c.p("shopId").equals(g.get("shopId")));
			if ("1".equals(c.p("status"))) {
				list.removeIf(g -> !Boolean.TRUE.equals(g.get("isNew")));
			} else if ("2".equals(c.p("status"))) {
				list.removeIf(g -> !Boolean.TRUE.equals(g.get("isHot")));
			}
			if (c.has("selfDefineTypeId")) {
				list.removeIf(g -> !c.p("selfDefineTypeId").equals(g.get("shopTypeId")));
			}
			sort(list, OLD_SORTS, c.p("sortType"));
			return goodsPage(list, c.p("page"));
		});
		// Goods of a category, brand or shop (id), sorted as the older search.
		s.on("App/GoodsType/GoodsList.aspx", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Set<String> types = typeAndBelow(s, c.p("id"));
			for (Map<String, Object> g : s.catalogueRows("goods")) {
				if (types.contains(g.get("typeId")) || c.p("id").equals(g.get("brandId")) || c.p("id").equals(g.get("shopId"))) {
					list.add(g);
				}
			}
			sort(list, OLD_SORTS, c.p("status"));
			return goodsPage(list, c.p("page"));
		});
		s.on("App/GoodsType/ShopSelfDefineTypeList.aspx", c -> {
			List<Object> one = new ArrayList<Object>();
			for (Map<String, Object> t : shopCategories(shop(s, c.p("shopId")))) {
				one.add(ShopServer.row("selfDefineTypeId", t.get("id"), "selfDefineTypeName", t.get("name"), "subType", new ArrayList<Object>()));
			}
			return ShopServer.row("oneLevel", one, "twoLevel", new ArrayList<Object>());
		});
		s.on("App/GoodsType/ShopDetailInfo.aspx", c -> {
			Map<String, Object> shop = shop(s, c.p("shopId"));
			List<Map<String, Object>> all = s.catalogueRows("goods", "shopId", shop.get("shopId"));
			List<Object> news = new ArrayList<Object>(), hots = new ArrayList<Object>(), banner = new ArrayList<Object>();
			for (Map<String, Object> g : all) {
				if (Boolean.TRUE.equals(g.get("isNew"))) {
					news.add(goodsItem(g));
				}
				if (Boolean.TRUE.equals(g.get("isHot"))) {
					hots.add(goodsItem(g));
					banner.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "shopId", shop.get("shopId")));
				}
			}
			Map<String, Object> r = shopInfo(s, shop);
			r.put("shopPhone", shop.get("phone"));
			r.put("isCollected", followed(s, c.p("userId"), shop) ? "1" : "0");
			r.put("hotCount", String.valueOf(hots.size()));
			r.put("recommendGoods", banner);
			r.put("newGoodsList", news);
			r.put("hotGoodsList", hots);
			return r;
		});
		// Follow or unfollow shops (type 0), collect or drop goods (type 1); id may be a comma list.
		s.on("App/Main/Attention.aspx", c -> {
			c.user();
			boolean shop = "0".equals(c.p("type"));
			String table = shop ? "follows" : "favourites", key = shop ? "shopId" : "goodsId";
			boolean add = "1".equals(c.p("addOrDelete"));
			for (String id : c.need("id", "请选择").split(",")) {
				if (!add) {
					s.table(table).removeIf(r -> c.p("userId").equals(r.get("userId")) && id.equals(r.get(key)));
				} else if (s.catalogueRow(shop ? "shops" : "goods", key, id) == null) {
					throw new ShopServer.Refused(shop ? "店铺不存在" : "商品不存在");
				} else if (find(s, table, c.p("userId"), key, id) == null) {
					Map<String, Object> row = ShopServer.row("userId", c.p("userId"), key, id, "time", System.currentTimeMillis());
					if (!shop) {
						// The price when collected: the favourites list tells a later drop from it.
						row.put("goodsPrice", s.catalogueRow("goods", key, id).get("goodsPrice"));
					}
					s.table(table).add(row);
				}
			}
			c.message = add ? (shop ? "关注成功" : "收藏成功") : (shop ? "已取消关注" : "已取消收藏");
			return "";
		});
		s.on("App/GoodsType/GoodsDetailInfo.aspx", c -> {
			Map<String, Object> g = goods(s, c.p("goodsId"));
			String userId = c.p("userId");
			if (!userId.isEmpty()) {
				s.table("history").removeIf(r -> userId.equals(r.get("userId")) && g.get("goodsId").equals(r.get("goodsId")));
				s.table("history").add(ShopServer.row("userId", userId, "goodsId", g.get("goodsId"), "time", System.currentTimeMillis()));
			}
			Map<String, Object> shop = shop(s, String.valueOf(g.get("shopId")));
			List<Map<String, Object>> comments = s.rows("comments", "goodsId", g.get("goodsId"));
			List<Object> types = new ArrayList<Object>();
			for (int t = 0; t < COMMENT_TYPES.length; t++) {
				types.add(ShopServer.row("commentTypeId", String.valueOf(t), "commentTypeName", COMMENT_TYPES[t],
						"commentCount", String.valueOf(ofType(comments, t).size()), "isCommon", "0", "isNice", t == 3 ? "0" : "1"));
			}
			List<Object> firstComments = new ArrayList<Object>();
			for (Map<String, Object> m : ShopServer.page(newestFirst(comments), "1", 2)) {
				firstComments.add(comment(s, m));
			}
			String mark = "";
			for (Map<String, Object> p : s.catalogueRows("preferentials", "shopId", shop.get("shopId"))) {
				String m = "0".equals(p.get("preferentialType")) ? "1" : "2";
				mark = mark.contains(m) ? mark : mark.isEmpty() ? m : mark + "," + m;
			}
			StringBuilder imgs = new StringBuilder();
			for (Object img : (List<?>) g.get("images")) {
				imgs.append(imgs.length() > 0 ? "," : "").append(img);
			}
			Map<String, Object> r = goodsItem(g);
			r.put("expressPrice", "0.00");
			r.put("monthSale", r.remove("saleCount"));
			r.put("score", String.valueOf((int) num(g.get("goodsPrice"))));
			r.put("goodsMark", mark);
			r.put("isCollected", find(s, "favourites", userId, "goodsId", g.get("goodsId")) == null ? "0" : "1");
			r.put("mainImgs", imgs.toString());
			r.put("allCommentCount", String.valueOf(comments.size()));
			r.put("allStock", String.valueOf((int) num(g.get("stock"))));
			r.put("consultCount", String.valueOf(s.rows("questions", "goodsId", g.get("goodsId")).size()));
			r.put("isLimitGoods", "0");
			r.put("isDelete", "0");
			r.put("commentType", types);
			r.put("commentList", firstComments);
			r.put("shopInfo", shopInfo(s, shop));
			return r;
		});
		// Specs: one group a catalogue spec; a combination for each choice of one value a group.
		// The app reads rank ids as numbers: value j of group i is (i + 1) * 100 + j + 1; the
		// skuid joins the catalogue's value ids with "_".
		s.on("App/GoodsType/GoodsRank.aspx", c -> {
			Map<String, Object> g = goods(s, c.p("goodsId"));
			List<Object> info = new ArrayList<Object>();
			List<Map<String, Object>> combs = new ArrayList<Map<String, Object>>();
			combs.add(ShopServer.row("rankCombId", "", "skuid", ""));
			for (Object o : (List<?>) g.get("specs")) {
				Map<?, ?> spec = (Map<?, ?>) o;
				List<Object> sub = new ArrayList<Object>();
				List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
				for (Object v : (List<?>) spec.get("values")) {
					Map<?, ?> value = (Map<?, ?>) v;
					String rankId = String.valueOf((info.size() + 1) * 100 + sub.size() + 1);
					sub.add(ShopServer.row("rankId", rankId, "rankName", value.get("name")));
					for (Map<String, Object> comb : combs) {
						String id = comb.get("rankCombId").toString().isEmpty() ? "" : comb.get("rankCombId") + ",";
						String sku = comb.get("skuid").toString().isEmpty() ? "" : comb.get("skuid") + "_";
						next.add(ShopServer.row("rankCombId", id + rankId, "skuid", sku + value.get("id")));
					}
				}
				info.add(ShopServer.row("rankName", spec.get("rankName"), "subRank", sub));
				combs = next;
			}
			for (Map<String, Object> comb : combs) {
				comb.put("price", g.get("goodsPrice"));
				comb.put("stock", String.valueOf((int) num(g.get("stock"))));
				comb.put("image", g.get("imgUrl"));
			}
			return ShopServer.row("rankInfo", info, "rankComb", info.isEmpty() ? new ArrayList<Object>() : combs);
		});
		s.on("App/Preferential/PreferentialList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : s.catalogueRows("preferentials", "shopId", c.p("shopId"))) {
				if (p.get("preferentialType").equals(c.p("preferentialType"))) {
					out.add(ShopServer.row("id", p.get("preferentialId"), "preferentialType", p.get("preferentialType"),
							"preferentialMoney", p.get("preferentialMoney"), "limitMoney", p.get("condition"),
							"beginDate", "2026-12-01", "invalidDate", END_DATE));
				}
			}
			return out;
		});
		s.on("App/Preferential/GetPreferential.aspx", c -> {
			c.user();
			Map<String, Object> p = s.catalogueRow("preferentials", "preferentialId", c.p("id"));
			if (p == null) {
				throw new ShopServer.Refused("优惠不存在");
			}
			if (find(s, "userPreferentials", c.p("userId"), "preferentialId", p.get("preferentialId")) != null) {
				throw new ShopServer.Refused("您已经领取过了");
			}
			s.table("userPreferentials").add(ShopServer.row("id", s.newId(), "userId", c.p("userId"),
					"preferentialId", p.get("preferentialId"), "shopId", p.get("shopId"),
					"preferentialType", p.get("preferentialType"), "preferentialMoney", p.get("preferentialMoney"),
					"condition", p.get("condition"), "title", p.get("title"), "state", "0", "endTime", END_DATE));
			c.message = "领取成功";
			return "";
		});
		// Comments of goods by type (see COMMENT_TYPES), newest first.
		s.on("App/GoodsType/GoodsCommentList.aspx", c -> {
			List<Map<String, Object>> list = ofType(newestFirst(s.rows("comments", "goodsId", c.p("goodsId"))), (int) num(c.p("commentTypeId")));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> m : ShopServer.page(list, c.p("page"), 10)) {
				out.add(comment(s, m));
			}
			return out;
		});
		s.on("App/GoodsType/GoodsConsultList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> q : ShopServer.page(newestQuestions(s.rows("questions", "goodsId", c.p("goodsId"))), c.p("page"), 10)) {
				out.add(ShopServer.row("consultId", q.get("consultId"), "question", q.get("question"), "answer", q.get("answer"),
						"satisfiedCount", q.get("satisfied"), "resentfulCount", q.get("unsatisfied")));
			}
			return out;
		});
		// A vote on an answer: editType 1 satisfied, 0 not; one vote a user.
		s.on("App/GoodsType/GoodsConsultEdit.aspx", c -> {
			c.user();
			Map<String, Object> q = s.row("questions", "consultId", c.p("consultId"));
			if (q == null) {
				throw new ShopServer.Refused("咨询不存在");
			}
			@SuppressWarnings("unchecked")
			List<Object> voters = (List<Object>) q.computeIfAbsent("voters", k -> new ArrayList<Object>());
			if (voters.contains(c.p("userId"))) {
				throw new ShopServer.Refused("您已经评价过了");
			}
			voters.add(c.p("userId"));
			String key = "1".equals(c.p("editType")) ? "satisfied" : "unsatisfied";
			q.put(key, String.valueOf((int) num(q.get(key)) + 1));
			c.message = "评价成功";
			return "";
		});
		s.on("App/GoodsType/PutConsult.aspx", c -> {
			c.user();
			Map<String, Object> g = goods(s, c.p("goodsId"));
			String question = c.need("consultContent", "请输入咨询内容").trim();
			s.table("questions").add(ShopServer.row("consultId", s.newId(), "userId", c.p("userId"), "goodsId", g.get("goodsId"),
					"question", question, "answer", "", "consultDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
					"satisfied", "0", "unsatisfied", "0"));
			c.message = "提问成功";
			return "";
		});
		// Browsing history, newest first, 10 goods a page, grouped by day.
		s.on("App/Me/Footprint.aspx", c -> {
			c.user();
			List<Map<String, Object>> rows = s.rows("history", "userId", c.p("userId"));
			rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> -num(r.get("time"))));
			List<Map<String, Object>> sections = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : ShopServer.page(rows, c.p("page"), 10)) {
				String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) num(h.get("time"))));
				if (sections.isEmpty() || !day.equals(sections.get(sections.size() - 1).get("sectionName"))) {
					sections.add(ShopServer.row("sectionName", day, "goodsList", new ArrayList<Object>()));
				}
				Map<String, Object> g = goods(s, String.valueOf(h.get("goodsId")));
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) sections.get(sections.size() - 1).get("goodsList");
				list.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "goodsName", g.get("goodsName"), "goodsPrice", g.get("goodsPrice")));
			}
			return sections;
		});
		s.on("App/Me/ClearFootprint.aspx", c -> {
			c.user();
			s.table("history").removeIf(r -> c.p("userId").equals(r.get("userId")));
			c.message = "已清空";
			return "";
		});
		s.on("Mobile/GoodsInfo.aspx", c -> {
			Map<String, Object> g = goods(s, c.p("id"));
			StringBuilder body = new StringBuilder("<h3>" + g.get("goodsName") + "</h3><p>" + g.get("goodsDescr") + "</p>");
			for (Object img : (List<?>) g.get("images")) {
				body.append("<img src=\"/").append(img).append("\" width=\"100%\"/>");
			}
			return page(String.valueOf(g.get("goodsName")), body.toString());
		});
		s.on("Mobile/ShopDetail.aspx", c -> {
			Map<String, Object> shop = shop(s, c.p("id"));
			return page(String.valueOf(shop.get("shopName")), "<h3>" + shop.get("shopName") + "</h3><p>" + shop.get("description")
					+ "</p><p>地址：" + shop.get("address") + "</p><p>电话：" + shop.get("phone") + "</p>");
		});
	}

	/** Comment types, by id: all, good (4-5 stars), middle (3), bad (1-2), with pictures. */
	static final String[] COMMENT_TYPES = { "全部", "好评", "中评", "差评", "有图" };
	static final String[] OLD_SORTS = { "", "down", "up", "sales" };
	static final String END_DATE = "2027-12-31";

	static Map<String, Object> goods(ShopServer s, String id) {
		Map<String, Object> g = s.catalogueRow("goods", "goodsId", id);
		if (g == null) {
			throw new ShopServer.Refused("商品不存在");
		}
		return g;
	}

	static Map<String, Object> shop(ShopServer s, String id) {
		Map<String, Object> shop = s.catalogueRow("shops", "shopId", id);
		if (shop == null) {
			throw new ShopServer.Refused("店铺不存在");
		}
		return shop;
	}

	/** A goods row as the lists read it (GoodsListEntity, Goods). */
	static Map<String, Object> goodsItem(Map<String, Object> g) {
		return ShopServer.row("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "imgUrl", g.get("imgUrl"),
				"goodsPrice", g.get("goodsPrice"), "oldPrice", g.get("oldPrice"), "address", g.get("address"),
				"goodsMark", g.get("goodsMark"), "saleCount", String.valueOf((int) num(g.get("saleCount"))));
	}

	static List<Object> goodsPage(List<Map<String, Object>> list, String page) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : ShopServer.page(list, page, 10)) {
			out.add(goodsItem(g));
		}
		return out;
	}

	/** The shop's header as the goods detail and the shop page read it. */
	static Map<String, Object> shopInfo(ShopServer s, Map<String, Object> shop) {
		List<Map<String, Object>> all = s.catalogueRows("goods", "shopId", shop.get("shopId"));
		int news = 0;
		for (Map<String, Object> g : all) {
			news += Boolean.TRUE.equals(g.get("isNew")) ? 1 : 0;
		}
		int followers = (int) num(shop.get("followCount")) + s.rows("follows", "shopId", shop.get("shopId")).size();
		return ShopServer.row("shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "shopImgUrl", shop.get("logo"),
				"isVipShop", "s1".equals(shop.get("shopId")) ? "1" : "0", "allCount", String.valueOf(all.size()),
				"newCount", String.valueOf(news), "collectedCount", String.valueOf(followers), "descr", shop.get("description"));
	}

	/** A shop as the shop search reads it (ShopsListEntity, SeekShop): sales, rating, its first goods. */
	static Map<String, Object> shopItem(ShopServer s, Map<String, Object> shop) {
		List<Map<String, Object>> all = s.catalogueRows("goods", "shopId", shop.get("shopId"));
		int sold = 0;
		List<Object> first = new ArrayList<Object>();
		for (Map<String, Object> g : all) {
			sold += (int) num(g.get("saleCount"));
			if (first.size() < 3) {
				first.add(ShopServer.row("goodsId", g.get("goodsId"), "imgUrl", g.get("imgUrl"), "goodsPrice", g.get("goodsPrice")));
			}
		}
		double stars = 0;
		List<Map<String, Object>> comments = s.rows("comments", "shopId", shop.get("shopId"));
		for (Map<String, Object> m : comments) {
			stars += num(m.get("starLevel"));
		}
		String score = comments.isEmpty() ? "5.0" : String.format("%.1f", stars / comments.size());
		return ShopServer.row("shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "shopImgUrl", shop.get("logo"),
				"shopScore", score, "sellCount", String.valueOf(sold), "goodsCount", String.valueOf(all.size()), "goodsList", first);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> shopCategories(Map<String, Object> shop) {
		Object c = shop.get("categories");
		return c == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) c;
	}

	static boolean followed(ShopServer s, String userId, Map<String, Object> shop) {
		return find(s, "follows", userId, "shopId", shop.get("shopId")) != null;
	}

	static Map<String, Object> find(ShopServer s, String table, String userId, String key, Object value) {
		for (Map<String, Object> r : s.rows(table, "userId", userId)) {
			if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
				return r;
			}
		}
		return null;
	}

	/** Goods of a category (and those below it), a brand, and whose name or shop's name holds the word. */
	static List<Map<String, Object>> matching(ShopServer s, String typeId, String brandId, String word) {
		Set<String> types = typeAndBelow(s, typeId);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.catalogueRows("goods")) {
			Map<String, Object> shop = s.catalogueRow("shops", "shopId", g.get("shopId"));
			boolean named = String.valueOf(g.get("goodsName")).contains(word)
					|| (shop != null && String.valueOf(shop.get("shopName")).contains(word));
			if ((typeId.isEmpty() || types.contains(g.get("typeId"))) && (brandId.isEmpty() || brandId.equals(g.get("brandId"))) && named) {
				out.add(g);
			}
		}
		return out;
	}

	static Set<String> typeAndBelow(ShopServer s, String typeId) {
		Set<String> out = new HashSet<String>();
		collectTypes(s.catalogue("categories").getAsJsonArray(), typeId, false, out);
		return out;
	}

	private static void collectTypes(JsonArray level, String typeId, boolean below, Set<String> out) {
		for (JsonElement e : level) {
			String id = e.getAsJsonObject().get("typeId").getAsString();
			boolean in = below || id.equals(typeId);
			if (in) {
				out.add(id);
			}
			if (e.getAsJsonObject().has("children")) {
				collectTypes(e.getAsJsonObject().getAsJsonArray("children"), typeId, in, out);
			}
		}
	}

	static String typeName(ShopServer s, String typeId) {
		return typeName(s.catalogue("categories").getAsJsonArray(), typeId);
	}

	private static String typeName(JsonArray level, String typeId) {
		for (JsonElement e : level) {
			if (e.getAsJsonObject().get("typeId").getAsString().equals(typeId)) {
				return e.getAsJsonObject().get("typeName").getAsString();
			}
			if (e.getAsJsonObject().has("children")) {
				String n = typeName(e.getAsJsonObject().getAsJsonArray("children"), typeId);
				if (n != null) {
					return n;
				}
			}
		}
		return null;
	}

	/** Sorts by the order named at index code of orders: "" as listed, credit, down, up (price), sales. */
	static void sort(List<Map<String, Object>> list, String[] orders, String code) {
		int i = (int) num(code);
		String order = i >= 0 && i < orders.length ? orders[i] : "";
		if (order.equals("credit")) {
			list.sort(Comparator.comparingDouble((Map<String, Object> g) -> -num(g.get("goodsMark"))));
		} else if (order.equals("down")) {
			list.sort(Comparator.comparingDouble((Map<String, Object> g) -> -num(g.get("goodsPrice"))));
		} else if (order.equals("up")) {
			list.sort(Comparator.comparingDouble((Map<String, Object> g) -> num(g.get("goodsPrice"))));
		} else if (order.equals("sales")) {
			list.sort(Comparator.comparingDouble((Map<String, Object> g) -> -num(g.get("saleCount"))));
		}
	}

	static List<Map<String, Object>> ofType(List<Map<String, Object>> comments, int type) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : comments) {
			double star = num(m.get("starLevel"));
			if (type == 0 || type == 1 && star >= 4 || type == 2 && star == 3 || type == 3 && star <= 2
					|| type == 4 && num(m.get("imageCount")) > 0) {
				out.add(m);
			}
		}
		return out;
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> comments) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(comments);
		out.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("time"))).reversed());
		return out;
	}

	static List<Map<String, Object>> newestQuestions(List<Map<String, Object>> questions) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(questions);
		out.sort(Comparator.comparingDouble((Map<String, Object> q) -> -num(q.get("consultId"))));
		return out;
	}

	/** A comment as CommentListBean reads it; the buyer's mobile partly hidden. */
	static Map<String, Object> comment(ShopServer s, Map<String, Object> m) {
		Map<String, Object> u = s.row("users", "id", m.get("userId"));
		String mobile = u == null ? String.valueOf(m.get("userName")) : String.valueOf(u.get("mobile"));
		if (mobile.length() == 11) {
			mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
		}
		Object supplement = m.get("supplement");
		return ShopServer.row("score", String.valueOf((int) num(m.get("starLevel"))), "phoneNum", mobile, "content", m.get("content"),
				"images", "", "secondInterval", "", "secondContent", supplement == null ? "" : supplement, "commentDate", m.get("time"));
	}

	static ShopServer.Raw page(String title, String body) {
		return new ShopServer.Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>");
	}

	/** A search word as sent: some callers encode it before the form does; "null" for none. */
	static String text(String v) {
		try {
			v = v.contains("%") ? URLDecoder.decode(v, "UTF-8") : v;
		} catch (Exception e) {
			// kept as sent
		}
		return "null".equals(v) ? "" : v.trim();
	}

	static double num(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
