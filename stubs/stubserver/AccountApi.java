/*
 * Part of the stand-in shop server (see ShopServer): accounts, login, verification codes,
 * passwords, phone, profile, push setting.
 *
 * Table "users": one row an account, keyed as the app's User and profile entities read it
 * (id, mobile, name, image, gender, ...) plus password, tradePassword, balance, score, isVip,
 * recommend; the login answer is the row without the passwords.
 * Table "codes": the last verification code sent to each mobile (mobile, code).
 */
package stubserver;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountApi {
	private AccountApi() {
	}

	static void register(final ShopServer s) {
		s.on("App/User/GetVerficationCode.aspx", c -> {
			String mobile = mobile(c);
			String code = String.valueOf(100000 + (int) (Math.random() * 900000));
			Map<String, Object> row = s.row("codes", "mobile", mobile);
			if (row == null) {
				row = ShopServer.row("mobile", mobile);
				s.table("codes").add(row);
			}
			row.put("code", code);
			return code;
		});
		s.on("App/User/RegisterAccount.aspx", c -> {
			String mobile = mobile(c);
			String password = c.need("password", "请输入密码");
			checkCode(s, mobile, c.p("verificationCode"));
			if (s.row("users", "mobile", mobile) != null) {
				throw new ShopServer.Refused("该手机号已注册");
			}
			Map<String, Object> u = addUser(s, mobile, password, URLDecoder.decode(c.p("nickname"), "UTF-8"));
			u.put("recommend", c.p("recommend"));
			c.message = "注册成功";
			return info(u);
		});
		s.on("App/User/Login.aspx", c -> {
			Map<String, Object> u = s.row("users", "mobile", c.p("mobile"));
			if (u == null || !u.get("password").equals(c.p("password"))) {
				throw new ShopServer.Refused("手机号或密码错误");
			}
			c.message = "登录成功";
			return info(u);
		});
		s.on("App/User/GetUserInfo.aspx", c -> {
			Map<String, Object> u = c.user();
			Map<String, Object> out = info(u);
			out.put("name", java.net.URLEncoder.encode(String.valueOf(u.get("name")), "UTF-8"));
			out.put("isPush", String.valueOf(u.getOrDefault("isPush", "1")));
			out.put("isVIP", u.get("isVip"));
			Map<String, Object> inviter = s.row("users", "mobile", u.get("recommend"));
			out.put("inviter", inviter == null ? "" : inviter.get("name"));
			out.put("qrCode", s.base() + "Mobile/Promotion.aspx?userId=" + u.get("id"));
			out.put("scores", u.get("score"));
			int[] kinds = new int[2];
			for (Map<String, Object> r : s.rows("userPreferentials", "userId", u.get("id"))) {
				if ("0".equals(MineApi.state(r))) {
					kinds["1".equals(r.get("preferentialType")) ? 1 : 0]++;
				}
			}
			out.put("coupons", String.valueOf(kinds[0]));
			out.put("redPackets", String.valueOf(kinds[1]));
			int all = 0;
			String[] levels = { "firstFansCount", "secondFansCount", "thirdFansCount" };
			for (int i = 0; i < 3; i++) {
				int n = MineApi.fans(s, u, i + 1).size();
				out.put(levels[i], String.valueOf(n));
				all += n;
			}
			out.put("myFansCount", String.valueOf(all));
			String[] counts = { "waitPayOrderCount", "1", "waitDispatchOrderCount", "7", "waitReceiveOrderCount", "2",
					"waitCommentOrderCount", "3" };
			List<Map<String, Object>> orders = s.rows("orders", "userId", u.get("id"));
			for (int i = 0; i < counts.length; i += 2) {
				int n = 0;
				for (Map<String, Object> o : orders) {
					n += counts[i + 1].equals(String.valueOf(o.get("orderState"))) ? 1 : 0;
				}
				out.put(counts[i], String.valueOf(n));
			}
			return out;
		});
	}

	/** Adds an account (as registering does) and returns its row. */
	public static Map<String, Object> addUser(ShopServer s, String mobile, String password, String name) {
		Map<String, Object> u = ShopServer.row("id", s.newId(), "mobile", mobile, "password", password,
				"name", name == null || name.isEmpty() ? mobile : name, "image", "images/user/head.png",
				"gender", "1", "tradePassword", "", "balance", "0.00", "score", "0", "isVip", "0", "recommend", "");
		s.table("users").add(u);
		return u;
	}

	/** The account as the login answer gives it: the row without its passwords. */
	public static Map<String, Object> info(Map<String, Object> u) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(u);
		out.remove("password");
		out.remove("tradePassword");
		return out;
	}

	static String mobile(Call c) {
		String mobile = c.need("mobile", "请输入手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new ShopServer.Refused("手机号格式不正确");
		}
		return mobile;
	}

	/** Refuses a code that is not the last one sent to the mobile. */
	static void checkCode(ShopServer s, String mobile, String code) {
		Map<String, Object> row = s.row("codes", "mobile", mobile);
		if (row == null || !row.get("code").equals(code)) {
			throw new ShopServer.Refused("验证码错误");
		}
	}
}
