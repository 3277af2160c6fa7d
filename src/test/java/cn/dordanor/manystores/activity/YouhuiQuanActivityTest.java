/*
 * Seeds the userPreferentials table with five claimed items for one user and checks how
 * YouhuiQuanActivity splits them. The preferentialType extra picks the kind ("0" or "1" here). The
 * yishiyong and yiguoqi buttons switch the same list to other states. rows reads the ListView
 * adapter count and returns -1 while no adapter is set, so the awaits can poll before the list
 * loads.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** Coupons and red packets: unused, used and expired, each kind on its own screen. */
@RunWith(ShopTestRunner.class)
public class YouhuiQuanActivityTest {

	/**
	 * Adds one claimed row whose id doubles as its preferentialId. condition is fixed at 99.00 and
	 * the title is built from money, so u5 gets the title 满99减5.00. state, endTime and type decide
	 * which list shows the row.
	 */
	private static void claim(Map<String, Object> u, String id, String type, String shopId, String money, String state, String end) {
		Shop.server().table("userPreferentials").add(ShopServer.row("id", id, "userId", u.get("id"), "preferentialId", id,
				"shopId", shopId, "preferentialType", type, "preferentialMoney", money, "condition", "99.00",
				"title", "满99减" + money, "state", state, "endTime", end));
	}

	private static int rows(YouhuiQuanActivity a) {
		ListView list = a.findViewById(R.id.list);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void listsUnusedUsedAndExpiredByKind() {
		Shop.server().reset();
		Map<String, Object> u = Shop.signIn("13800000040", "pw1234");
		// Of the five rows, u1 is unused; u2 has state 1; u3 is unused, has no shop and ended in
		// 2020; u4 has state 2. All four are type 0, and u5 is the only type 1 row.
		claim(u, "u1", "0", "s1", "20.00", "0", "2099-12-31");
		claim(u, "u2", "0", "s2", "10.00", "1", "2099-12-31");
		claim(u, "u3", "0", "", "15.00", "0", "2020-01-01");
		claim(u, "u4", "0", "s1", "8.00", "2", "2099-12-31");
		claim(u, "u5", "1", "s1", "5.00", "0", "2099-12-31");

		Intent coupons = new Intent(RuntimeEnvironment.getApplication(), YouhuiQuanActivity.class).putExtra("preferentialType", "0");
		YouhuiQuanActivity a = Robolectric.buildActivity(YouhuiQuanActivity.class, coupons).setup().get();
		// Only u1 is listed as unused among the type 0 rows, because u3 is unused by state but
		// past its end date.
		Shop.await(() -> rows(a) == 1);
		List<String> t = Shop.texts(a);
		assertTrue(t.contains("优惠券"));
		assertTrue(t.contains("20.00"));
		assertTrue(t.contains("满99.00元可用，去抢购 >"));
		assertTrue(t.contains("云裳服饰旗舰店"));

		a.findViewById(R.id.yishiyong).performClick();
		Shop.await(() -> Shop.texts(a).contains("10.00"));
		assertEquals(1, rows(a));

		// Expired: marked so, or unused past its end date (a platform coupon here).
		a.findViewById(R.id.yiguoqi).performClick();
		// Two rows are listed: u4 by its state 2 and u3 by its end date. u1 must not appear.
		Shop.await(() -> rows(a) == 2);
		assertTrue(Shop.texts(a).contains("平台通用"));
		assertFalse(Shop.texts(a).contains("20.00"));

		Intent packets = new Intent(RuntimeEnvironment.getApplication(), YouhuiQuanActivity.class).putExtra("preferentialType", "1");
		YouhuiQuanActivity b = Robolectric.buildActivity(YouhuiQuanActivity.class, packets).setup().get();
		// The red packet screen shows u5 alone, because the kind filter leaves out every type 0
		// row.
		Shop.await(() -> rows(b) == 1);
		assertTrue(Shop.texts(b).contains("店铺红包"));
		assertTrue(Shop.texts(b).contains("满99减5.00，去抢购 >"));
	}
}
