/*
 * Part of the stand-in shop server (see ShopServer): the distribution module (paths under Distribution/).
 */
package stubserver;

final class FenxiaoApi {
	private FenxiaoApi() {
	}

	static void register(ShopServer s) {
	}
}
