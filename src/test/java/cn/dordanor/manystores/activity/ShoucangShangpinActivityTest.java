/*
 * Checks the favourite-goods and followed-shops screens against rows seeded in the favourites and
 * follows tables for one signed-in user. setUp marks g3 as out of stock, collects g1, g2 and g3,
 * and follows s1 and s2. rows and box read the list view with its header rows skipped. The tests
 * move between status tabs and use edit mode and select-all to remove entries. They then check
 * both the screen and the remaining server rows, for ShoucangShangpinActivity,
 * GuanzhuDianpuActivity and MyCollectionActivity.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.MyCollectionActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import stubserver.ShopServer;

/** Favourite goods and followed shops: lists, edit, select all, remove; the newer collection screen too. */
@RunWith(ShopTestRunner.class)
public class ShoucangShangpinActivityTest {
	private Map<String, Object> user;

	@Before
	public void setUp() {
		Shop.server().reset();
		user = Shop.signIn("13800000050", "pw1234");
		for (Map<String, Object> g : Shop.server().catalogueRows("goods")) {
			// The stock is set on the catalogue row itself, before any screen loads.
			if ("g3".equals(g.get("goodsId"))) {
				g.put("stock", 0); // sold out: the favourite shows as invalid
			}
		}
		// g1 is collected at 179.00, and the screen must show a 20.00 drop, so its catalogue price
		// is 159.00 now; g2 and g3 take their current price.
		collect("g1", "179.00");
		collect("g2", null);
		collect("g3", null);
		follow("s1");
		follow("s2");
	}

	private void collect(String goodsId, String priceThen) {
		// All rows share time 1; a goodsId missing from the catalogue would leave goodsPrice
		// unset.
		Map<String, Object> f = ShopServer.row("userId", user.get("id"), "goodsId", goodsId, "time", 1L);
		for (Map<String, Object> g : Shop.server().catalogueRows("goods")) {
			if (goodsId.equals(g.get("goodsId"))) {
				f.put("goodsPrice", priceThen != null ? priceThen : g.get("goodsPrice"));
			}
		}
		Shop.server().table("favourites").add(f);
	}

	private void follow(String shopId) {
		Shop.server().table("follows").add(ShopServer.row("userId", user.get("id"), "shopId", shopId, "time", 1L));
	}

	private static int rows(Activity a) {
		ListView list = a.findViewById(R.id.list);
		// The adapter count of a list with headers or footers includes them; subtracting both
		// leaves the data rows, e.g. 3 favourites with one header give 4 − 1 − 0 = 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View box(Activity a, int row) {
		ListView list = a.findViewById(R.id.list);
		// getChildAt indexes the laid-out child views, headers included, so data row 0 is child
		// number headerCount, and a row must be laid out to be found.
		return list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.xuanze);
	}

	@Test
	public void listsByStatusSelectsAllAndRemoves() {
		ShoucangShangpinActivity a = Robolectric.buildActivity(ShoucangShangpinActivity.class).setup().get();
		Shop.await(() -> Shop.texts(a).contains("全部商品(3)"));
		assertTrue(Shop.texts(a).contains("比收藏时降价20.00元"));
		assertTrue(Shop.texts(a).contains("碎花连衣裙"));

		// yishiyong and yiguoqi each show one row, with the named goods only on the first;
		// weishiyong brings back all three.
		a.findViewById(R.id.yishiyong).performClick();
		Shop.await(() -> rows(a) == 1 && Shop.texts(a).contains("碎花连衣裙"));
		a.findViewById(R.id.yiguoqi).performClick();
		Shop.await(() -> rows(a) == 1 && !Shop.texts(a).contains("碎花连衣裙"));
		a.findViewById(R.id.weishiyong).performClick();
		Shop.await(() -> rows(a) == 3);

		((CheckBox) a.findViewById(R.id.bianji)).setChecked(true);
		// In edit mode with nothing ticked, delete only shows the notice.
		a.findViewById(R.id.shanchu).performClick();
		assertEquals("请先选择需要取消关注的商品", ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.checkall)).setChecked(true);
		a.findViewById(R.id.shanchu).performClick();
		Shop.await(() -> rows(a) == 0);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(Shop.server().rows("favourites", "userId", user.get("id")).isEmpty());
		// Removing favourites leaves both followed shops in place.
		assertEquals(2, Shop.server().rows("follows", "userId", user.get("id")).size());
	}

	@Test
	public void unfollowsTheTickedShop() {
		GuanzhuDianpuActivity a = Robolectric.buildActivity(GuanzhuDianpuActivity.class).setup().get();
		Shop.await(() -> rows(a) == 2);
		assertTrue(Shop.texts(a).contains("云裳服饰旗舰店"));
		((CheckBox) a.findViewById(R.id.bianji)).setChecked(true);
		ListView list = a.findViewById(R.id.list);
		// Newest first: s2, then s1. Tick s1's row.
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.xuanze).performClick();
		// Only one of two rows is ticked, so checkall stays off.
		assertFalse(((CheckBox) a.findViewById(R.id.checkall)).isChecked());
		a.findViewById(R.id.shanchu).performClick();
		Shop.await(() -> rows(a) == 1);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertFalse(Shop.texts(a).contains("云裳服饰旗舰店"));
		assertEquals("s2", Shop.server().row("follows", "userId", user.get("id")).get("shopId"));
		assertEquals(1, Shop.server().rows("follows", "userId", user.get("id")).size());
	}

	@Test
	public void collectionScreenListsAndRemovesOnBothTabs() {
		MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		Shop.await(() -> Shop.texts(a).contains("碎花连衣裙"));
		// Newest first: g3, g2, g1. g2's box shows in edit mode only; a tap on it ticks the row.
		assertFalse(box(a, 1).isShown());
		a.findViewById(R.id.edit).performClick();
		// The settle lets the edit-mode change reach the rows before g2's box is clicked.
		Shop.settle(50);
		ShadowView.clickOn(box(a, 1));
		// Ticking g2 and deleting must remove only it: two favourites remain, and none for g2.
		a.findViewById(R.id.delete).performClick();
		Shop.await(() -> !Shop.texts(a).contains("纯棉短袖T恤"));
		assertEquals(2, Shop.server().rows("favourites", "userId", user.get("id")).size());
		assertTrue(Shop.server().rows("favourites", "goodsId", "g2").isEmpty());
		((CheckBox) a.findViewById(R.id.checkall)).setChecked(true);
		a.findViewById(R.id.delete).performClick();
		Shop.await(() -> Shop.server().rows("favourites", "userId", user.get("id")).isEmpty());
		Shop.await(() -> !Shop.texts(a).contains("碎花连衣裙"));
		// edit is tapped again before the shop tab is opened.
		a.findViewById(R.id.edit).performClick();

		a.findViewById(R.id.shop).performClick();
		Shop.await(() -> Shop.texts(a).contains("云裳服饰旗舰店"));
		a.findViewById(R.id.edit).performClick();
		((CheckBox) a.findViewById(R.id.checkall)).setChecked(true);
		// On the shop tab the same edit, checkall and delete remove every follow.
		a.findViewById(R.id.delete).performClick();
		Shop.await(() -> Shop.server().rows("follows", "userId", user.get("id")).isEmpty());
		Shop.await(() -> !Shop.texts(a).contains("云裳服饰旗舰店"));
	}
}
