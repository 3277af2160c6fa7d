/*
 * Part of the stand-in shop server (see ShopServer): cart, confirm order, addresses, payment and top-up.
 */
package stubserver;

final class CartApi {
	private CartApi() {
	}

	static void register(ShopServer s) {
	}
}
