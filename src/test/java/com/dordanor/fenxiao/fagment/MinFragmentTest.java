/*
 * Drives the personal centre, the fourth tab of MainActivity, for a signed-in user who has
 * recommended one member. open taps an entry in whichever fragment is visible, checks that the
 * started intent names the expected screen, and builds that screen, which then loads its own data
 * from the test server. The about page is checked by the URL its WebView loaded, and that page is
 * then fetched directly to check its body.
 */
package com.dordanor.fenxiao.fagment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dordanor.fenxiao.activity.JinJiActivity;
import com.dordanor.fenxiao.activity.MainActivity;
import com.dordanor.fenxiao.activity.TuigGungActivity;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.AccountApi;

/** The personal centre: the user's totals, and the records and pages it opens. */
@RunWith(ShopTestRunner.class)
public class MinFragmentTest {

	@Before
	public void resetServer() {
		Shop.server().reset();
	}

	@Test
	public void centreShowsTotalsAndOpensRecordsAndAbout() throws Exception {
		Shop.signIn("13900000011", "secret1");
		// This second account names the first as its recommender, so the promotion list has one
		// member, 小红.
		AccountApi.addUser(Shop.server(), "13900000012", "secret2", "小红").put("recommend", "13900000011");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.rb_main_4).performClick();
		Shop.await(() -> Shop.texts(a).contains("16.50"));
		// Some shown text is exactly 1; texts trims each text and the check compares whole
		// strings.
		assertTrue(Shop.texts(a).contains("1"));

		// Each entry starts its own screen, and awaiting that screen's text waits for its own
		// request.
		Activity jinji = open(a, R.id.rl_jinji, JinJiActivity.class);
		Shop.await(() -> Shop.texts(jinji).contains("成为一级分销商"));
		Activity tuiguang = open(a, R.id.rl_tuigang, TuigGungActivity.class);
		Shop.await(() -> Shop.texts(tuiguang).contains("推广会员 小红"));

		Activity about = open(a, R.id.rl_guanyu, WebViewActivity.class);
		String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
		// The about page comes from the test server at about.aspx, and the share button is hidden
		// here, unlike on the promotion link page.
		assertTrue(url, url.startsWith(Shop.server().base()) && url.endsWith("about.aspx"));
		assertEquals(View.GONE, about.findViewById(R.id.tv_right).getVisibility());
		// Fetches the page the way the web view would, because Robolectric's WebView renders
		// nothing.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("关于我们"));
		}
	}

	private static Activity open(MainActivity a, int entry, Class<? extends Activity> screen) {
		// The entry is looked up in the shown tab, not in a hidden one.
		visible(a).findViewById(entry).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static View visible(MainActivity a) {
		// Walks the support fragment manager's fragments and returns the view of the first visible
		// one.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getView();
			}
		}
		// Fails the test when no fragment is visible.
		throw new AssertionError("no page shown");
	}
}
