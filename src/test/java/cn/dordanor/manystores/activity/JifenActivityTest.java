/*
 * Checks the points screen against the stub server. It covers the total and the expiry line, a
 * first page of ten records with the next page loaded on a pull-up, the details screen the mingxi
 * button opens, and the rules page the shuoming button opens in MyWebView, whose text is fetched
 * from the rules URL.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.dordanor.manystores.utils.WebUtitle;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.url.Urls;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.ShopServer;

/** My points: total and expiry, paged records, the details screen and the rules page. */
@RunWith(ShopTestRunner.class)
public class JifenActivityTest {

	@Before
	public void setUp() {
		Shop.server().reset();
	}

	@Test
	public void showsPointsRecordsDetailsAndRules() {
		Map<String, Object> u = Shop.signIn("13800000020", "pw1234");
		// The total shown comes from the user's score field and not from the records, which add up
		// to 105.
		u.put("score", "115");
		// Eleven records of 10 points plus one deduction of 5 make twelve rows, more than a first
		// page of ten holds.
		for (int i = 1; i <= 11; i++) {
			Shop.server().table("scoreRecords").add(ShopServer.row("id", "r" + i, "userId", u.get("id"), "score", "10",
					"title", "每日签到", "time", "2026-12-" + (10 + i) + " 08:00:00"));
		}
		Shop.server().table("scoreRecords").add(ShopServer.row("id", "r12", "userId", u.get("id"), "score", "-5",
				"title", "订单抵扣", "time", "2026-12-22 09:00:00"));

		JifenActivity a = Robolectric.buildActivity(JifenActivity.class).setup().get();

		Shop.await(() -> Shop.texts(a).contains("115点") && Shop.texts(a).contains("订单抵扣"));
		// The expiry line uses the current year plus one and the last day of December.
		assertTrue(Shop.texts(a).contains("积分有效期至" + (LocalDate.now().getYear() + 1) + "-12-31"));
		assertTrue(Shop.texts(a).contains("-5"));
		ListView records = a.findViewById(R.id.myListView);
		// Twelve records but only ten listed, because the first page holds ten.
		assertEquals(10, records.getAdapter().getCount());
		// Calls the handler directly, as the list's pull-up would, so the second page with the
		// other two records is loaded.
		a.onPullUpToRefresh(null); // the pull at the end of the list: the next page
		Shop.await(() -> records.getAdapter().getCount() == 12);

		a.findViewById(R.id.mingxi).performClick();
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(JifenMingxiActivity.class.getName(), details.getComponent().getClassName());
		JifenMingxiActivity m = Robolectric.buildActivity(JifenMingxiActivity.class, details).setup().get();
		Shop.await(() -> Shop.texts(m).contains("订单抵扣"));
		// The details screen shows a positive score with a plus sign, while the deduction keeps
		// its minus.
		assertTrue(Shop.texts(m).contains("+10"));
		assertTrue(Shop.texts(m).contains("2026-12-22 09:00:00"));

		a.findViewById(R.id.shuoming).performClick();
		Intent rules = shadowOf(a).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), rules.getComponent().getClassName());
		assertEquals(Urls.INTEGRAL_RULE, rules.getStringExtra("url"));
		// Fetches the rules page from the stub server; if the check fails, the message shows the
		// page text followed by the URL.
		String page = WebUtitle.doGet(rules.getStringExtra("url"));
		assertTrue(page + Urls.INTEGRAL_RULE, page.contains("每日签到获得10积分"));
	}
}
