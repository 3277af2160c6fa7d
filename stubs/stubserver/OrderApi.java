/*
 * Part of the stand-in shop server (see ShopServer): orders, reviews, after-sales, returns, complaints.
 */
package stubserver;

final class OrderApi {
	private OrderApi() {
	}

	static void register(ShopServer s) {
	}
}
