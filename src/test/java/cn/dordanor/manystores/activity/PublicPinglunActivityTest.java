package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.MyCommentsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Reviews and follow-up reviews of an order, as the order detail starts them, and "my reviews". */
@RunWith(ShopTestRunner.class)
public class PublicPinglunActivityTest {
	private Map<String, Object> user;

	@Before
	public void setUp() {
		Shop.server().reset();
		user = Shop.signIn("13800000011", "secret11");
	}

	/** The review screen as the order detail's review button (state 3) or follow-up button (state 5) starts it. */
	private static PublicPinglunActivity startFromDetail(Map<String, Object> o, int button) {
		return Robolectric.buildActivity(PublicPinglunActivity.class, intentFromDetail(o, button)).setup().get();
	}

	private static Intent intentFromDetail(Map<String, Object> o, int button) {
		Intent i = new Intent().putExtra("orderId", (String) o.get("orderId"));
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		Shop.await(() -> ((TextView) d.findViewById(R.id.receiver_bianhao)).getText().length() > 0);
		d.findViewById(button).performClick();
		return shadowOf(d).getNextStartedActivity();
	}

	private static List<String> myReviews() {
		MyCommentsActivity m = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
		ListView lv = m.findViewById(R.id.myListView);
		Shop.await(() -> Orders.adapter(lv).getCount() > 0);
		shadowOf(lv).populateItems();
		return Shop.texts(m);
	}

	/**
	 * A first review with stars and a photo reaches the server with the order's shop and shows in my reviews; the row
	 * that the list draws again for the next goods shows that goods' own text and stars.
	 */
	@Test
	public void reviewWithPhoto() {
		Map<String, Object> o = Orders.seed(user.get("id"), "3", "g1", "g2");
		PublicPinglunActivity a = startFromDetail(o, R.id.right);
		ListView lv = a.findViewById(R.id.list);
		View first = Orders.row(lv, 0);
		((TextView) first.findViewById(R.id.content)).setText("很好看");
		((RatingBar) first.findViewById(R.id.ratingbar)).setRating(4);

		// A photo: the last cell opens the picker; the album's pick goes to the cropper, whose bitmap is kept.
		GridView photos = first.findViewById(R.id.tupian);
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shop.settle(10);
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		sa.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

		View second = Orders.adapter(lv).getView(1, first, lv);
		assertEquals("", ((TextView) second.findViewById(R.id.content)).getText().toString());
		assertEquals(5f, ((RatingBar) second.findViewById(R.id.ratingbar)).getRating(), 0);
		((TextView) second.findViewById(R.id.content)).setText("质量不错");

		a.findViewById(R.id.fabiao).performClick();
		Shop.await(a::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("5", o.get("orderState"));
		List<Map<String, Object>> made = Shop.server().rows("comments", "orderId", o.get("orderId"));
		assertEquals(2, made.size());
		Map<String, Object> c = Shop.server().row("comments", "goodsId", "g1");
		assertEquals("s1", c.get("shopId"));
		assertEquals("很好看", c.get("content"));
		assertEquals("4", c.get("starLevel"));
		assertEquals(1, c.get("imageCount"));
		assertEquals("5", Shop.server().row("comments", "goodsId", "g2").get("starLevel"));
		assertTrue(myReviews().containsAll(java.util.Arrays.asList("很好看", "质量不错", "碎花连衣裙")));
		// and in the goods' comments, as the goods page asks for them
		assertTrue(Shop.fetch(Consts.CommentList_Url + "?goodsId=g1&commentTypeId=0&page=1").contains("很好看"));
	}

	/** A reviewed order offers a follow-up; the follow-up is kept with the review and shows in my reviews. */
	@Test
	public void followUpReview() {
		Map<String, Object> o = Orders.seed(user.get("id"), "5", "g3");
		Shop.server().table("comments").add(ShopServer.row("commentId", "c1", "userId", user.get("id"), "userName", "u",
				"goodsId", "g3", "orderId", o.get("orderId"), "shopId", "s1", "content", "合身", "starLevel", "5",
				"imageCount", 0, "time", "2026-12-01 10:00:00", "supplement", "", "supplementTime", ""));
		PublicPinglunActivity a = startFromDetail(o, R.id.left);
		ListView lv = a.findViewById(R.id.list);
		Shop.await(() -> Orders.adapter(lv).getCount() == 1);
		View row = Orders.row(lv, 0);
		assertEquals("合身", ((TextView) row.findViewById(R.id.content)).getText().toString());
		((TextView) row.findViewById(R.id.supplement)).setText("洗后不缩水");
		a.findViewById(R.id.fabiao).performClick();
		Shop.await(a::isFinishing);
		assertEquals("洗后不缩水", Shop.server().row("comments", "commentId", "c1").get("supplement"));
		List<String> mine = myReviews();
		assertTrue(mine.toString(), mine.contains("洗后不缩水"));
	}

	/** A goods left without text stops the review with the screen's message. */
	@Test
	public void emptyTextsRefused() {
		Map<String, Object> o = Orders.seed(user.get("id"), "3", "g1", "g2");
		PublicPinglunActivity a = startFromDetail(o, R.id.right);
		((TextView) Orders.row((ListView) a.findViewById(R.id.list), 0).findViewById(R.id.content)).setText("好");
		a.findViewById(R.id.fabiao).performClick();
		assertEquals("还有商品没评论哦！", ShadowToast.getTextOfLatestToast());
		Shop.settle(300);
		assertEquals("3", o.get("orderState"));
		assertTrue(Shop.server().table("comments").isEmpty());
	}

	/** A review sent without the order's shop (as the order detail sent it before) is refused and shown. */
	@Test
	public void reviewWithoutShopRefused() {
		Map<String, Object> o = Orders.seed(user.get("id"), "3", "g2");
		Intent i = intentFromDetail(o, R.id.right);
		i.removeExtra("shopId");
		PublicPinglunActivity a = Robolectric.buildActivity(PublicPinglunActivity.class, i).setup().get();
		((TextView) Orders.row((ListView) a.findViewById(R.id.list), 0).findViewById(R.id.content)).setText("好");
		a.findViewById(R.id.fabiao).performClick();
		Shop.await(() -> "店铺信息有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", o.get("orderState"));
		assertTrue(Shop.server().table("comments").isEmpty());
	}
}
