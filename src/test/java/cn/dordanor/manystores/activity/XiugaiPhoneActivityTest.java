/*
 * Checks the two-step phone change. XiugaiPhoneActivity verifies a code sent to the current phone,
 * then XiugaiPhoneTwoActivity takes the new phone, its own code and the login password. Codes are
 * read back from the server's codes table with ZhuceActivityTest.code, so the test types exactly
 * what was sent. setUp signs in and saves the phone and password with PreferencesService, which
 * lets the first test see the saved phone replaced. stepOne opens step one from
 * ZhanghuAnquanActivity and checks the masked current number.
 */
package cn.dordanor.manystores.activity;

import static cn.dordanor.manystores.activity.ZhuceActivityTest.code;
import static cn.dordanor.manystores.activity.ZhuceActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.dordanor.manystores.utils.PreferencesService;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class XiugaiPhoneActivityTest {
	private Map<String, Object> u;

	@Before
	public void setUp() {
		Shop.server().reset();
		u = Shop.signIn("13800000001", "secret1");
		new PreferencesService(RuntimeEnvironment.getApplication()).savename("13800000001", "secret1");
	}

	/** Account security, code to the current phone, then new phone, its code and the password: the new phone logs in. */
	@Test
	public void changesBoundPhone() {
		XiugaiPhoneActivity one = stepOne();
		one.findViewById(R.id.yanzhengma).performClick();
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(one, R.id.yanzhengmaedit, code("13800000001"));
		one.findViewById(R.id.xiayibu).performClick();
		XiugaiPhoneTwoActivity two = Robolectric.buildActivity(XiugaiPhoneTwoActivity.class,
				shadowOf(one).getNextStartedActivity()).setup().get();
		type(two, R.id.shoujihaoma, "13900000002");
		// The toast from step one carries the same text, so it is cleared here. Otherwise the
		// await below would pass before step two's code was sent.
		ShadowToast.reset();
		two.findViewById(R.id.yanzhengma).performClick();
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(two, R.id.yanzhengmaedit, code("13900000002"));
		type(two, R.id.mima, "secret1");
		two.findViewById(R.id.tijiao).performClick();
		Shop.await(two::isFinishing);
		// Once step two finishes, step one must be finishing too, so no half-done screen is left
		// open.
		assertTrue(one.isFinishing());
		assertEquals("13900000002", u.get("mobile"));
		assertEquals("13900000002", new PreferencesService(two).getname());

		// Clearing the app's user makes the next login a real one. The final id check then shows
		// that the new phone leads to the same account id.
		ToolApplication.setUser(null);
		StoreLoginActivity login = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
		type(login, R.id.phone, "13900000002");
		type(login, R.id.pass, "secret1");
		login.findViewById(R.id.login).performClick();
		Shop.await(login::isFinishing);
		assertEquals(u.get("id"), ToolApplication.getLoginUserId());
	}

	/** A wrong code stops step one on the screen; a wrong login password is refused by the server in step two. */
	@Test
	public void refusesWrongCodeAndWrongPassword() {
		XiugaiPhoneActivity one = stepOne();
		one.findViewById(R.id.yanzhengma).performClick();
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal is asserted at once and no next screen is started, because step one checks
		// the code on the screen, without the server.
		type(one, R.id.yanzhengmaedit, "000000");
		one.findViewById(R.id.xiayibu).performClick();
		assertEquals("验证码错误，请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(one).getNextStartedActivity());

		// Step two is built directly, without step one, and its send-code and submit path still
		// runs.
		XiugaiPhoneTwoActivity two = Robolectric.buildActivity(XiugaiPhoneTwoActivity.class).setup().get();
		type(two, R.id.shoujihaoma, "13900000002");
		two.findViewById(R.id.yanzhengma).performClick();
		// The test waits for the codes row instead of the toast, because the toast from step one
		// already reads the same text and was not reset.
		Shop.await(() -> Shop.server().row("codes", "mobile", "13900000002") != null);
		type(two, R.id.yanzhengmaedit, code("13900000002"));
		type(two, R.id.mima, "wrong11");
		two.findViewById(R.id.tijiao).performClick();
		Shop.await(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(two.isFinishing());
		// The wrong password leaves the server's mobile at the old number.
		assertEquals("13800000001", u.get("mobile"));
	}

	private static XiugaiPhoneActivity stepOne() {
		ZhanghuAnquanActivity security = Robolectric.buildActivity(ZhanghuAnquanActivity.class).setup().get();
		security.findViewById(R.id.changephone).performClick();
		XiugaiPhoneActivity one = Robolectric.buildActivity(XiugaiPhoneActivity.class,
				shadowOf(security).getNextStartedActivity()).setup().get();
		assertEquals("当前手机号码：138****0001",
				((android.widget.TextView) one.findViewById(R.id.dangqianphone)).getText().toString());
		return one;
	}
}
