/*
 * Checks OrderActivity's tabs and row buttons against the stub server. Orders.seed adds orders in
 * given states; open starts the screen with a come extra that picks the tab, and list switches the
 * pager and returns the visible fragment's list. Each test presses a row's left or right button
 * and waits for the server row and the list to change. The maps Orders.seed returns reflect the
 * server rows, so state changes after an action show in them.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;
import cn.dordanor.manystores.fragment.DaiFukuanFragment;
import cn.dordanor.manystores.fragment.OrderListFragment;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.PaySuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My orders: the tab of the state asked for, the row actions, and the lists reloading after them. */
@RunWith(ShopTestRunner.class)
public class OrderActivityTest {
	private Map<String, Object> user;

	@Before
	public void setUp() {
		Shop.server().reset();
		user = Shop.signIn("13800000009", "secret9");
	}

	/**
	 * The come extra picks the first tab shown: daifukuan opens tab 1 and all opens tab 0, as the
	 * tests check.
	 */
	private static OrderActivity open(String come) {
		Intent i = new Intent().putExtra("come", come);
		return Robolectric.buildActivity(OrderActivity.class, i).setup().get();
	}

	private static ListView list(OrderActivity a, Class<?> type, int tab) {
		ViewPager pager = a.findViewById(R.id.order_pager);
		// Switches without animation, then settles so the tab's fragment is marked visible.
		pager.setCurrentItem(tab, false);
		Shop.settle(50);
		// The manager may also hold fragments of other tabs, so the one taken must both be of the
		// given type and be visible to the user; the refreshable view inside the pull-to-refresh
		// wrapper is the plain ListView.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getUserVisibleHint()) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
			}
		}
		// Reached when no visible fragment of that type exists, for example when the tab index and
		// the type do not match.
		throw new AssertionError("no shown " + type.getSimpleName());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Awaiting payment: cancel from the row; the list reloads, and under "all" the cancelled order is deleted. */
	@Test
	public void cancelThenDeleteAnOrder() {
		// Two orders in different states: only the state "1" order is listed under unpaid, while
		// both appear under all.
		Map<String, Object> o = Orders.seed(user.get("id"), "1", "g1");
		Orders.seed(user.get("id"), "7", "g2");
		OrderActivity a = open("daifukuan");
		assertEquals(1, ((ViewPager) a.findViewById(R.id.order_pager)).getCurrentItem());
		final ListView unpaid = list(a, DaiFukuanFragment.class, 1);
		Shop.await(() -> Orders.adapter(unpaid).getCount() == 1);
		View row = Orders.row(unpaid, 0);
		assertEquals(o.get("orderNum"), text(row, R.id.dingdannum_value));
		assertEquals("待付款", text(row, R.id.statue));
		// left on an unpaid row cancels; queding confirms the dialog, after which the server sets
		// state "4" and the unpaid list reloads empty.
		row.findViewById(R.id.left).performClick();
		Orders.tapInDialog(R.id.queding);
		Shop.await(() -> "4".equals(o.get("orderState")) && Orders.adapter(unpaid).getCount() == 0);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

		// The all tab lists both orders; the cancelled one is row 1, and its right button deletes
		// it.
		final ListView all = list(a, OrderListFragment.class, 0);
		Shop.await(() -> Orders.adapter(all).getCount() == 2);
		row = Orders.row(all, 1);
		assertEquals("已取消", text(row, R.id.statue));
		row.findViewById(R.id.right).performClick();
		Orders.tapInDialog(R.id.queding);
		Shop.await(() -> Orders.adapter(all).getCount() == 1);
		// The delete removes the order from the server, not only from the list.
		assertNull(Shop.server().row("orders", "orderId", o.get("orderId")));
	}

	/** 去付款 by the balance: the list hands the pay screen no address, and the success page shows the price. */
	@Test
	public void payFromTheListByBalance() {
		// Puts enough balance into the user's server row to pay the 159.00 order.
		user.put("balance", "200.00");
		Map<String, Object> unpaid = Orders.seed(user.get("id"), "1", "g1");
		OrderActivity a = open("all");
		final ListView all = list(a, OrderListFragment.class, 0);
		Shop.await(() -> Orders.adapter(all).getCount() == 1);
		Orders.row(all, 0).findViewById(R.id.right).performClick();
		// The pay screen is built with the intent the row started, so it receives the list's
		// extras.
		SelectPayActivity pay = Robolectric.buildActivity(SelectPayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Shop.settle(300);
		// yuely picks paying by balance, and zhifu submits.
		pay.findViewById(R.id.yuely).performClick();
		pay.findViewById(R.id.zhifu).performClick();
		// peekNextStartedActivity checks for the intent without taking it; it is taken below to
		// build the success page.
		Shop.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// Paying by balance moves the order to state "7".
		assertEquals("7", unpaid.get("orderState"));
		PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		assertTrue(Shop.texts(done).toString(), Shop.texts(done).contains("￥159.00"));
	}

	/** The other row actions: pay, logistics, confirm receipt, review, refund request. */
	@Test
	public void rowActionsOfEachState() {
		// Four orders, one per state. The list shows them newest first, so row 0 is the received
		// order, row 1 the sent one, row 2 the paid one and row 3 the unpaid one.
		Map<String, Object> unpaid = Orders.seed(user.get("id"), "1", "g1");
		Map<String, Object> paid = Orders.seed(user.get("id"), "7", "g2");
		Map<String, Object> sent = Orders.seed(user.get("id"), "2", "g3");
		Map<String, Object> received = Orders.seed(user.get("id"), "3", "g4");
		OrderActivity a = open("all");
		final ListView all = list(a, OrderListFragment.class, 0);
		Shop.await(() -> Orders.adapter(all).getCount() == 4);

		Orders.row(all, 3).findViewById(R.id.right).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.get("orderId"), pay.getStringExtra("orderId"));
		// The pay intent carries the order's id and its amount.
		assertEquals("159.00", pay.getStringExtra("paymoney"));

		Orders.row(all, 1).findViewById(R.id.left).performClick();
		// The sent order's left button starts a screen whose url ends in YT123.
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("YT123"));

		// The review screen starts without waiting for the server and receives the order's shop.
		Orders.row(all, 0).findViewById(R.id.right).performClick();
		Intent review = shadowOf(a).getNextStartedActivity();
		assertEquals(PublicPinglunActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("s1", review.getStringExtra("shopId"));

		// Confirming receipt of the sent order changes its server state to "3".
		Orders.row(all, 1).findViewById(R.id.right).performClick();
		Shop.await(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", sent.get("orderState"));

		// The paid order's left button opens a reason dialog; the reason is stored as the return
		// row's remarks.
		Orders.row(all, 2).findViewById(R.id.left).performClick();
		Orders.submitReasonDialog("不想要了");
		Shop.await(() -> Shop.server().row("returns", "orderId", paid.get("orderId")) != null);
		Map<String, Object> r = Shop.server().row("returns", "orderId", paid.get("orderId"));
		assertEquals("59.00", r.get("returnMoney"));
		assertEquals("不想要了", r.get("remarks"));
		Shop.await(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The received order keeps state "3" through all the other actions.
		assertEquals("3", received.get("orderState"));
	}

	/** Only the user's own orders are listed; a second refund request for an order is refused and shown. */
	@Test
	public void secondRefundRequestRefused() {
		Map<String, Object> paid = Orders.seed(user.get("id"), "7", "g2");
		// An order of another user is seeded to show that the list holds only the signed-in user's
		// orders.
		Map<String, Object> other = Orders.seed("999", "1", "g1");
		OrderActivity a = open("all");
		final ListView all = list(a, OrderListFragment.class, 0);
		Shop.await(() -> Orders.adapter(all).getCount() == 1);
		assertEquals(paid.get("orderNum"), text(Orders.row(all, 0), R.id.dingdannum_value));
		Orders.row(all, 0).findViewById(R.id.left).performClick();
		Orders.submitReasonDialog("a");
		Shop.await(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		Orders.row(all, 0).findViewById(R.id.left).performClick();
		Orders.submitReasonDialog("b");
		// The server refuses the second request and its message is shown, so only one return row
		// exists.
		Shop.await(() -> "该订单不能申请退款".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Shop.server().rows("returns", "orderId", paid.get("orderId")).size());
		// The other user's order is left in state "1".
		assertEquals("1", other.get("orderState"));
	}
}
