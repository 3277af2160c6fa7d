/*
 * Checks password reset on LosePassActivity against the stub server. A code is requested for the
 * phone, read back with ZhuceActivityTest.code, and sent with the new password; after success the
 * screen starts StoreLoginActivity, which then logs in with the new password. The second test
 * shows that a short password is refused before any request and a wrong code is refused by the
 * server, so the stored password stays and no screen is started.
 */
package cn.dordanor.manystores.activity;

import static cn.dordanor.manystores.activity.ZhuceActivityTest.code;
import static cn.dordanor.manystores.activity.ZhuceActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreLoginActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

@RunWith(ShopTestRunner.class)
public class LosePassActivityTest {

	@Before
	public void setUp() {
		Shop.server().reset();
		// Clears the signed-in user, so the user id checked after the final login can only come
		// from that login.
		ToolApplication.setUser(null);
	}

	/** From the login screen: code, new password, then the login screen logs in with it. */
	@Test
	public void resetsPasswordThenLogsIn() {
		// Adds the account without signing in; the returned map reflects the server's stored
		// password.
		Map<String, Object> u = AccountApi.addUser(Shop.server(), "13800000001", "secret1", "小明");
		StoreLoginActivity login = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
		login.findViewById(R.id.lose).performClick();
		LosePassActivity a = Robolectric.buildActivity(LosePassActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(a, R.id.phone, "13800000001");
		a.findViewById(R.id.yzm).performClick();
		// Waits for the sent toast, so a code has been issued before it is read back.
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.yanzhengma, code("13800000001"));
		type(a, R.id.pass, "newpass1");
		a.findViewById(R.id.wancheng).performClick();
		Shop.await(() -> "密码已重置，请登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass1", u.get("password"));

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreLoginActivity.class.getName(), next.getComponent().getClassName());
		StoreLoginActivity again = Robolectric.buildActivity(StoreLoginActivity.class, next).setup().get();
		type(again, R.id.phone, "13800000001");
		type(again, R.id.pass, "newpass1");
		again.findViewById(R.id.login).performClick();
		// The login screen finishing marks a successful login; the application's user id must then
		// be the reset account's.
		Shop.await(again::isFinishing);
		assertEquals(u.get("id"), ToolApplication.getLoginUserId());
	}

	/** A short password is refused on the screen, a wrong code by the server; the password stays. */
	@Test
	public void refusesShortPasswordAndWrongCode() {
		Map<String, Object> u = AccountApi.addUser(Shop.server(), "13800000001", "secret1", "小明");
		LosePassActivity a = Robolectric.buildActivity(LosePassActivity.class).setup().get();
		type(a, R.id.phone, "13800000001");
		a.findViewById(R.id.yzm).performClick();
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Picks a code that surely differs from the issued one: 654321 if the issued code is
		// 123456, otherwise 123456.
		type(a, R.id.yanzhengma, code("13800000001").equals("123456") ? "654321" : "123456");
		type(a, R.id.pass, "short");
		a.findViewById(R.id.wancheng).performClick();
		// No wait is needed here, because the length check runs on the screen and the toast is
		// already shown after the click.
		assertEquals("请输入长度为6至20位的密码！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.pass, "newpass1");
		a.findViewById(R.id.wancheng).performClick();
		Shop.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused reset the original password stands and no login screen was started.
		assertEquals("secret1", u.get("password"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
