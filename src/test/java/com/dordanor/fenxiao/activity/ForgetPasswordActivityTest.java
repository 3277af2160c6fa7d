/*
 * Exercises ForgetPasswordActivity against the test server. requestCode asks for a code for a
 * phone, then reads the code the server stored in its codes table, so the test types the same code
 * the user would have been sent. submit fills the two new-password fields and taps submit. A
 * successful reset rewrites the server row held in user and leads on to StoreLoginActivity.
 */
package com.dordanor.fenxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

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

/** Resetting the login password with a code sent to the phone. */
@RunWith(ShopTestRunner.class)
public class ForgetPasswordActivityTest {
	private Map<String, Object> user;
	private ForgetPasswordActivity page;

	@Before
	public void open() {
		Shop.server().reset();
		// Phone and old password, with an empty name.
		user = AccountApi.addUser(Shop.server(), "13900000041", "secret1", "");
		page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
	}

	@Test
	public void resetWithSentCode() {
		String code = requestCode("13900000041");
		fill(R.id.et_code, code);
		submit("abc123", "abc123");
		// The row changes before the screen moves on, so settle gives the pending navigation time
		// to run before the started activity is read.
		Shop.await(() -> "abc123".equals(user.get("password")));
		Shop.settle(100);
		assertEquals(StoreLoginActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** A wrong code is refused by the screen; an unknown phone by the server. */
	@Test
	public void refusals() {
		requestCode("13900000041");
		// A code the server did not issue. The screen refuses it itself, which is why the toast is
		// checked without waiting, and the stored password stays.
		fill(R.id.et_code, "000000");
		submit("abc123", "abc123");
		assertEquals("请输入正确的验证码!", ShadowToast.getTextOfLatestToast());
		assertEquals("secret1", user.get("password"));
		// A phone with no account: the server refuses the code request.
		fill(R.id.et_phone_number, "13900000049");
		page.findViewById(R.id.tv_code).performClick();
		Shop.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	private String requestCode(String phone) {
		fill(R.id.et_phone_number, phone);
		TextView tvCode = page.findViewById(R.id.tv_code);
		tvCode.performClick();
		// The button text switching to a countdown ending in 秒 (seconds) shows that the request
		// was answered.
		Shop.await(() -> tvCode.getText().toString().endsWith("秒"));
		// Reads the code the server saved for this phone, so no message has to be received.
		return String.valueOf(Shop.server().row("codes", "mobile", phone).get("code"));
	}

	private void submit(String pw, String again) {
		fill(R.id.et_pw_01, pw);
		fill(R.id.et_pw_02, again);
		page.findViewById(R.id.tv_sumbint).performClick();
	}

	private void fill(int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}
}
