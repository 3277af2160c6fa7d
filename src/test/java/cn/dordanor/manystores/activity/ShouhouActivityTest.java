/*
 * Files an after-sales request for the first goods line of a seeded order and checks the row the
 * server stores. open reaches ShouhouActivity the way a user does: it opens OrderDetailActivity,
 * taps that line's shouhou button, and builds the screen from the intent started for a result.
 * pickSecond and submit drive the wheel picker dialogs and the confirm dialog. One test sets every
 * field and adds a photo. The other meets the screen's checks in turn and then sends the pickers'
 * first entries.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;
import cn.dordanor.manystores.utils.WheelView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** After-sales for one goods line, started from the order detail's goods row. */
@RunWith(ShopTestRunner.class)
public class ShouhouActivityTest {
	private Map<String, Object> order;

	@Before
	public void setUp() {
		Shop.server().reset();
		Map<String, Object> user = Shop.signIn("13800000012", "secret12");
		order = Orders.seed(user.get("id"), "2", "g1");
	}

	private ShouhouActivity open() {
		Intent i = new Intent().putExtra("orderId", (String) order.get("orderId"));
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		// The goods list must have an adapter before row 0 can be tapped.
		Shop.await(() -> ((ListView) d.findViewById(R.id.receiver_listview)).getAdapter() != null);
		Orders.row((ListView) d.findViewById(R.id.receiver_listview), 0).findViewById(R.id.shouhou).performClick();
		// The screen is started for a result, and the first test checks that result code as 300.
		Intent s = shadowOf(d).getNextStartedActivityForResult().intent;
		ShouhouActivity a = Robolectric.buildActivity(ShouhouActivity.class, s).setup().get();
		Shop.settle(500);
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Turns the picker's wheel on by one entry (a slow drag of one row), then confirms. */
	private static void pickSecond() {
		WheelView w = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview);
		w.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Height of one row, taking five visible rows: with 250 px measured and no padding, row is
		// 50 and the drag goes from y 200 to 150.
		int row = (w.getMeasuredHeight() - w.getPaddingTop() - w.getPaddingBottom()) / 5;
		long t = SystemClock.uptimeMillis();
		// Down, move and up are a second apart each, a slow drag that moves the wheel up by one
		// entry, to the second.
		w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		w.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
		w.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - row, 0));
		Orders.tapInDialog(R.id.tv_done);
	}

	private static void submit(Activity a) {
		a.findViewById(R.id.tijiao).performClick();
		// Submitting asks for confirmation, and queding in that dialog sends the request.
		Orders.tapInDialog(R.id.queding);
	}

	/** Amount, a reason and a type from the pickers, remarks and a photo: the request reaches the server. */
	@Test
	public void requestWithPickedReasonTypeAndPhoto() {
		ShouhouActivity a = open();
		type(a, R.id.price, "100");
		a.findViewById(R.id.yuanyin).performClick();
		pickSecond();
		a.findViewById(R.id.returnReason).performClick();
		pickSecond();
		assertEquals("与描述不符", ((TextView) a.findViewById(R.id.yuanyin)).getText().toString());
		assertEquals("退货退款", ((TextView) a.findViewById(R.id.returnReason)).getText().toString());
		type(a, R.id.beizhu, "颜色不对");

		GridView photos = a.findViewById(R.id.tupian);
		// The last grid item is the add tile; the negative button of the dialog it opens starts
		// the activity whose result is fed back next.
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shop.settle(10);
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		// The picked image's URI comes back first; the activity started after it gets a bitmap in
		// its data extra, which adds one photo: 1 photo plus the add tile makes 2.
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(2, photos.getAdapter().getCount());
		// a crop that hands back no picture adds none
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shop.settle(10);
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/3")));
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals(2, photos.getAdapter().getCount());

		submit(a);
		Shop.await(a::isFinishing);
		// 300 is the result code handed back to the order detail.
		assertEquals(300, sa.getResultCode());
		assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());
		Map<String, Object> r = Shop.server().row("returns", "orderId", order.get("orderId"));
		// The second wheel entries give reasonId rr2 and returnOrderType 2; the 100 typed is
		// stored as 100.00, and the single photo gives imageCount 1.
		assertEquals("rr2", r.get("reasonId"));
		assertEquals("2", r.get("returnOrderType"));
		assertEquals("100.00", r.get("returnMoney"));
		assertEquals("颜色不对", r.get("remarks"));
		assertEquals(1, r.get("imageCount"));
		// The goods line's goodsState is 1 once the request is in.
		assertEquals("1", ((List<Map<String, Object>>) order.get("goodsInfo")).get(0).get("goodsState"));
	}

	/** The screen's own checks; untouched pickers send their first entries. */
	@Test
	public void checksThenDefaultReasonAndType() {
		ShouhouActivity a = open();
		submit(a);
		assertEquals("退款金额要填哦", ShadowToast.getTextOfLatestToast());
		// 159.01 is refused and 159 accepted, so 159.00 is the most this line allows.
		type(a, R.id.price, "159.01");
		submit(a);
		assertEquals("要价太高了哦", ShadowToast.getTextOfLatestToast());
		type(a, R.id.price, "159");
		submit(a);
		assertEquals("请务必填写退货说明", ShadowToast.getTextOfLatestToast());
		// None of the refused submits stored a row.
		assertNull(Shop.server().row("returns", "orderId", order.get("orderId")));
		type(a, R.id.beizhu, "不合适");
		submit(a);
		Shop.await(a::isFinishing);
		Map<String, Object> r = Shop.server().row("returns", "orderId", order.get("orderId"));
		assertEquals("rr1", r.get("reasonId"));
		assertEquals("1", r.get("returnOrderType"));
		// The 159 typed is stored as 159.00.
		assertEquals("159.00", r.get("returnMoney"));
	}
}
