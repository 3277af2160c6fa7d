package com.dordanor.fenxiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountApi;

/** The distribution module's home, news and team tabs, for the user who logged in. */
@RunWith(ShopTestRunner.class)
public class MainActivityTest {

	@Before
	public void resetServer() {
		Shop.server().reset();
	}

	/** Home shows banners and the user's totals; each of the four tiles opens the records of its own type. */
	@Test
	public void homeShowsTotalsAndEachTileItsOwnRewards() {
		Shop.signIn("13900000001", "secret1");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView price = a.findViewById(R.id.tv_price);
		Shop.await(() -> "16.50".equals(price.getText().toString()));
		assertEquals("一级分销商", ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());
		ViewGroup ad = a.findViewById(R.id.ad_ll);
		Shop.await(() -> ad.getChildCount() > 0);

		int[] tiles = { R.id.rl_01, R.id.rl_02, R.id.rl_03, R.id.rl_04 };
		String[] money = { "+1.00", "+10.00", "+0.50", "+5.00" };
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			AwardActivity award = Robolectric.buildActivity(AwardActivity.class, next).setup().get();
			String mine = money[i];
			Shop.await(() -> Shop.texts(award).contains(mine));
			for (String other : money) {
				assertEquals(other, other.equals(mine), Shop.texts(award).contains(other));
			}
		}
	}

	/** A cold start: home asks before the saved log-in has finished, and shows the user's totals once it has. */
	@Test
	public void coldStartShowsTotalsOnceSavedLoginFinishes() {
		AccountApi.addUser(Shop.server(), "13900000003", "secret3", "小刚");
		ToolApplication.setUser(null);
		Application app = RuntimeEnvironment.getApplication();
		new PreferencesService(app).savename("13900000003", "secret3");
		MainActivity a;
		synchronized (Shop.server()) { // the server answers nothing until home has asked
			app.onCreate();
			a = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		TextView price = a.findViewById(R.id.tv_price);
		Shop.await(() -> "16.50".equals(price.getText().toString()));
	}

	/** The log-in at the start hands the user to the module: its requests carry the user. */
	@Test
	public void savedLoginCarriesUserIntoModule() {
		Map<String, Object> u = AccountApi.addUser(Shop.server(), "13900000002", "secret2", "小明");
		Application app = RuntimeEnvironment.getApplication();
		new PreferencesService(app).savename("13900000002", "secret2");
		app.onCreate();
		Shop.await(ToolApplication::checkUserLogin);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.rb_main_4).performClick();
		Shop.await(() -> Shop.texts(a).contains("16.50"));
		assertEquals(u.get("id"), ConstantValues.UserId);
	}

	/** The news tab lists the server's news; the team tab lists the users this user recommended. */
	@Test
	public void newsAndTeamTabsList() {
		Shop.signIn("13900000003", "secret3");
		AccountApi.addUser(Shop.server(), "13900000004", "secret4", "小红").put("recommend", "13900000003");
		AccountApi.addUser(Shop.server(), "13900000005", "secret5", "小刚");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.rb_main_2).performClick();
		Shop.await(() -> Shop.texts(a).contains("年终活动"));
		assertTrue(Shop.texts(a).contains("分销规则更新"));
		a.findViewById(R.id.rb_main_3).performClick();
		Shop.await(() -> Shop.texts(a).contains("小红"));
		List<String> team = Shop.texts(a);
		assertTrue(team.contains("13900000004"));
		assertFalse(team.contains("小刚"));
	}
}
