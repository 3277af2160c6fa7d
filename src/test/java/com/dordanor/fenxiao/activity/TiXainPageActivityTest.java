/*
 * Tests TiXainPageActivity, the withdrawal screen, against the test server, for a signed-in user
 * whose server row gets a balance of 100.00 before each test. A withdrawal made from the centre
 * tab must lower that balance and appear as a pending record in TiXianActivity. Refusals are
 * split: the screen refuses an empty amount, and the server refuses a wrong password or an amount
 * above the balance. submit fills the amount and the password and taps submit.
 */
package com.dordanor.fenxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing from the personal centre: amount and withdrawal (trade) password. */
@RunWith(ShopTestRunner.class)
public class TiXainPageActivityTest {
	private Map<String, Object> user;

	@Before
	public void signIn() {
		Shop.server().reset();
		// The login password is also the trade password, so secret1 is the right withdrawal
		// password.
		user = Shop.signIn("13900000021", "secret1"); // the trade password starts as the login one
		// The balance is a two-decimal string: 100.00 less the 30 withdrawn gives the 70.00
		// checked later.
		user.put("balance", "100.00");
	}

	/** From the centre: the balance drops on the server and the withdrawal shows in the records. */
	@Test
	public void withdrawFromCentre() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.rb_main_4).performClick();
		// Waits for the centre to show its server totals before any of its entries is tapped.
		Shop.await(() -> Shop.texts(a).contains("16.50"));
		a.findViewById(R.id.rl_tixian_page).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		TiXainPageActivity page = Robolectric.buildActivity(TiXainPageActivity.class, next).setup().get();
		// The screen shows the 100.00 balance with a ￥ prefix, and the bank name.
		assertTrue(Shop.texts(page).contains("￥100.00"));
		assertTrue(Shop.texts(page).contains("中国工商银行"));
		submit(page, "30", "secret1");
		// The screen finishing is the sign that the server accepted the withdrawal.
		Shop.await(page::isFinishing);
		assertEquals("70.00", user.get("balance"));
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

		// The records list is opened from the same centre, which is still activity a.
		a.findViewById(R.id.rl_tixian_list).performClick();
		TiXianActivity list = Robolectric.buildActivity(TiXianActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		// The 30 is shown formatted to two decimals, with the pending status next to it.
		Shop.await(() -> Shop.texts(list).contains("提现 ￥30.00"));
		assertTrue(Shop.texts(list).contains("审核中"));
	}

	/** An empty amount is refused by the screen; a wrong password or too large an amount by the server. */
	@Test
	public void refusals() {
		TiXainPageActivity page = Robolectric.buildActivity(TiXainPageActivity.class).setup().get();
		// An empty amount is refused by the screen without a request, so there is no await.
		submit(page, "", "secret1");
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		// A wrong password with an amount within the balance; the server's answer arrives
		// asynchronously.
		submit(page, "30", "000000");
		Shop.await(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// 300 is above the 100.00 balance and the password is right, so only the amount is at
		// fault.
		submit(page, "300", "secret1");
		Shop.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// After both server refusals the balance is unchanged and the screen stays open.
		assertEquals("100.00", user.get("balance"));
		assertFalse(page.isFinishing());
	}

	private static void submit(TiXainPageActivity page, String money, String password) {
		((EditText) page.findViewById(R.id.et_01)).setText(money);
		((EditText) page.findViewById(R.id.et_02)).setText(password);
		((TextView) page.findViewById(R.id.tv_sumbint)).performClick();
	}
}
