/*
 * Part of the stand-in shop server (see ShopServer): search, shops, goods detail, coupons of goods, comments, questions, history.
 */
package stubserver;

import java.util.Map;

final class GoodsApi {
	private GoodsApi() {
	}

	static void register(ShopServer s) {
		// Follow a shop (type "0", table follows) or collect goods (type "1", table favourites, with
		// the price when collected); addOrDelete "1" adds, "0" removes each id of the comma list.
		s.on("App/Main/Attention.aspx", c -> {
			Map<String, Object> u = c.user();
			boolean shop = "0".equals(c.p("type"));
			String table = shop ? "follows" : "favourites";
			String key = shop ? "shopId" : "goodsId";
			boolean add = "1".equals(c.p("addOrDelete"));
			for (String id : c.need("id", "请选择").split(",")) {
				Map<String, Object> item = null;
				for (Map<String, Object> r : s.catalogueRows(shop ? "shops" : "goods")) {
					item = id.equals(r.get(key)) ? r : item;
				}
				Map<String, Object> mine = null;
				for (Map<String, Object> r : s.rows(table, "userId", u.get("id"))) {
					mine = id.equals(r.get(key)) ? r : mine;
				}
				if (add && mine == null && item != null) {
					Map<String, Object> row = ShopServer.row("userId", u.get("id"), key, id, "time", System.currentTimeMillis());
					if (!shop) {
						row.put("goodsPrice", item.get("goodsPrice"));
					}
					s.table(table).add(row);
				} else if (!add && mine != null) {
					s.table(table).remove(mine);
				} else {
					continue;
				}
				if (shop && item != null) {
					item.put("followCount", ((Number) item.get("followCount")).intValue() + (add ? 1 : -1));
				}
			}
			c.message = add ? (shop ? "关注成功" : "收藏成功") : (shop ? "已取消关注" : "已取消收藏");
			return "";
		});
	}
}
