/*
 * Checks ToolApplication's start-up login. onCreate reads the phone and password saved in
 * PreferencesService, logs in against the test server off the main thread, and keeps the resulting
 * user in static state, read through checkUserLogin, getLoginUserId and getUser_2. The login
 * answer arrives later, so tests await that state instead of asserting right after onCreate.
 */
package com.dordanor.fenxiao.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountApi;

@RunWith(ShopTestRunner.class)
public class ToolApplicationTest {

	@Before
	public void resetServer() {
		Shop.server().reset();
	}

	/** The manifest's application starts through the stand-ins, with no saved login. */
	@Test
	public void startsWithoutSavedLogin() {
		// Robolectric builds the application class named in the manifest, and its start has
		// already created the database and bitmap helpers.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ToolApplication);
		assertNotNull(ToolApplication.db);
		assertNotNull(ToolApplication.bitmapUtils);
		// Nothing is saved yet, so no user is held.
		assertFalse(ToolApplication.checkUserLogin());
	}

	/** With a saved phone and password, the start logs in against the server and holds the user. */
	@Test
	public void startLogsInWithSavedLogin() {
		Map<String, Object> u = AccountApi.addUser(Shop.server(), "13800000001", "secret1", "小明");
		Application app = RuntimeEnvironment.getApplication();
		new PreferencesService(app).savename("13800000001", "secret1");
		// Called again by hand after the login is saved, because Robolectric ran it once before
		// the test.
		app.onCreate();
		Shop.await(ToolApplication::checkUserLogin);
		// The held id is the id in the server's row.
		assertEquals(u.get("id"), ToolApplication.getLoginUserId());
		assertEquals("小明", ToolApplication.getUser_2().getName());
	}

	/** A saved password the server refuses leaves no user held. */
	@Test
	public void startHoldsNoUserWithWrongSavedPassword() {
		AccountApi.addUser(Shop.server(), "13800000002", "secret2", "小红");
		Application app = RuntimeEnvironment.getApplication();
		new PreferencesService(app).savename("13800000002", "wrong");
		// A user is set first, so the await shows that the failed login clears it, not just that
		// no user was ever set.
		ToolApplication.setUser(new User());
		app.onCreate();
		Shop.await(() -> ToolApplication.getUser_2() == null);
		assertNull(ToolApplication.getUser_2());
	}
}
