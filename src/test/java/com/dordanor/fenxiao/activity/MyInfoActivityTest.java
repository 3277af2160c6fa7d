/*
 * Checks that the profile's log-out button clears every part of the session: the phone and
 * password saved in PreferencesService, the user held by ToolApplication, and
 * ConstantValues.UserId. It then reruns the application's start to show that, with nothing saved,
 * no login happens.
 */
package com.dordanor.fenxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logging out from the module's profile. */
@RunWith(ShopTestRunner.class)
public class MyInfoActivityTest {

	@Before
	public void resetServer() {
		Shop.server().reset();
	}

	/** Log-out clears the saved login the start reads and the user held, and opens the log-in. */
	@Test
	public void logOut() {
		Shop.signIn("13900000051", "secret1");
		Application app = RuntimeEnvironment.getApplication();
		// Saves a login, so the log-out has something to clear.
		new PreferencesService(app).savename("13900000051", "secret1");
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// Log-out's effects are asserted at once, with no await, so they all happen on the click
		// itself.
		info.findViewById(R.id.finish_login).performClick();
		assertEquals(StoreLoginActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		PreferencesService saved = new PreferencesService(app);
		assertEquals("", saved.getname());
		assertEquals("", saved.getpass());
		assertFalse(ToolApplication.checkUserLogin());
		assertEquals("", ConstantValues.UserId);
		// A fresh start reads the now empty saved login; settle allows 300 ms for any login
		// request, and still no user is held.
		app.onCreate();
		Shop.settle(300);
		assertFalse(ToolApplication.checkUserLogin());
	}
}
