/*
 * Drives the login screen against the stub server with no user logged in at the start. A correct
 * phone and password must finish the screen, hold the user in ToolApplication and save the phone
 * and password in PreferencesService. An empty password is refused at once without a server round
 * trip. A wrong password is refused once the server answers, leaving no user and nothing saved,
 * and the back button sets result code 404. The three third-party buttons each must show the
 * authorisation-cancelled toast and leave the screen open with no one logged in.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

@RunWith(ShopTestRunner.class)
public class StoreLoginActivityTest {

    @Before
    public void setUp() {
        Shop.server().reset();
        // Clears any user held by an earlier test, so the null checks below test this screen only.
        ToolApplication.setUser(null);
    }

    /** Phone and password log in: the user is held, the login saved, and the caller gets a result other than 404. */
    @Test
    public void logsInAndKeepsTheLogin() {
        Map<String, Object> u = AccountApi.addUser(Shop.server(), "13800000001", "secret1", "小明");
        StoreLoginActivity a = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
        login(a, "13800000001", "secret1");
        // The login answer arrives asynchronously; finishing the screen is the sign it succeeded.
        Shop.await(a::isFinishing);
        assertEquals(u.get("id"), ToolApplication.getLoginUserId());
        assertEquals("小明", ToolApplication.getUser_2().getName());
        PreferencesService saved = new PreferencesService(a);
        assertEquals("13800000001", saved.getname());
        assertEquals("secret1", saved.getpass());
        // No result is set on success, so the code stays RESULT_CANCELED (0), which differs from
        // the 404 that backing out gives.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /** Empty fields are refused on the screen, a wrong password by the server; backing out answers 404. */
    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        AccountApi.addUser(Shop.server(), "13800000001", "secret1", "小明");
        StoreLoginActivity a = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
        login(a, "13800000001", "");
        // Checked right after the click with no wait, because the screen refuses an empty field
        // itself.
        assertEquals("请输入正确的用户名和密码！", ShadowToast.getTextOfLatestToast());
        login(a, "13800000001", "wrong1");
        // The wrong password needs the server's answer, so this one is awaited.
        Shop.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(ToolApplication.getUser_2());
        // With nothing saved, getname gives an empty string.
        assertEquals("", new PreferencesService(a).getname());
        a.findViewById(R.id.back).performClick();
        assertEquals(404, shadowOf(a).getResultCode());
    }

    /** QQ, WeChat and Weibo: the ShareSDK stand-in grants no authorisation; the screen shows it and stays. */
    @Test
    public void thirdPartyLoginIsNotAuthorised() {
        StoreLoginActivity a = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
        for (int id : new int[] { R.id.qq, R.id.wechat, R.id.sinaweibo }) {
            // Clearing the toasts before each button makes each wait see only that button's toast,
            // not the one left by the button before.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            Shop.await(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()));
        }
        Shop.settle(100);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ToolApplication.getUser_2());
        // Nothing may be written to the server's union-login table when authorisation is refused.
        assertTrue(Shop.server().table("unionLogins").isEmpty());
    }

    /**
     * Package-private and static, so other tests in this package can log in through the same
     * screen.
     */
    static void login(StoreLoginActivity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.pass)).setText(password);
        a.findViewById(R.id.login).performClick();
    }
}
