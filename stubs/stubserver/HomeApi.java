/*
 * Part of the stand-in shop server (see ShopServer): home, categories, brands, rush sales, specials, red packets, messages, and the Mobile/ pages.
 */
package stubserver;

final class HomeApi {
	private HomeApi() {
	}

	static void register(ShopServer s) {
	}
}
