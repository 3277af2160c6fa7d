/*
 * Part of the stand-in shop server (see ShopServer): the distribution module (paths under Distribution/).
 *
 * Table "fenxiaoAccounts": one row a distributor (userId, shareCount, grade, UpdateTime, cardNumber,
 * bankName, bankUserName, bankCard), made when the user is first asked for, together with the
 * records a new distributor starts with.
 * Table "fenxiaoRecords": the distributor's records (id, userId, kind "award0".."award3" rewards by
 * type, "jinji" level-ups, "tixian" withdrawals; title, money, time, state), keyed as AwardBean.
 * The team is computed from users (members: recommend = this user's mobile); the money that can be
 * withdrawn is users.balance, and a withdrawal also writes balanceRecords.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FenxiaoApi {
	private static final String[] AWARDS = { "自营系数", "自营奖励", "推广系数", "推广奖励" };

	private FenxiaoApi() {
	}

	static void register(final ShopServer s) {
		s.on("Distribution/UserInfo.aspx", c -> {
			Map<String, Object> u = c.user();
			Map<String, Object> a = account(s, u);
			double total = 0;
			for (Map<String, Object> r : s.rows("fenxiaoRecords", "userId", u.get("id"))) {
				if (String.valueOf(r.get("kind")).startsWith("award")) {
					total += Double.parseDouble(String.valueOf(r.get("money")));
				}
			}
			Map<String, Object> info = ShopServer.row("totalPrice", money(total), "stuffNum",
					String.valueOf(team(s, u).size()), "name", u.get("name"), "price", u.get("balance"),
					"phone", u.get("mobile"), "recommend", u.get("recommend"));
			for (String k : new String[] { "shareCount", "grade", "UpdateTime", "cardNumber", "bankName",
					"bankUserName", "bankCard" }) {
				info.put(k, a.get(k));
			}
			return info;
		});
		s.on("Distribution/BannerList.aspx", c -> {
			List<String> urls = new ArrayList<String>();
			for (com.google.gson.JsonElement e : s.catalogue("fenxiaoBanners").getAsJsonArray()) {
				urls.add(s.base() + e.getAsString());
			}
			return urls;
		});
		s.on("Distribution/AwardList.aspx", c -> {
			String type = c.p("type");
			if (!type.matches("[0-3]")) {
				throw new ShopServer.Refused("奖励类型错误");
			}
			return records(s, c, "award" + type);
		});
		s.on("Distribution/LevelUpList.aspx", c -> records(s, c, "jinji"));
		s.on("Distribution/WithdrawList.aspx", c -> records(s, c, "tixian"));
		s.on("Distribution/PromoteList.aspx", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : team(s, c.user())) {
				out.add(ShopServer.row("title", "推广会员 " + m.get("name"), "money", "", "time", joined(s, m)));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("Distribution/TeamList.aspx", c -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : team(s, c.user())) {
				out.add(ShopServer.row("name", m.get("name"), "phone", m.get("mobile"), "grade",
						account(s, m).get("grade"), "time", joined(s, m)));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("Distribution/Withdraw.aspx", c -> {
			Map<String, Object> u = c.user();
			double amount;
			try {
				amount = Double.parseDouble(c.p("money"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (!(amount > 0)) {
				throw new ShopServer.Refused("请输入正确的提现金额");
			}
			if ("".equals(u.get("tradePassword")) || !u.get("tradePassword").equals(c.p("TakeoutPass"))) {
				throw new ShopServer.Refused("提现密码错误");
			}
			double balance = Double.parseDouble(String.valueOf(u.get("balance")));
			if (amount > balance) {
				throw new ShopServer.Refused("余额不足");
			}
			u.put("balance", money(balance - amount));
			account(s, u);
			s.table("fenxiaoRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "kind", "tixian",
					"title", "提现", "money", money(amount), "time", now(), "state", "审核中"));
			s.table("balanceRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "money",
					"-" + money(amount), "title", "提现", "time", now(), "orderId", ""));
			c.message = "提现申请已提交";
			return null;
		});
		s.on("Distribution/UpdateLoginPassword.aspx", c -> changePassword(c, "password", "原登录密码错误"));
		s.on("Distribution/UpdateTradePassword.aspx", c -> changePassword(c, "tradePassword", "原交易密码错误"));
		s.on("Distribution/SendCode.aspx", c -> {
			String mobile = c.need("phoneNumber", "请输入手机号码");
			if (s.row("users", "mobile", mobile) == null) {
				throw new ShopServer.Refused("该手机号未注册");
			}
			String code = String.valueOf(100000 + (int) (Math.random() * 900000));
			Map<String, Object> row = s.row("codes", "mobile", mobile);
			if (row == null) {
				row = ShopServer.row("mobile", mobile);
				s.table("codes").add(row);
			}
			row.put("code", code);
			return ShopServer.row("code", code);
		});
		s.on("Distribution/FindPassword.aspx", c -> {
			String mobile = c.need("phoneNumber", "请输入手机号码");
			AccountApi.checkCode(s, mobile, c.p("code"));
			Map<String, Object> u = s.row("users", "mobile", mobile);
			if (u == null) {
				throw new ShopServer.Refused("该手机号未注册");
			}
			u.put("password", c.need("newPsd", "请输入密码"));
			s.table("codes").remove(s.row("codes", "mobile", mobile));
			c.message = "密码重置成功";
			return null;
		});
		s.on("Distribution/NewsList.aspx", c -> ShopServer.page(s.catalogueRows("news"), c.p("page"), 10));
		s.on("Distribution/about.aspx", c -> new ShopServer.Raw("text/html; charset=utf-8",
				"<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body><h1>关于我们</h1>"
						+ "<p>消费即推广：会员消费与推广所得按月结算，可随时申请提现。</p>"
						+ "<p>客服电话：" + s.catalogue("servicePhone").getAsString() + "</p></body></html>"));
	}

	/** The distributor row of a user; made, with the records a new distributor starts with, on first use. */
	private static Map<String, Object> account(ShopServer s, Map<String, Object> u) {
		Map<String, Object> a = s.row("fenxiaoAccounts", "userId", u.get("id"));
		if (a == null) {
			String mobile = String.valueOf(u.get("mobile"));
			a = ShopServer.row("userId", u.get("id"), "shareCount", "1", "grade", "一级分销商", "UpdateTime", now(),
					"cardNumber", "", "bankName", "中国工商银行", "bankUserName", u.get("name"), "bankCard",
					"622202" + mobile.substring(Math.max(0, mobile.length() - 10)));
			s.table("fenxiaoAccounts").add(a);
			String[] money = { "1.00", "10.00", "0.50", "5.00" };
			for (int i = 0; i < AWARDS.length; i++) {
				s.table("fenxiaoRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "kind",
						"award" + i, "title", AWARDS[i], "money", money[i], "time", now(), "state", ""));
			}
			s.table("fenxiaoRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "kind", "jinji",
					"title", "成为一级分销商", "money", "", "time", now(), "state", ""));
		}
		return a;
	}

	/** The records of one kind of the caller, newest first, a page of 10. */
	private static List<Map<String, Object>> records(ShopServer s, Call c, String kind) {
		Map<String, Object> u = c.user();
		account(s, u);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.rows("fenxiaoRecords", "userId", u.get("id"))) {
			if (kind.equals(r.get("kind"))) {
				out.add(0, r);
			}
		}
		return ShopServer.page(out, c.p("page"), 10);
	}

	/** The members a user brought in: the users whose recommend is the user's mobile. */
	private static List<Map<String, Object>> team(ShopServer s, Map<String, Object> u) {
		return s.rows("users", "recommend", u.get("mobile"));
	}

	/** When a member joined the distribution: when the member's distributor row was made. */
	private static Object joined(ShopServer s, Map<String, Object> m) {
		return account(s, m).get("UpdateTime");
	}

	private static Object changePassword(Call c, String key, String wrong) {
		Map<String, Object> u = c.user();
		if (!c.p("oldPsd").equals(u.get(key))) {
			throw new ShopServer.Refused(wrong);
		}
		u.put(key, c.need("newPsd", "请输入新密码"));
		c.message = "修改成功";
		return null;
	}

	private static String money(double m) {
		return String.format(Locale.ROOT, "%.2f", m);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}
}
