/*
 * Part of the stand-in shop server (see ShopServer): accounts, login, verification codes, passwords, phone, profile, push setting.
 */
package stubserver;

final class AccountApi {
	private AccountApi() {
	}

	static void register(ShopServer s) {
	}
}
