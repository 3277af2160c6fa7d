/*
 * Drives the balance screens against the server held by Shop.server(). A signed-in user is given a
 * balance of 100.00, and the tests move from the main tab bar through YueActivity to
 * TixianActivity, submit the form, and check the server rows and the record screens. setUp resets
 * the server before each test, so the withdrawals and balanceRecords tables start empty, which the
 * second test relies on. Each screen is built from the Intent its caller started, taken through
 * next, so the navigation is checked along the way.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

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

/** Balance, withdrawal and its records, balance change records. */
@RunWith(ShopTestRunner.class)
public class TixianActivityTest {
	/**
	 * Server row of the signed-in user. The balance written here in setUp is the one the screens
	 * load, and the tests read it back to see what a withdrawal changed.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() {
		Shop.server().reset();
		user = Shop.signIn("13800000030", "pw1234");
		// The balance is a decimal string. 100.00 is the upper bound in the refusal cases, where
		// 100.01 must fail.
		user.put("balance", "100.00");
	}

	/**
	 * Takes the Intent the activity started last and fails unless it targets the expected class.
	 * The returned Intent then builds that class, so each screen gets the extras its caller put
	 * in.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Fills all six fields with valid values and varies only the amount. Passing an empty amount
	 * is how the empty-field refusal is reached.
	 */
	private static void fill(Activity a, String money) {
		((EditText) a.findViewById(R.id.zhifubaozhanghao)).setText("6222000011112222");
		((EditText) a.findViewById(R.id.xingming)).setText("王小明");
		((EditText) a.findViewById(R.id.et_kaihu_bank)).setText("工商银行文三路支行");
		((EditText) a.findViewById(R.id.et_kaihu_address)).setText("浙江杭州");
		((EditText) a.findViewById(R.id.zhuanchumoney)).setText(money);
		((EditText) a.findViewById(R.id.userPhone)).setText("13800000030");
	}

	@Test
	public void withdrawsFromTheBalanceAndShowsTheRecords() {
		// Tab index 3 of the main tab bar shows the balance, and the await holds until the
		// server-loaded ￥100.00 appears before the balance row is tapped.
		StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3).performClick();
		Shop.await(() -> Shop.texts(main).contains("￥100.00"));
		main.findViewById(R.id.balanceLay).performClick();
		YueActivity yue = Robolectric.buildActivity(YueActivity.class, next(main, YueActivity.class)).setup().get();
		assertTrue(Shop.texts(yue).contains("￥100.00"));

		yue.findViewById(R.id.tixian).performClick();
		TixianActivity t = Robolectric.buildActivity(TixianActivity.class, next(yue, TixianActivity.class)).setup().get();
		// The minimum notice arrives from the server, so the form is filled only once it shows.
		Shop.await(() -> Shop.texts(t).contains("最低限额10.00元可转出"));
		fill(t, "30");
		t.findViewById(R.id.tijiao).performClick();
		// A withdrawal of 30 from 100.00 leaves 70.00. The server stores the amount with two
		// decimals, as 30.00, although 30 was typed.
		Shop.await(t::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("70.00", user.get("balance"));
		Map<String, Object> w = Shop.server().row("withdrawals", "userId", user.get("id"));
		assertEquals("30.00", w.get("applyMoney"));
		assertEquals("王小明", w.get("userName"));
		assertEquals("工商银行文三路支行", w.get("bankName"));

		// The record screens are opened from the same YueActivity, which is still available after
		// TixianActivity finished.
		yue.findViewById(R.id.lishitixian).performClick();
		TiXianRecordActivity r = Robolectric.buildActivity(TiXianRecordActivity.class, next(yue, TiXianRecordActivity.class)).setup().get();
		Shop.await(() -> Shop.texts(r).contains("提现申请中"));
		assertTrue(Shop.texts(r).contains("￥30.00"));
		assertTrue(Shop.texts(r).contains("卡号6222000011112222"));

		yue.findViewById(R.id.rl_yue).performClick();
		YuEBianGengDetailActivity d = Robolectric.buildActivity(YuEBianGengDetailActivity.class,
				next(yue, YuEBianGengDetailActivity.class)).setup().get();
		Shop.await(() -> Shop.texts(d).contains("-30.00"));
		assertTrue(Shop.texts(d).contains("余额变更明细"));
		// The balance change detail ties the -30.00 entry to the withdrawal row through that row's
		// id.
		assertTrue(Shop.texts(d).contains("余额提现：" + w.get("id")));
	}

	@Test
	public void refusesEmptyFieldsAndAmountsOutsideTheBalanceAndMinimum() {
		TixianActivity t = Robolectric.buildActivity(TixianActivity.class).setup().get();
		// Built with no Intent, the screen still loads the signed-in user's balance from the
		// server.
		Shop.await(() -> Shop.texts(t).contains("￥100.00"));
		fill(t, "");
		t.findViewById(R.id.tijiao).performClick();
		assertEquals("输入项不能为空！", ShadowToast.getTextOfLatestToast());

		// Each case pairs an amount with its refusal: one cent above the 100.00 balance, one cent
		// below the 10.00 minimum, and text that is not a number.
		String[][] cases = { { "100.01", "余额不足" }, { "9.99", "最低提现金额为10.00元" }, { "abc", "提现金额不正确" } };
		for (String[] c : cases) {
			fill(t, c[0]);
			t.findViewById(R.id.tijiao).performClick();
			Shop.await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// No case may finish the screen or write anything: the balance stays 100.00 and both
		// tables stay empty.
		assertFalse(t.isFinishing());
		assertEquals("100.00", user.get("balance"));
		assertTrue(Shop.server().table("withdrawals").isEmpty());
		assertTrue(Shop.server().table("balanceRecords").isEmpty());
	}
}
