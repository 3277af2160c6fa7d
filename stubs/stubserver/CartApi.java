/*
 * Part of the stand-in shop server (see ShopServer): cart, confirm order, addresses, payment and top-up.
 */
package stubserver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class CartApi {
	private CartApi() {
	}

	static void register(ShopServer s) {
		// Add to cart (goods detail): the same goods and skuid adds to the count of its row.
		s.on("App/ShopCar/addShopCar.aspx", c -> {
			c.user();
			Map<String, Object> g = null;
			for (Map<String, Object> r : s.catalogueRows("goods")) {
				g = r.get("goodsId").equals(c.p("goodsId")) ? r : g;
			}
			if (g == null) {
				throw new ShopServer.Refused("商品不存在");
			}
			int count;
			try {
				count = Integer.parseInt(c.p("count"));
			} catch (NumberFormatException e) {
				count = 0;
			}
			if (count <= 0) {
				throw new ShopServer.Refused("商品数量不能为0");
			}
			String skuid = c.p("skuid").isEmpty() ? "0" : c.p("skuid");
			List<String> chosen = Arrays.asList(skuid.split("_"));
			StringBuilder type = new StringBuilder();
			for (Object o : (List<?>) g.get("specs")) {
				for (Object v : (List<?>) ((Map<?, ?>) o).get("values")) {
					if (chosen.contains(((Map<?, ?>) v).get("id"))) {
						type.append(type.length() > 0 ? " " : "").append(((Map<?, ?>) o).get("rankName")).append(":").append(((Map<?, ?>) v).get("name"));
					}
				}
			}
			Map<String, Object> row = null;
			for (Map<String, Object> r : s.rows("cart", "userId", c.p("userId"))) {
				if (g.get("goodsId").equals(r.get("goodsId")) && skuid.equals(r.get("skuid"))) {
					row = r;
				}
			}
			if (row == null) {
				row = ShopServer.row("shopCarId", s.newId(), "userId", c.p("userId"), "goodsId", g.get("goodsId"), "skuid", skuid,
						"goodsType", type.toString(), "goodsCount", "0");
				s.table("cart").add(row);
			}
			row.put("goodsCount", String.valueOf(Integer.parseInt(String.valueOf(row.get("goodsCount"))) + count));
			c.message = "加入购物车成功";
			return "";
		});
	}
}
