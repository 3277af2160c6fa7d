/*
 * Drives a signed-in VIP from the main screen's fourth tab into SanJiFenXiaoActivity, then on to
 * its commission records, promotion link and fans screens. It checks sums and counts that come
 * from rows seeded straight into the server's tables. fan chains accounts through the recommend
 * field, and order adds orders for them. next checks each started intent and hands it on to build
 * the following screen. A second test opens the screen for a user without isVip and expects a
 * refusal toast.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.dordanor.manystores.utils.WebUtitle;

import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreMainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.ShopServer;

/** Distribution for a VIP: sales and commission, commission records, promotion link, fans by level. */
@RunWith(ShopTestRunner.class)
public class SanJiFenXiaoActivityTest {
	private Map<String, Object> user;

	@Before
	public void setUp() {
		Shop.server().reset();
	}

	private Map<String, Object> fan(String mobile, String name, Map<String, Object> of) {
		Map<String, Object> f = AccountApi.addUser(Shop.server(), mobile, "pw", name);
		// recommend holds the referrer's mobile, so the chain user, b, d, e gives fans on three
		// levels.
		f.put("recommend", of.get("mobile"));
		return f;
	}

	private void order(Map<String, Object> u, String state, String total) {
		Shop.server().table("orders").add(ShopServer.row("orderId", Shop.server().newId(), "userId", u.get("id"),
				"orderState", state, "orderTotalPrice", total));
	}

	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen is taken once.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void vipSeesSalesCommissionFansAndPromotionLink() {
		Map<String, Object> inviter = AccountApi.addUser(Shop.server(), "13800000060", "pw", "老李");
		user = Shop.signIn("13800000061", "pw1234");
		// Without isVip the screen is refused, as the second test shows; recommend links the user
		// to the inviter named on the fans screen.
		user.put("isVip", "1");
		user.put("recommend", inviter.get("mobile"));
		Map<String, Object> b = fan("13800000062", "阿宾", user);
		fan("13800000063", "阿晨", user);
		Map<String, Object> d = fan("13800000064", "阿丹", b);
		Map<String, Object> e = fan("13800000065", "阿娥", d);
		// Sales: b's 200.00 in state 7 plus e's 100.00 in state 3 make the ￥300.00 checked below;
		// d's 50.00 in state 1 is not counted.
		order(b, "7", "200.00");
		order(d, "1", "50.00"); // not paid: no sale
		order(e, "3", "100.00");
		// Commission: 20.00 plus 5.00 make the ￥25.00 checked on the screen.
		Shop.server().table("balanceRecords").add(ShopServer.row("id", "br1", "userId", user.get("id"), "money", "20.00",
				"title", "订单分成：N1001", "time", "2026-12-01 10:00:00", "orderId", "", "recordType", "2", "userRank", "1"));
		Shop.server().table("balanceRecords").add(ShopServer.row("id", "br2", "userId", user.get("id"), "money", "5.00",
				"title", "订单分成：N1002", "time", "2026-12-02 10:00:00", "orderId", "", "recordType", "2", "userRank", "3"));

		StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3).performClick();
		// The mobile showing on the mine tab marks the profile as loaded before distributionLay is
		// tapped.
		Shop.await(() -> Shop.texts(main).contains("13800000061"));
		main.findViewById(R.id.distributionLay).performClick();
		SanJiFenXiaoActivity s = Robolectric.buildActivity(SanJiFenXiaoActivity.class, next(main, SanJiFenXiaoActivity.class)).setup().get();
		Shop.await(() -> Shop.texts(s).contains("￥300.00"));
		assertTrue(Shop.texts(s).contains("￥25.00"));

		s.findViewById(R.id.iv_chouyong).performClick();
		YuEBianGengDetailActivity r = Robolectric.buildActivity(YuEBianGengDetailActivity.class, next(s, YuEBianGengDetailActivity.class)).setup().get();
		Shop.await(() -> Shop.texts(r).contains("订单分成：N1002"));
		assertTrue(Shop.texts(r).contains("抽佣记录"));
		assertTrue(Shop.texts(r).contains("+20.00"));

		s.findViewById(R.id.qr_code).performClick();
		Intent qr = next(s, WebViewActivity.class);
		assertEquals("推广链接", qr.getStringExtra("name"));
		// The info extra is a URL, and the page it returns must name the signed-in user's mobile
		// as referrer.
		assertTrue(WebUtitle.doGet(qr.getStringExtra("info")).contains("推荐人手机号：13800000061"));

		s.findViewById(R.id.iv_fensi).performClick();
		MyFansActivity f = Robolectric.buildActivity(MyFansActivity.class, next(s, MyFansActivity.class)).setup().get();
		assertTrue(Shop.texts(f).contains("您的邀请人是:老李"));
		// Four fans: b and the 13800000063 account on the first level, d on the second, e on the
		// third; the 2 matches the two direct fans.
		assertTrue(Shop.texts(f).contains("我的粉丝总数(一共4人)"));
		assertTrue(Shop.texts(f).contains("2人"));
		f.findViewById(R.id.rl_fans_02).performClick();
		FansLevelActivity l = Robolectric.buildActivity(FansLevelActivity.class, next(f, FansLevelActivity.class)).setup().get();
		// rl_fans_02 lists the second level only: d appears with its mobile, and b, a first-level
		// fan, does not.
		Shop.await(() -> Shop.texts(l).contains("阿丹"));
		assertTrue(Shop.texts(l).contains("二级消费商"));
		assertTrue(Shop.texts(l).contains("13800000064"));
		assertTrue(!Shop.texts(l).contains("阿宾"));
	}

	@Test
	public void serverRefusesDistributionToNonVip() {
		Shop.signIn("13800000066", "pw1234");
		Robolectric.buildActivity(SanJiFenXiaoActivity.class).setup();
		Shop.await(() -> "您不是VIP用户!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
