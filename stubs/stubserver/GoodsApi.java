/*
 * Part of the stand-in shop server (see ShopServer): search, shops, goods detail, coupons of goods, comments, questions, history.
 */
package stubserver;

final class GoodsApi {
	private GoodsApi() {
	}

	static void register(ShopServer s) {
	}
}
