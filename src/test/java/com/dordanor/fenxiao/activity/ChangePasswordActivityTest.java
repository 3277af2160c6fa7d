/*
 * Drives ChangePasswordActivity through Robolectric against the test server in its two modes: the
 * login password, reached from the centre's profile, and the trade password, opened directly with
 * the extra status "2". Each test starts from a reset server and a signed-in account whose server
 * row is kept in user, so the stored passwords are read straight from that map. submit fills the
 * old, new and repeated fields and taps the submit view. A refusal by the screen shows its toast
 * at once, while server answers arrive from worker threads, so each submit that reaches the server
 * is followed by Shop.await.
 */
package com.dordanor.fenxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreLoginActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile, and changing the login or trade password from it. */
@RunWith(ShopTestRunner.class)
public class ChangePasswordActivityTest {
	/**
	 * The server's row for the signed-in account; the server writes password changes into it, and
	 * the tests read them back from here.
	 */
	private Map<String, Object> user;

	@Before
	public void signIn() {
		// Runs before signIn, which adds this test's account to the server.
		Shop.server().reset();
		user = Shop.signIn("13900000031", "secret123"); // the trade password starts as the login one
	}

	/** From the centre's profile: an old password of more than six and a new one of six are taken. */
	@Test
	public void changeLoginPasswordFromProfile() {
		// Saves the phone and login password in PreferencesService, so the last check can show
		// that a successful change empties the saved password.
		new PreferencesService(RuntimeEnvironment.getApplication()).savename("13900000031", "secret123");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the fourth tab, the personal centre; waiting for 16.50 makes sure its server
		// answer is shown before the profile entry is tapped.
		a.findViewById(R.id.rb_main_4).performClick();
		Shop.await(() -> Shop.texts(a).contains("16.50"));
		a.findViewById(R.id.my_info).performClick();
		// Robolectric does not start activities on its own, so the intent the centre fired is
		// taken from its shadow and built by hand; every later screen is opened the same way.
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		assertTrue(Shop.texts(info).contains("13900000031"));
		assertTrue(Shop.texts(info).contains("中国工商银行"));
		info.findViewById(R.id.rl_change_loging_pw).performClick();
		ChangePasswordActivity change = Robolectric
				.buildActivity(ChangePasswordActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		// The title confirms that this intent opened the login-password mode.
		assertTrue(Shop.texts(change).contains("修改登录密码"));
		// The old password has nine characters and the new one six, so both pass the screen's
		// length rule.
		submit(change, "secret123", "abc123", "abc123");
		// Success shows as the screen starting another activity; peek leaves the intent in place
		// for the get below.
		Shop.await(() -> shadowOf(change).peekNextStartedActivity() != null);
		assertEquals("abc123", user.get("password"));
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(StoreLoginActivity.class.getName(), next.getComponent().getClassName());
		// The saved password is now empty, leaving the user to log in again at StoreLoginActivity
		// with the new one.
		assertEquals("", new PreferencesService(change).getpass());
	}

	/** The trade password: a short or unconfirmed new one is refused by the screen, a wrong old one by the server. */
	@Test
	public void tradePasswordRules() {
		// The status "2" extra selects the trade-password mode, so no profile step is needed.
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
				new Intent().putExtra("status", "2")).setup().get();
		// Five characters: the screen refuses this before any request, so the toast is checked at
		// once without await.
		submit(change, "secret123", "12345", "12345");
		assertEquals("请输入大于六位数的密码", ShadowToast.getTextOfLatestToast());
		// The repeat differs from the new password in its last digit, so the screen refuses it
		// too.
		submit(change, "secret123", "123456", "123457");
		assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
		// Only a wrong old password reaches the server, and its refusal toast arrives
		// asynchronously.
		submit(change, "111111", "123456", "123456");
		Shop.await(() -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the stored trade password is unchanged and the screen is still open.
		assertEquals("secret123", user.get("tradePassword"));
		assertFalse(change.isFinishing());
		// With the right old password, the screen finishes once the server accepts, and the row
		// then holds the new value.
		submit(change, "secret123", "123456", "123456");
		Shop.await(change::isFinishing);
		assertEquals("123456", user.get("tradePassword"));
	}

	/**
	 * et_01 is the old password, et_02 the new one and et_03 the repeat; both modes use the same
	 * ids.
	 */
	private static void submit(Activity a, String old, String pw, String again) {
		((EditText) a.findViewById(R.id.et_01)).setText(old);
		((EditText) a.findViewById(R.id.et_02)).setText(pw);
		((EditText) a.findViewById(R.id.et_03)).setText(again);
		a.findViewById(R.id.tv_sumbint).performClick();
	}
}
