/*
 * Checks that the commission detail screen, opened with an order number and user rank as a balance
 * row hands them over, loads that order from the stub server. It then checks the screen shows the
 * buyer, the shop, the total, a goods name and one commission line for each goods.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.AccountApi;
import stubserver.ShopServer;

/** The commission detail of an order, as a balance record row opens it. */
@RunWith(ShopTestRunner.class)
public class ChouYongOrderDetailActivityTest {

	@Before
	public void setUp() {
		// Resets the shared server before each test, since every test seeds its own rows into it.
		Shop.server().reset();
	}

	@Test
	public void showsOrderWithCommissionOfEachLine() {
		Map<String, Object> me = Shop.signIn("13800000014", "secret14");
		Map<String, Object> buyer = AccountApi.addUser(Shop.server(), "13800000015", "x", "小李");
		Map<String, Object> o = Orders.seed(buyer.get("id"), "5", "g1", "g2");
		// The balance row belongs to the signed-in user, and its title carries the order number
		// after the full-width colon; the intent below passes the same number and rank.
		Shop.server().table("balanceRecords").add(ShopServer.row("id", "b1", "userId", me.get("id"), "money", "21.80",
				"title", "订单分成：" + o.get("orderNum"), "time", "2026-12-03 10:00:00", "orderId", o.get("orderId"),
				"userRank", "1"));
		// YuEAdapter: the order number is the title's text after "：".
		Intent i = new Intent().putExtra("id", (String) o.get("orderNum")).putExtra("userRank", "1");
		ChouYongOrderDetailActivity a = Robolectric.buildActivity(ChouYongOrderDetailActivity.class, i).setup().get();
		// The order number reaching receiver_bianhao marks the load as done, so the shown texts
		// are collected only after it.
		Shop.await(() -> ((TextView) a.findViewById(R.id.receiver_bianhao)).getText().toString().equals(o.get("orderNum")));
		List<String> shown = Shop.texts(a);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小李", "云裳服饰旗舰店", "￥218.00", "碎花连衣裙",
				"抽佣比例:10% 抽佣金额:15.90", "抽佣比例:10% 抽佣金额:5.90")));
	}
}
