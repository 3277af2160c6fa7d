/*
 * Tests the returns screens against a stub shop server that is reset and signed into before each
 * test. Each test seeds return rows straight into the server's returns table, drives the
 * activities, and waits on both the server rows and the list text, because requests finish
 * asynchronously. The order from setUp supplies the goods, order id and number that every seeded
 * return points at.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;
import cn.dordanor.manystores.utils.AlertDialogUtil;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.SubmitLogisticsUI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Returns: the list, its actions, the return's detail page and the courier form. */
@RunWith(ShopTestRunner.class)
public class TuihuanHuoActivityTest {
	/**
	 * Set in setUp and read by seedReturn, so each return belongs to the signed-in user.
	 */
	private Map<String, Object> user;
	private Map<String, Object> order;

	@Before
	public void setUp() {
		// Reset comes before sign-in so that rows left by an earlier test never reach the list.
		Shop.server().reset();
		user = Shop.signIn("13800000013", "secret13");
		// The order holds goods g1, which seedReturn reuses as the returned goods, so the return's
		// name and page come from this order's goods.
		order = Orders.seed(user.get("id"), "2", "g1");
	}

	/** A return of the order's goods in the state a seller's handling left it. */
	private Map<String, Object> seedReturn(String state, String subState, String type) {
		// This map is the server's own table entry once added, so tests read the fields the server
		// later changes in place, such as returnOrderState.
		Map<String, Object> r = ShopServer.row("returnOrderId", Shop.server().newId(), "userId", user.get("id"),
				"orderId", order.get("orderId"), "orderNum", order.get("orderNum"), "shopId", "s1",
				"goodsIds", Arrays.asList("g1"), "returnOrderType", type, "returnOrderState", state,
				"returnOrderSubState", subState, "returnMoney", "150.00", "time", "2026-12-02 09:00:00",
				"reasonId", "rr2", "remarks", "颜色不对");
		Shop.server().table("returns").add(r);
		return r;
	}

	/**
	 * The pull-to-refresh wrapper holds a plain ListView, which carries the adapter and the rows.
	 */
	private static ListView list(TuihuanHuoActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A pending return: its detail page, cancelled there; the list reloads, and the cancelled return is deleted. */
	@Test
	public void detailCancelThenDelete() throws Exception {
		Map<String, Object> r = seedReturn("1", "0", "2");
		TuihuanHuoActivity a = Robolectric.buildActivity(TuihuanHuoActivity.class).setup().get();
		ListView lv = list(a);
		// The list loads asynchronously, so the test polls until the single seeded return arrives.
		Shop.await(() -> Orders.adapter(lv).getCount() == 1);
		View row = Orders.row(lv, 0);
		assertEquals("待处理", text(row, R.id.statue));
		assertEquals("碎花连衣裙", text(row, R.id.shebei_name));
		assertEquals("150.00", text(row, R.id.money));
		// For a pending return the right-hand button offers cancelling.
		assertEquals("取消退货", text(row, R.id.right));

		lv.performItemClick(row, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		TuihuoWebView w = Robolectric.buildActivity(TuihuoWebView.class, detail).setup().get();
		// The URL must end with the detail path plus this return's id, tying the page to the
		// seeded row.
		String url = shadowOf((WebView) w.findViewById(R.id.myweb)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("Mobile/OrderDetail.aspx?id=" + r.get("returnOrderId")));
		String page;
		// The page is fetched directly so its served text can be checked, since the test WebView
		// does not render it.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("碎花连衣裙") && page.contains("与描述不符") && page.contains("颜色不对"));

		w.findViewById(R.id.right).performClick();
		Orders.tapInDialog(R.id.queding);
		// The server row changes first; the list text is awaited separately because the reload
		// follows the reply.
		Shop.await(() -> "5".equals(r.get("returnOrderState")));
		Shop.await(() -> "已取消".equals(text(Orders.row(lv, 0), R.id.statue)));
		// Cancelling also sets the order's first goods item back to goods state "0".
		assertEquals("0", ((java.util.List<Map<String, Object>>) order.get("goodsInfo")).get(0).get("goodsState"));

		// On the cancelled row the same button now deletes the return, confirmed in the same
		// dialog.
		Orders.row(lv, 0).findViewById(R.id.right).performClick();
		Orders.tapInDialog(R.id.queding);
		Shop.await(() -> Orders.adapter(lv).getCount() == 0);
		// Deletion removes the row from the server, not just from the list.
		assertNull(Shop.server().row("returns", "returnOrderId", r.get("returnOrderId")));
	}

	/** A refused refund is appealed; a return waiting for the goods gets its courier and number. */
	@Test
	public void appealAndLogistics() {
		Map<String, Object> refused = seedReturn("2", "1", "1");
		Map<String, Object> waiting = seedReturn("2", "3", "2");
		TuihuanHuoActivity a = Robolectric.buildActivity(TuihuanHuoActivity.class).setup().get();
		ListView lv = list(a);
		Shop.await(() -> Orders.adapter(lv).getCount() == 2);
		// The first-seeded return shows at row 1 and the second at row 0.
		assertEquals("处理中(卖家拒绝仅退款)", text(Orders.row(lv, 1), R.id.statue));

		Orders.row(lv, 1).findViewById(R.id.right).performClick();
		Orders.submitReasonDialog("卖家不理");
		// The appeal moves the sub-state from "1" to "2" and stores the typed reason.
		Shop.await(() -> "2".equals(refused.get("returnOrderSubState")));
		assertEquals("卖家不理", refused.get("appealContent"));

		Orders.row(lv, 0).findViewById(R.id.right).performClick();
		Intent form = shadowOf(a).getNextStartedActivity();
		SubmitLogisticsUI s = Robolectric.buildActivity(SubmitLogisticsUI.class, form).setup().get();
		s.findViewById(R.id.tv_submit).performClick();
		// Submitting with empty fields only shows a toast and leaves no loading dialog open.
		assertEquals("请填写物流公司名称", ShadowToast.getTextOfLatestToast());
		assertNull("no loading dialog is left over the form", AlertDialogUtil.alertDialog);
		((TextView) s.findViewById(R.id.company)).setText("圆通速递");
		((TextView) s.findViewById(R.id.num)).setText("YT998877");
		Shop.settle(10);
		s.findViewById(R.id.tv_submit).performClick();
		// The form finishes only once the server accepts the courier and number.
		Shop.await(s::isFinishing);
		assertEquals("4", waiting.get("returnOrderSubState"));
		assertEquals("YT998877", waiting.get("logisticsNumber"));
		Shop.await(() -> "处理中(等待卖家确认收货)".equals(text(Orders.row(lv, 0), R.id.statue)));
	}

	/** The older return detail opens as its list adapter starts it; its call dials the number its dialog shows. */
	@Test
	public void olderReturnDetailOpens() {
		// An empty id still opens the page with its totals.
		Intent i = new Intent().putExtra("id", "");
		TuiHuanHuoDetailActivity d = Robolectric.buildActivity(TuiHuanHuoDetailActivity.class, i).setup().get();
		assertTrue(Shop.texts(d).contains("合计(共3件)："));
		d.findViewById(com.jude.utils.R.id.middle).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		String shown = ((TextView) call.findViewById(com.jude.utils.R.id.title)).getText().toString();
		call.findViewById(R.id.queding).performClick();
		// The expected number is read from the dialog, so the test checks that dialling matches
		// what was shown.
		assertEquals("tel:" + shown, shadowOf(d).getNextStartedActivity().getDataString());
	}
}
