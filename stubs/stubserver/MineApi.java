/*
 * Part of the stand-in shop server (see ShopServer): the mine tab: sign-in, points, balance,
 * withdrawals, coupons, favourites, fans, distribution in the shop.
 *
 * Reads and writes the shared tables users (score, balance), scoreRecords, balanceRecords
 * (recordType "1" balance, "2" commission, with userRank the fan level it came from),
 * userPreferentials, favourites (goodsPrice: the price when collected), follows, orders.
 * Table "withdrawals": id, userId, aliCount, userName, bankName, bankAddress, userPhone,
 * applyMoney, applyState ("0" applied, "1" paid, "2" refused), applyDate, applyTime, refuseReason.
 * The catalogue section "mine" holds the sign-in points, the withdrawal minimum and how many years
 * points stay valid.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MineApi {
	static final String SIGN_IN = "每日签到";

	private MineApi() {
	}

	static void register(final ShopServer s) {
		s.on("App/Main/SignEveryDay.aspx", c -> {
			Map<String, Object> u = c.user();
			String today = LocalDate.now().toString();
			for (Map<String, Object> r : s.rows("scoreRecords", "userId", u.get("id"))) {
				if (SIGN_IN.equals(r.get("title")) && String.valueOf(r.get("time")).startsWith(today)) {
					throw new ShopServer.Refused("今天已经签到过了，明天再来吧");
				}
			}
			int add = setting(s, "signInScore").intValue();
			addScore(s, u, add, SIGN_IN);
			c.message = "签到成功，获得" + add + "积分";
			return "";
		});
		s.on("App/Me/MyScore.aspx", c -> {
			Map<String, Object> u = c.user();
			int years = setting(s, "scoreValidYears").intValue();
			return ShopServer.row("scores", u.get("score"),
					"expireInfo", "积分有效期至" + (LocalDate.now().getYear() + years) + "-12-31");
		});
		s.on("App/Me/MyScoreList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : newestFirst(s.rows("scoreRecords", "userId", c.user().get("id")))) {
				int score = Integer.parseInt(String.valueOf(r.get("score")));
				out.add(ShopServer.row("actionName", r.get("title"), "actionDate", r.get("time"),
						"isReceive", score < 0 ? "0" : "1", "scores", String.valueOf(Math.abs(score))));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("Mobile/Integral_Rule.aspx", c -> rulesPage(s));

		s.on("App/Me/MyBalance.aspx", c -> ShopServer.row("balance", c.user().get("balance"),
				"limitMoney", setting(s, "withdrawMin").toPlainString()));
		s.on("App/Me/ApplyMoney.aspx", c -> {
			Map<String, Object> u = c.user();
			String account = c.need("bankCardNum", "请输入账号");
			String name = URLDecoder.decode(c.need("userName", "请输入姓名"), "UTF-8");
			String bank = URLDecoder.decode(c.need("bankName", "请输入开户银行"), "UTF-8");
			String address = URLDecoder.decode(c.need("bankAddress", "请输入开户行地址"), "UTF-8");
			String phone = c.need("userPhone", "请输入手机号");
			BigDecimal money;
			try {
				money = new BigDecimal(c.need("applyMoney", "请输入提现金额")).setScale(2, RoundingMode.DOWN);
			} catch (NumberFormatException e) {
				throw new ShopServer.Refused("提现金额不正确");
			}
			BigDecimal balance = new BigDecimal(String.valueOf(u.get("balance")));
			BigDecimal min = setting(s, "withdrawMin");
			if (money.compareTo(min) < 0) {
				throw new ShopServer.Refused("最低提现金额为" + min.toPlainString() + "元");
			}
			if (money.compareTo(balance) > 0) {
				throw new ShopServer.Refused("余额不足");
			}
			LocalDateTime now = LocalDateTime.now();
			String id = s.newId();
			s.table("withdrawals").add(ShopServer.row("id", id, "userId", u.get("id"), "aliCount", account,
					"userName", name, "bankName", bank, "bankAddress", address, "userPhone", phone,
					"applyMoney", money.toPlainString(), "applyState", "0", "applyDate", now.toLocalDate().toString(),
					"applyTime", now.format(DateTimeFormatter.ofPattern("HH:mm")), "refuseReason", ""));
			addBalance(s, u, money.negate(), "余额提现：" + id);
			c.message = "提现申请已提交";
			return "";
		});
		s.on("App/Me/ApplyMoneyRecord.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : newestFirst(s.rows("withdrawals", "userId", c.user().get("id")))) {
				out.add(ShopServer.row("aliCount", r.get("aliCount"), "applyMoney", r.get("applyMoney"),
						"applyState", r.get("applyState"), "applyDate", r.get("applyDate"), "applyTime",
						r.get("applyTime"), "refuseReason", r.get("refuseReason")));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/Me/BalanceRecord.aspx", c -> {
			String type = c.p("recordType").isEmpty() ? "1" : c.p("recordType");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : newestFirst(s.rows("balanceRecords", "userId", c.user().get("id")))) {
				if (type.equals(String.valueOf(r.getOrDefault("recordType", "1")))) {
					BigDecimal m = new BigDecimal(String.valueOf(r.get("money")));
					out.add(ShopServer.row("title", r.get("title"), "date", r.get("time"),
							"isAdd", m.signum() < 0 ? "0" : "1", "amount", m.abs().toPlainString(),
							"userRank", String.valueOf(r.getOrDefault("userRank", ""))));
				}
			}
			return ShopServer.page(out, c.p("page"), 10);
		});

		s.on("App/Preferential/MyPreferential.aspx", c -> {
			String state = c.p("useState");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.rows("userPreferentials", "userId", c.user().get("id"))) {
				if (String.valueOf(r.get("preferentialType")).equals(c.p("preferentialType")) && state.equals(state(r))) {
					Map<String, Object> shop = find(s, "shops", "shopId", r.get("shopId"));
					out.add(ShopServer.row("Id", r.get("id"), "preferentialMoney", r.get("preferentialMoney"),
							"preferentialType", r.get("preferentialType"), "limitMoney", r.get("condition"),
							"beginDate", r.getOrDefault("beginTime", LocalDate.now().toString()), "invalidDate", r.get("endTime"),
							"actionName", r.get("title"), "useState", state,
							"shopInfo", ShopServer.row("shopId", r.get("shopId"),
									"shopName", shop == null ? "平台通用" : shop.get("shopName"),
									"imgUrl", shop == null ? "" : shop.get("imgUrl"))));
				}
			}
			return out;
		});

		s.on("App/Me/CollectedGoodsList.aspx", c -> {
			String status = c.p("status").isEmpty() ? "0" : c.p("status");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> f : newestFirst(s.rows("favourites", "userId", c.user().get("id")))) {
				Map<String, Object> g = find(s, "goods", "goodsId", f.get("goodsId"));
				BigDecimal now = g == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(g.get("goodsPrice")));
				BigDecimal then = f.get("goodsPrice") == null ? now : new BigDecimal(String.valueOf(f.get("goodsPrice")));
				String st = g == null || ((Number) g.get("stock")).intValue() <= 0 ? "2" : now.compareTo(then) < 0 ? "1" : "0";
				if ("0".equals(status) || status.equals(st)) {
					out.add(ShopServer.row("goodsId", f.get("goodsId"), "goodsName", g == null ? "" : g.get("goodsName"),
							"goodsPrice", now.toPlainString(), "imgUrl", g == null ? "" : g.get("imgUrl"), "status", st,
							"downPrice", then.subtract(now).max(BigDecimal.ZERO).toPlainString()));
				}
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("App/Me/CollectedShopList.aspx", c -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> f : newestFirst(s.rows("follows", "userId", c.user().get("id")))) {
				Map<String, Object> shop = find(s, "shops", "shopId", f.get("shopId"));
				if (shop != null) {
					out.add(ShopServer.row("shopId", shop.get("shopId"), "shopName", shop.get("shopName"),
							"imgUrl", shop.get("imgUrl"), "shopImgUrl", shop.get("logo"),
							"isVipShop", String.valueOf(shop.getOrDefault("isVipShop", "0"))));
				}
			}
			return ShopServer.page(out, c.p("page"), 10);
		});

		s.on("App/Me/RetailMoney.aspx", c -> {
			Map<String, Object> u = vip(c);
			BigDecimal sell = BigDecimal.ZERO;
			for (int level = 1; level <= 3; level++) {
				for (Map<String, Object> f : fans(s, u, level)) {
					for (Map<String, Object> o : s.rows("orders", "userId", f.get("id"))) {
						if ("7 2 3 5".contains(String.valueOf(o.get("orderState")))) {
							sell = sell.add(new BigDecimal(String.valueOf(o.get("orderTotalPrice"))));
						}
					}
				}
			}
			BigDecimal dividend = BigDecimal.ZERO;
			for (Map<String, Object> r : s.rows("balanceRecords", "userId", u.get("id"))) {
				if ("2".equals(String.valueOf(r.get("recordType")))) {
					dividend = dividend.add(new BigDecimal(String.valueOf(r.get("money"))));
				}
			}
			return ShopServer.row("sellMoney", sell.setScale(2).toPlainString(), "dividendMoney",
					dividend.setScale(2).toPlainString());
		});
		s.on("App/Me/MyFansList.aspx", c -> {
			Map<String, Object> u = vip(c);
			int level;
			try {
				level = Integer.parseInt(c.p("fansLevel"));
			} catch (NumberFormatException e) {
				throw new ShopServer.Refused("粉丝等级不正确");
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> f : fans(s, u, level)) {
				out.add(ShopServer.row("name", f.get("name"), "headImg", f.get("image"), "phone",
						f.get("mobile"), "time", String.valueOf(f.getOrDefault("registerTime", ""))));
			}
			return ShopServer.page(out, c.p("page"), 10);
		});
		s.on("Mobile/Promotion.aspx", c -> {
			Map<String, Object> u = c.user();
			return new ShopServer.Raw("text/html; charset=utf-8", "<html><body><h3>推广链接</h3><p>"
					+ u.get("name") + "邀请您注册，注册时填写推荐人手机号：" + u.get("mobile") + "</p></body></html>");
		});
	}

	/** The user of the call, refused unless a VIP. */
	private static Map<String, Object> vip(Call c) {
		Map<String, Object> u = c.user();
		if (!"1".equals(u.get("isVip"))) {
			throw new ShopServer.Refused("您不是VIP用户!");
		}
		return u;
	}

	/** The users recommended by u (level 1), by those (level 2), and so on. */
	static List<Map<String, Object>> fans(ShopServer s, Map<String, Object> u, int level) {
		List<Map<String, Object>> these = new ArrayList<Map<String, Object>>();
		these.add(u);
		for (int i = 0; i < level; i++) {
			List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : these) {
				next.addAll(s.rows("users", "recommend", x.get("mobile")));
			}
			these = next;
		}
		return these;
	}

	/** "0" unused, "1" used, "2" expired (also an unused one past its end date). */
	static String state(Map<String, Object> r) {
		String st = String.valueOf(r.get("state"));
		Object end = r.get("endTime");
		if ("0".equals(st) && end != null && !String.valueOf(end).isEmpty()
				&& String.valueOf(end).compareTo(LocalDate.now().toString()) < 0) {
			return "2";
		}
		return st;
	}

	static void addScore(ShopServer s, Map<String, Object> u, int score, String title) {
		u.put("score", String.valueOf(Integer.parseInt(String.valueOf(u.get("score"))) + score));
		s.table("scoreRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "score", String.valueOf(score),
				"title", title, "time", now()));
	}

	static void addBalance(ShopServer s, Map<String, Object> u, BigDecimal money, String title) {
		u.put("balance", new BigDecimal(String.valueOf(u.get("balance"))).add(money).setScale(2).toPlainString());
		s.table("balanceRecords").add(ShopServer.row("id", s.newId(), "userId", u.get("id"), "money",
				money.setScale(2).toPlainString(), "title", title, "time", now(), "orderId", "", "recordType", "1"));
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static BigDecimal setting(ShopServer s, String key) {
		return s.catalogue("mine").getAsJsonObject().get(key).getAsBigDecimal();
	}

	private static Map<String, Object> find(ShopServer s, String section, String key, Object value) {
		for (Map<String, Object> r : s.catalogueRows(section)) {
			if (String.valueOf(r.get(key)).equals(String.valueOf(value))) {
				return r;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(out);
		return out;
	}

	private static ShopServer.Raw rulesPage(ShopServer s) {
		return new ShopServer.Raw("text/html; charset=utf-8", "<html><body><h3>积分规则</h3><ol><li>每日签到获得"
				+ setting(s, "signInScore").intValue() + "积分，每天一次。</li><li>积分有效期" + setting(s, "scoreValidYears").intValue()
				+ "年，到期年末清零。</li><li>下单时积分可抵扣现金。</li></ol></body></html>");
	}
}
