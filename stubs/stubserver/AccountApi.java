/*
 * Part of the stand-in shop server (see ShopServer): accounts, login, verification codes,
 * passwords, phone, profile, push setting.
 *
 * Table "users": one row an account, keyed as the app's User and profile entities read it
 * (id, mobile, name, image, gender, ...) plus password, tradePassword, balance, score, isVip,
 * recommend; the login answer is the row without the passwords.
 * Table "codes": the last verification code sent to each mobile (mobile, code); the stand-in
 * sends no SMS, the code is the answer's info (which the screens read).
 * Table "unionLogins": third-party accounts bound to users (uid, type, userId).
 * The users key "isPush" ("1"/"0" as isAcceptPush sends it; absent: "1") holds the push setting;
 * the profile gives it as the settings screen reads it: "1" on, "2" off.
 */
package stubserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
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
			c.message = "验证码已发送";
			return code;
		});
		s.on("App/User/RegisterAccount.aspx", c -> {
			String mobile = mobile(c);
			String password = password(c, "password");
			checkCode(s, mobile, c.p("verificationCode"));
			if (s.row("users", "mobile", mobile) != null) {
				throw new ShopServer.Refused("该手机号已注册");
			}
			Map<String, Object> u = addUser(s, mobile, password, URLDecoder.decode(c.p("nickname"), "UTF-8"));
			u.put("recommend", c.p("recommend"));
			if (c.has("uid")) {
				s.table("unionLogins").add(ShopServer.row("uid", c.p("uid"), "type", c.p("type"), "userId", u.get("id")));
			}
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
		s.on("App/User/FindPassword.aspx", c -> {
			String mobile = mobile(c);
			String password = password(c, "newpassword");
			checkCode(s, mobile, c.p("verificationCode"));
			Map<String, Object> u = s.row("users", "mobile", mobile);
			if (u == null) {
				throw new ShopServer.Refused("该手机号未注册");
			}
			u.put("password", password);
			c.message = "密码已重置，请登录";
			return null;
		});
		s.on("App/User/UpdatePassword.aspx", c -> {
			Map<String, Object> u = c.user();
			String password = password(c, "newpassword");
			if (!u.get("password").equals(c.p("password"))) {
				throw new ShopServer.Refused("原密码错误");
			}
			u.put("password", password);
			c.message = "密码修改成功";
			return null;
		});
		s.on("App/Me/ModifyPhone.aspx", c -> {
			Map<String, Object> u = c.user();
			String mobile = c.need("newPhone", "请输入手机号");
			if (!u.get("password").equals(c.p("loginPwd"))) {
				throw new ShopServer.Refused("登录密码错误");
			}
			checkCode(s, mobile, c.p("verificationCode"));
			if (s.row("users", "mobile", mobile) != null) {
				throw new ShopServer.Refused("该手机号已注册");
			}
			u.put("mobile", mobile);
			c.message = "手机号已更换";
			return null;
		});
		s.on("App/User/GetUserInfo.aspx", c -> profile(s, c.user()));
		s.on("App/User/UpdateUserInfo.aspx", c -> {
			Map<String, Object> u = c.user();
			if (c.has("name")) {
				u.put("name", URLDecoder.decode(c.p("name"), "UTF-8"));
			}
			if (c.has("gender")) {
				u.put("gender", c.p("gender"));
			}
			c.message = "修改成功";
			return null;
		});
		s.on("App/Me/isAcceptPush.aspx", c -> {
			c.user().put("isPush", "1".equals(c.p("isPush")) ? "1" : "0");
			return null;
		});
		s.on("App/Main/CustomerServicePhone.aspx", c -> s.catalogue("servicePhone").getAsString());
		s.on("App/User/UnionLogin.aspx", c -> {
			Map<String, Object> u = unionUser(s, c.p("uid"), c.p("type"));
			return u == null ? ShopServer.row("id", "0") : info(u);
		});
		s.on("App/User/Bound_Phone.aspx", c -> {
			String mobile = mobile(c);
			String uid = c.need("uid", "授权失败");
			checkCode(s, mobile, c.p("verificationCode"));
			Map<String, Object> u = s.row("users", "mobile", mobile);
			if (u == null) {
				throw new ShopServer.Refused("该手机号未注册，请先注册");
			}
			if (unionUser(s, uid, c.p("type")) == null) {
				s.table("unionLogins").add(ShopServer.row("uid", uid, "type", c.p("type"), "userId", u.get("id")));
			}
			c.message = "绑定成功";
			return info(u);
		});
		s.on("Mobile/Service_Agreement.aspx", c -> page("软件许可及服务协议",
				"<p>欢迎使用" + APP + "。注册或使用本软件即表示您同意本协议。</p>"
						+ "<p>一、账号：您以手机号注册账号，应妥善保管密码，账号下的行为由您负责。</p>"
						+ "<p>二、交易：商品信息、价格和库存以下单时页面所示为准，订单在支付后生效。</p>"
						+ "<p>三、隐私：我们仅为提供服务而使用您的手机号、收货地址等信息，不向第三方出售。</p>"
						+ "<p>四、许可：本软件仅许可您个人非商业使用，不得反向工程或用于违法用途。</p>"));
		s.on("Mobile/AboutUS.aspx", c -> {
			StringBuilder shops = new StringBuilder();
			for (Map<String, Object> shop : s.catalogueRows("shops")) {
				shops.append("<li>").append(shop.get("shopName")).append("</li>");
			}
			return page("关于我们", "<p>" + APP + "是一个多店铺网上商城，汇集以下店铺：</p><ul>" + shops
					+ "</ul><p>客服电话：" + s.catalogue("servicePhone").getAsString() + "</p>");
		});
	}

	private static final String APP = "多店铺商城";

	private static ShopServer.Raw page(String title, String body) {
		return new ShopServer.Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
	}

	/** The profile (GetUserInfo), keyed as the app's Gerenxinxi: account, money, counts of coupons, fans and orders. */
	static Map<String, Object> profile(ShopServer s, Map<String, Object> u) throws Exception {
		String id = String.valueOf(u.get("id"));
		Map<String, Object> inviter = s.row("users", "mobile", u.get("recommend"));
		Map<String, Object> p = ShopServer.row("name", URLEncoder.encode(String.valueOf(u.get("name")), "UTF-8"),
				"image", u.get("image"), "gender", u.get("gender"), "mobile", u.get("mobile"),
				"isPush", "0".equals(u.get("isPush")) ? "2" : "1", "isVIP", u.get("isVip"),
				"inviter", inviter == null ? "" : inviter.get("name"),
				"qrCode", s.base() + "Mobile/Promotion.aspx?userId=" + id, "balance", u.get("balance"),
				"scores", u.get("score"));
		int coupons = 0, redPackets = 0;
		for (Map<String, Object> c : s.rows("userPreferentials", "userId", id)) {
			if ("0".equals(MineApi.state(c))) {
				if ("1".equals(c.get("preferentialType"))) {
					redPackets++;
				} else {
					coupons++;
				}
			}
		}
		p.put("coupons", String.valueOf(coupons));
		p.put("redPackets", String.valueOf(redPackets));
		String[] levels = { "firstFansCount", "secondFansCount", "thirdFansCount" };
		int all = 0;
		for (int i = 0; i < levels.length; i++) {
			int n = MineApi.fans(s, u, i + 1).size();
			p.put(levels[i], String.valueOf(n));
			all += n;
		}
		p.put("myFansCount", String.valueOf(all));
		String[][] states = { { "waitPayOrderCount", "1" }, { "waitDispatchOrderCount", "7" },
				{ "waitReceiveOrderCount", "2" }, { "waitCommentOrderCount", "3" } };
		for (String[] st : states) {
			int n = 0;
			for (Map<String, Object> o : s.rows("orders", "userId", id)) {
				n += st[1].equals(String.valueOf(o.get("orderState"))) ? 1 : 0;
			}
			p.put(st[0], String.valueOf(n));
		}
		return p;
	}

	static Map<String, Object> unionUser(ShopServer s, String uid, String type) {
		for (Map<String, Object> b : s.rows("unionLogins", "uid", uid)) {
			if (!uid.isEmpty() && type.equals(b.get("type"))) {
				return s.row("users", "id", b.get("userId"));
			}
		}
		return null;
	}

	static String password(Call c, String name) {
		String p = c.need(name, "请输入密码");
		if (p.length() < 6 || p.length() > 20) {
			throw new ShopServer.Refused("请输入长度为6到20位的密码");
		}
		return p;
	}

	/** Adds an account (as registering does) and returns its row. */
	public static Map<String, Object> addUser(ShopServer s, String mobile, String password, String name) {
		Map<String, Object> u = ShopServer.row("id", s.newId(), "mobile", mobile, "password", password,
				"name", name == null || name.isEmpty() ? mobile : name, "image", "images/user/head.png",
				"gender", "1", "tradePassword", password, "balance", "0.00", "score", "0", "isVip", "0", "recommend", "");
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
