/*
 * Covers ShezhiActivity: the push switch, the about page, logging out, and what is offered with no
 * user. setUp signs in and saves the same mobile and password through PreferencesService; logout
 * must clear these, and a fresh application start would read them. Screens come either from open,
 * with an ispush extra of 1, or from fromMineTab. fromMineTab taps the main screen's own setting
 * entry, so the intent carries what the app puts in it.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.jpush.android.api.JPushInterface;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.module.StoreMainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class ShezhiActivityTest {
	private Map<String, Object> u;

	@Before
	public void setUp() {
		Shop.server().reset();
		u = Shop.signIn("13800000001", "secret1");
		new PreferencesService(RuntimeEnvironment.getApplication()).savename("13800000001", "secret1");
	}

	/** Settings from the mine tab: push off and on again reach JPush and the server; reopened, the setting shows. */
	@Test
	public void turnsPushOffAndOn() {
		ShezhiActivity a = fromMineTab();
		CheckBox push = a.findViewById(R.id.tuisongcheck);
		// The box starts checked; the first click sends 0 to the server and stops JPush, and the
		// second sends 1 and resumes it.
		assertTrue(push.isChecked());
		push.performClick();
		Shop.await(() -> "0".equals(u.get("isPush")));
		assertTrue(JPushInterface.isPushStopped(a));
		// A second screen from the mine tab shows the saved off state, not the first screen's own
		// checkbox.
		assertFalse(fromMineTab().<CheckBox>findViewById(R.id.tuisongcheck).isChecked());
		push.performClick();
		Shop.await(() -> "1".equals(u.get("isPush")));
		assertFalse(JPushInterface.isPushStopped(a));
	}

	/** The about page opens in the web view with the server's page. */
	@Test
	public void opensAboutPage() {
		ShezhiActivity a = open();
		a.findViewById(R.id.guanyumin).performClick();
		MyWebView page = Robolectric.buildActivity(MyWebView.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(Shop.texts(page).contains("关于我们"));
		// The web view's last loaded URL must be Consts.GUANYU, and the server's page at that URL
		// must carry the heading.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Consts.GUANYU, url);
		assertTrue(Shop.fetch(url).contains("<h3>关于我们</h3>"));
	}

	/** Log out: no user held, the saved login cleared, the caller told 404, and the next start does not log in. */
	@Test
	public void logsOut() {
		ShezhiActivity a = open();
		a.findViewById(R.id.tuichu).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// queding is looked up inside the dialog's own view, not in the activity.
		dlg.findViewById(R.id.queding).performClick();
		assertNull(ToolApplication.getUser_2());
		assertEquals("", new PreferencesService(a).getname());
		assertEquals("", new PreferencesService(a).getpass());
		// Both the saved name and password read back as empty, and the caller gets 404 as the
		// result code.
		assertEquals(404, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals(StoreLoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Application app = RuntimeEnvironment.getApplication();
		// onCreate is run again as a new start would run it; with the saved login cleared,
		// checkUserLogin must be false once it settles.
		app.onCreate();
		Shop.settle(300);
		assertFalse(ToolApplication.checkUserLogin());
	}

	/** Without a user, log out and account security are not offered: a notice, and the login screen. */
	@Test
	public void withoutUserAsksToLogIn() {
		// Set before open, so the screen starts with no user.
		ToolApplication.setUser(null);
		ShezhiActivity a = open();
		// With no user, tuichu gives a notice, and zhanghuanquan starts the login screen.
		a.findViewById(R.id.tuichu).performClick();
		assertEquals("您还没有登录哦！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.zhanghuanquan).performClick();
		assertEquals(StoreLoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static ShezhiActivity open() {
		return Robolectric.buildActivity(ShezhiActivity.class, new Intent().putExtra("ispush", "1")).setup().get();
	}

	/** The mine tab of the main screen, once it has loaded the profile, opens settings as it does. */
	private ShezhiActivity fromMineTab() {
		StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3).performClick();
		// The tab is ready when parent_Lay is shown and the balance label reads ￥ plus the user's
		// balance, so the profile has loaded before setting is tapped.
		Shop.await(() -> main.findViewById(R.id.parent_Lay) != null && main.findViewById(R.id.parent_Lay).isShown()
				&& ("￥" + u.get("balance")).equals(((TextView) main.findViewById(R.id.balance)).getText().toString()));
		main.findViewById(R.id.setting).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ShezhiActivity.class, settings).setup().get();
	}
}
