/*
 * Tests the order detail screen against the stub shop server. Each test seeds an order in one
 * state for a freshly signed-in user, opens the screen with only the orderId extra and taps the
 * buttons that state shows. The map returned by Orders.seed is the row the server reads and
 * updates. Tests therefore change its fields before opening the screen or mid-test, and read its
 * orderState back after a tap.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Order detail: the order with its goods, and the actions of its state. */
@RunWith(ShopTestRunner.class)
public class OrderDetailActivityTest {
	/**
	 * The signed-in user's row; its id owns every seeded order and address.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() {
		// The reset runs before signing in, so the user and its orders start from the server's
		// seed data.
		Shop.server().reset();
		user = Shop.signIn("13800000010", "secret10");
	}

	private static OrderDetailActivity open(Map<String, Object> o) {
		// Only the order id is passed; the screen fetches everything else from the server.
		Intent i = new Intent().putExtra("orderId", (String) o.get("orderId"));
		return Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
	}

	private static String text(OrderDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Awaiting receipt: shown with address, shop and goods; confirm receipt, then the review starts with the order's shop. */
	@Test
	public void confirmReceiptThenReviewWithShop() {
		// Two goods in state 2; the item count 2 and the total shown below come from g1 and g2.
		Map<String, Object> o = Orders.seed(user.get("id"), "2", "g1", "g2");
		Shop.server().table("addresses").add(ShopServer.row("id", "a1", "userId", user.get("id"), "name", "张三",
				"phone", "13800000010", "province", "浙江省", "city", "杭州市", "detailAddress", "文一路8号"));
		// Set on the seeded map before opening, so the detail response carries this address and
		// the buyer's note.
		o.put("addressId", "a1");
		o.put("content", "请尽快发货");
		OrderDetailActivity a = open(o);
		// The order number appearing marks the detail as loaded.
		Shop.await(() -> text(a, R.id.receiver_bianhao).equals(o.get("orderNum")));
		List<String> shown = Shop.texts(a);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("张三", "浙江省杭州市文一路8号",
				"云裳服饰旗舰店", "请尽快发货", "合计(共2件)", "￥218.00", "碎花连衣裙", "纯棉短袖T恤", "确认收货")));

		// In state 2 the right button confirms receipt; once the order is 3, the same button turns
		// into review.
		a.findViewById(R.id.right).performClick();
		Shop.await(() -> "去评价".equals(text(a, R.id.right)));
		assertEquals("3", o.get("orderState"));
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		// The review intent carries the order id and the order's shop s1.
		a.findViewById(R.id.right).performClick();
		Intent review = shadowOf(a).getNextStartedActivity();
		assertEquals(PublicPinglunActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(o.get("orderId"), review.getStringExtra("orderId"));
		assertEquals("s1", review.getStringExtra("shopId"));
	}

	/** Awaiting receipt with one goods being returned: the row the list draws again for the other goods offers after-sales. */
	@SuppressWarnings("unchecked")
	@Test
	public void recycledRowOffersAfterSales() {
		Map<String, Object> o = Orders.seed(user.get("id"), "2", "g1", "g2");
		((List<Map<String, Object>>) o.get("goodsInfo")).get(0).put("goodsState", "1");
		OrderDetailActivity a = open(o);
		ListView lv = a.findViewById(R.id.receiver_listview);
		Shop.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Row 0 shows the return-in-progress label for the first goods.
		View row = Orders.row(lv, 0);
		assertEquals("退货中...", ((TextView) row.findViewById(R.id.shouhou)).getText().toString());
		// Passing row 0 as convertView makes the adapter reuse it for goods 1, so the label must
		// be set again for that goods rather than kept from row 0.
		row = lv.getAdapter().getView(1, row, lv);
		assertEquals("申请售后", ((TextView) row.findViewById(R.id.shouhou)).getText().toString());
	}

	/** Awaiting payment: cancel; cancelled: delete, which closes the screen. */
	@Test
	public void cancelThenDelete() {
		Map<String, Object> o = Orders.seed(user.get("id"), "1", "g5");
		OrderDetailActivity a = open(o);
		// In state 1, cancel sits on the middle button, whose id comes from the com.jude.utils
		// resources.
		Shop.await(() -> "取消订单".equals(text(a, com.jude.utils.R.id.middle)));
		a.findViewById(com.jude.utils.R.id.middle).performClick();
		// Cancel and delete both ask for confirmation in a dialog before acting.
		Orders.tapInDialog(R.id.queding);
		Shop.await(() -> "删除订单".equals(text(a, R.id.right)));
		// Cancelling moves the order to state 4, where the right button deletes.
		assertEquals("4", o.get("orderState"));
		a.findViewById(R.id.right).performClick();
		Orders.tapInDialog(R.id.queding);
		// Deleting finishes the activity, and the order row is then gone from the server.
		Shop.await(a::isFinishing);
		assertNull(Shop.server().row("orders", "orderId", o.get("orderId")));
	}

	/** Awaiting shipment: a refund request with its reason. */
	@Test
	public void refundRequest() {
		Map<String, Object> o = Orders.seed(user.get("id"), "7", "g6");
		OrderDetailActivity a = open(o);
		// State 7 offers a refund on the left button.
		Shop.await(() -> "申请退款".equals(text(a, R.id.left)));
		a.findViewById(R.id.left).performClick();
		// The reason includes an ampersand, and the server row must hold it unchanged.
		Orders.submitReasonDialog("拍错了 & 重拍");
		Shop.await(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> r = Shop.server().row("returns", "orderId", o.get("orderId"));
		assertEquals("拍错了 & 重拍", r.get("remarks"));
		assertEquals("35.00", r.get("returnMoney"));
	}

	/** An action the order's state no longer offers (confirmed meanwhile elsewhere) is refused by the server and shown. */
	@Test
	public void staleConfirmRefused() {
		Map<String, Object> o = Orders.seed(user.get("id"), "2", "g7");
		OrderDetailActivity a = open(o);
		Shop.await(() -> "确认收货".equals(text(a, R.id.right)));
		// Changing the server's state after the screen has loaded makes the screen's confirm
		// button stale.
		o.put("orderState", "3");
		a.findViewById(R.id.right).performClick();
		// The server's refusal shows as a toast, and the screen then shows the review button of
		// the current state.
		Shop.await(() -> "该订单不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
		Shop.await(() -> "去评价".equals(text(a, R.id.right)));
	}
}
