/*
 * Part of the stand-in shop server (see ShopServer): the mine tab: sign-in, points, balance, withdrawals, coupons, favourites, fans, distribution in the shop.
 */
package stubserver;

final class MineApi {
	private MineApi() {
	}

	static void register(ShopServer s) {
	}
}
