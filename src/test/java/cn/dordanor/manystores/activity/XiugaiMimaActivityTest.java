/*
 * Checks the password change reached from ShezhiActivity through ZhanghuAnquanActivity to
 * XiugaiMimaActivity. setUp signs in and also stores the phone and password with
 * PreferencesService, so the test can see a change overwrite the saved password. open walks the
 * three screens, building each from the Intent the previous one started. fill types the three
 * fields and presses the confirm button, so each call to fill is one submission.
 */
package cn.dordanor.manystores.activity;

import static cn.dordanor.manystores.activity.ZhuceActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

@RunWith(ShopTestRunner.class)
public class XiugaiMimaActivityTest {
	/**
	 * Server row of the signed-in user. Its password field shows what the server stored.
	 */
	private Map<String, Object> u;

	@Before
	public void setUp() {
		Shop.server().reset();
		u = Shop.signIn("13800000001", "secret1");
		new PreferencesService(RuntimeEnvironment.getApplication()).savename("13800000001", "secret1");
	}

	/** Settings, account security, change password: the new one is saved and the old one stops working. */
	@Test
	public void changesPasswordFromAccountSecurity() {
		XiugaiMimaActivity a = open();
		fill(a, "secret1", "newpass1", "newpass1");
		Shop.await(a::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", u.get("password"));
		assertEquals("newpass1", new PreferencesService(a).getpass());

		// A fresh login with the old password must now be refused by the server, and the login
		// screen stays open.
		StoreLoginActivity login = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
		type(login, R.id.phone, "13800000001");
		type(login, R.id.pass, "secret1");
		login.findViewById(R.id.login).performClick();
		Shop.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	/** Mismatched new passwords are refused on the screen, a wrong old one by the server. */
	@Test
	public void refusesMismatchAndWrongOldPassword() {
		XiugaiMimaActivity a = open();
		fill(a, "secret1", "newpass1", "newpass2");
		// This is asserted at once because the mismatch is caught before any request. The wrong
		// old password is refused by the server, so its message needs the await.
		assertEquals("两次新密码输入不一致！", ShadowToast.getTextOfLatestToast());
		fill(a, "wrong11", "newpass1", "newpass1");
		Shop.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// Neither refusal changes the stored password.
		assertEquals("secret1", u.get("password"));
	}

	private static XiugaiMimaActivity open() {
		ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class,
				new Intent().putExtra("ispush", "1")).setup().get();
		settings.findViewById(R.id.zhanghuanquan).performClick();
		ZhanghuAnquanActivity security = Robolectric.buildActivity(ZhanghuAnquanActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The phone is shown masked, with the middle four digits of 13800000001 replaced to give
		// 138****0001.
		assertEquals("138****0001", ((android.widget.TextView) security.findViewById(R.id.phone)).getText().toString());
		security.findViewById(R.id.changepass).performClick();
		return Robolectric.buildActivity(XiugaiMimaActivity.class,
				shadowOf(security).getNextStartedActivity()).setup().get();
	}

	private static void fill(XiugaiMimaActivity a, String old, String pass, String again) {
		type(a, R.id.yuanmima, old);
		type(a, R.id.xinmima, pass);
		type(a, R.id.xinmimatwo, again);
		a.findViewById(R.id.queren).performClick();
	}
}
