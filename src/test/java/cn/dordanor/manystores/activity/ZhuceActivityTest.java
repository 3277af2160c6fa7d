/*
 * Checks registration in ZhuceActivity, opened for a result from StoreLoginActivity. It also
 * supplies two helpers that the other activity tests import: code reads the code the server stored
 * for a phone, and type sets an EditText by id. setUp only resets the server, so the users table
 * starts empty and the first test adds its referrer itself. The happy path sends a code, opens the
 * licence page, fills the form, and then passes the result back to the login screen, which must
 * then finish.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

@RunWith(ShopTestRunner.class)
public class ZhuceActivityTest {

	@Before
	public void setUp() {
		Shop.server().reset();
	}

	/** Register from the login screen: code, licence page, fields; the account logs in and the login screen closes. */
	@Test
	public void registersAndLogsIn() throws Exception {
		// The referrer exists before registration, so the new user's recommend field can be
		// matched against its mobile.
		Map<String, Object> referrer = AccountApi.addUser(Shop.server(), "13900000009", "secret9", "推荐人");
		StoreLoginActivity login = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
		login.findViewById(R.id.zhuce).performClick();
		// Taken as a for-result start, because the login screen closes only when the registration
		// result reaches it.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ZhuceActivity a = Robolectric.buildActivity(ZhuceActivity.class, started.intent).setup().get();

		a.findViewById(R.id.xieyi).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		MyWebView page = Robolectric.buildActivity(MyWebView.class, web).setup().get();
		assertTrue(Shop.texts(page).contains("软件许可及服务协议"));
		// The page loads Consts.RuanjianXieyi, and fetching that URL from the server returns the
		// licence heading, so the link leads to real content.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Consts.RuanjianXieyi, url);
		assertTrue(Shop.fetch(url).contains("<h3>软件许可及服务协议</h3>"));

		type(a, R.id.phone, "13800000001");
		a.findViewById(R.id.yzm).performClick();
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog shown while the code is sent must close before the code is typed.
		Dialog loading = ShadowDialog.getLatestDialog();
		Shop.await(() -> !loading.isShowing());
		type(a, R.id.yanzhengma, code("13800000001"));
		type(a, R.id.pass, "secret1");
		type(a, R.id.nickname, "小明同学");
		type(a, R.id.tv_tuijian_phone, "13900000009");
		a.findViewById(R.id.wancheng).performClick();
		Shop.await(a::isFinishing);

		Map<String, Object> u = Shop.server().row("users", "mobile", "13800000001");
		assertEquals("小明同学", u.get("name"));
		assertEquals("secret1", u.get("password"));
		assertEquals(referrer.get("mobile"), u.get("recommend"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(u.get("id"), ToolApplication.getLoginUserId());
		assertEquals("13800000001", new PreferencesService(a).getname());
		// The result is passed back to the login screen explicitly, and with RESULT_OK it
		// finishes.
		shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	/** Empty fields, an unticked licence and a short nickname are refused on the screen; a wrong code by the server. */
	@Test
	public void refusesIncompleteFormAndWrongCode() {
		// No user is logged in at the start, so the closing null check on getUser_2 shows the
		// failed attempt logged nobody in.
		ToolApplication.setUser(null);
		ZhuceActivity a = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
		a.findViewById(R.id.wancheng).performClick();
		Shop.settle(50);
		assertEquals("输入项不能为空！", ShadowToast.getTextOfLatestToast());

		type(a, R.id.phone, "13800000002");
		a.findViewById(R.id.yzm).performClick();
		Shop.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String right = code("13800000002");
		// Picks a code that always differs from the one sent: 654321 if the sent code is 123456,
		// and 123456 otherwise.
		type(a, R.id.yanzhengma, right.equals("123456") ? "654321" : "123456");
		type(a, R.id.pass, "secret2");
		type(a, R.id.nickname, "小红同学");
		// The box starts ticked, so this click unticks it, and that is what triggers the licence
		// refusal below.
		a.findViewById(R.id.check).performClick();
		a.findViewById(R.id.wancheng).performClick();
		Shop.settle(50);
		assertEquals("请勾选并同意软件许可及服务协议！", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.check).performClick();
		// 小红 has two characters and is refused; 小红同学 has four and passes this check.
		type(a, R.id.nickname, "小红");
		a.findViewById(R.id.wancheng).performClick();
		Shop.settle(50);
		assertEquals("请输入大于两位数的昵称!", ShadowToast.getTextOfLatestToast());

		type(a, R.id.nickname, "小红同学");
		a.findViewById(R.id.wancheng).performClick();
		Shop.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull("the progress dialog is closed so the code can be corrected", AlertDialogUtil.alertDialog);
		// After the server refuses the code, nothing is stored: there is no user row and no
		// logged-in user.
		assertTrue(Shop.server().table("users").isEmpty());
		assertFalse(a.isFinishing());
		assertNull(ToolApplication.getUser_2());
	}

	/** The code the stand-in server sent to that phone (its SMS). */
	static String code(String mobile) {
		// Callers must have sent a code to that phone first, because the row lookup is used
		// directly.
		return (String) Shop.server().row("codes", "mobile", mobile).get("code");
	}

	/**
	 * Shared with the other tests in this package by static import.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
