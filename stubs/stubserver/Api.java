/*
 * Part of the stand-in shop server (see ShopServer): registers every area's endpoints. Each area
 * keeps its state in the server's tables, so that a reset starts them all afresh.
 */
package stubserver;

final class Api {
	private Api() {
	}

	static void registerAll(ShopServer s) {
		AccountApi.register(s);
		HomeApi.register(s);
		GoodsApi.register(s);
		CartApi.register(s);
		OrderApi.register(s);
		MineApi.register(s);
		FenxiaoApi.register(s);
	}
}
