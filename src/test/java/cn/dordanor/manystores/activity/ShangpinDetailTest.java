/*
 * Tests the goods detail activity, whose content lives in a ShangPinDetailFragment, against the
 * stub shop server, which is reset before each test. The open helper waits until that fragment has
 * a view and the goods name is on screen, so tests can use the fragment's views straight away. The
 * spec, quantity and coupon popups are reached through the latest popup window the application
 * shadow recorded. Writes made by taps are checked in the server tables: history, favourites, cart
 * rows and claimed coupons. Started activities are captured and, where needed, built from their
 * intents.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dordanor.manystores.fragment.ShangPinDetailFragment;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;
import com.dordanor.newstores2.module.ConfirmOrderActivity;
import com.dordanor.newstores2.module.StoreLoginActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Goods detail: images, price and shop, collect, spec and quantity, add to cart, buy now, coupons. */
@RunWith(ShopTestRunner.class)
public class ShangpinDetailTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    /**
     * Lets work left over from the test run out before the next test resets the server.
     */
    @After
    public void idle() {
        Shop.settle(50);
    }

    /**
     * Waits for the fragment view and for the name 碎花连衣裙, so it suits only goods with that name,
     * such as g1.
     */
    static ShangpinDetailActivity2 open(String goodsId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShangpinDetailActivity2.class).putExtra("goodsId", goodsId);
        ShangpinDetailActivity2 a = Robolectric.buildActivity(ShangpinDetailActivity2.class, i).setup().get();
        Shop.await(() -> detail(a) != null && detail(a).getView() != null && Shop.texts(a).contains("碎花连衣裙"));
        return a;
    }

    /**
     * Finds the detail fragment by type among those the manager holds; returns null until it is
     * added.
     */
    static Fragment detail(ShangpinDetailActivity2 a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShangPinDetailFragment) {
                return f;
            }
        }
        return null;
    }

    /**
     * Content of the most recent popup; callers must have just opened the popup they want.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void goodsAreShownCollectedChosenAddedToTheCartAndBought() {
        Map<String, Object> user = Shop.signIn("13800000002", "secret2");
        ShangpinDetailActivity2 a = open("g1");
        List<String> texts = Shop.texts(a);
        assertTrue(texts.toString(), texts.contains("￥159.00") && texts.contains("云裳服饰旗舰店")
                && texts.contains("159积分"));
        // Opening the page as a signed-in user records a history row for g1.
        List<Map<String, Object>> history = Shop.server().rows("history", "userId", user.get("id"));
        assertEquals("g1", history.get(0).get("goodsId"));

        // A tap on an image opens the preview of all of them.
        View images = detail(a).getView().findViewById(R.id.ad_ll);
        // The first ivAdvertise image inside the image strip.
        View first = ((ViewGroup) images).findViewById(R.id.ivAdvertise);
        first.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewOnlyActivity.class.getName(), preview.getComponent().getClassName());
        // Both goods images go to the preview, along with the tapped index.
        assertEquals(2, preview.getStringArrayListExtra("images").size());
        PreviewOnlyActivity p = Robolectric.buildActivity(PreviewOnlyActivity.class, preview).setup().get();
        int shown = preview.getIntExtra("position", -1) + 1; // the one tapped
        // The preview counter is 1-based, so position 0 shows 1/2.
        assertEquals(shown + "/2", ((TextView) p.findViewById(R.id.preview_index)).getText().toString());

        // Collecting as a signed-in user writes a favourites row for g1.
        a.findViewById(R.id.shoucang).performClick();
        Shop.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("g1", Shop.server().rows("favourites", "userId", user.get("id")).get(0).get("goodsId"));

        // Spec 加大, two of them, into the cart; twice adds to the same row.
        detail(a).getView().findViewById(R.id.shangpinfenlei).performClick();
        // Gives the spec popup time to show before its list is read.
        Shop.settle(50);
        ListView specs = popup().findViewById(R.id.listView1);
        Shop.await(() -> specs.getAdapter().getCount() == 1);
        // Uses the laid-out first child when there is one; otherwise builds the group row from the
        // adapter.
        View group = specs.getChildCount() > 0 ? specs.getChildAt(0) : specs.getAdapter().getView(0, null, specs);
        // Picking 加大 selects sku g1b, as the cart row below shows.
        Views.withText(group, "加大").performClick();
        assertTrue(((TextView) popup().findViewById(R.id.chima)).getText().toString().contains("加大"));
        // One tap on jia gives quantity 2.
        popup().findViewById(R.id.jia).performClick();
        assertEquals("2", ((TextView) popup().findViewById(R.id.number)).getText().toString());
        popup().findViewById(R.id.addcar).performClick();
        Shop.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = Shop.server().table("cart").get(0);
        assertEquals("g1/g1b/2", row.get("goodsId") + "/" + row.get("skuid") + "/" + row.get("goodsCount"));
        // The page's own addcar button reopens the popup with spec and quantity 2 still chosen.
        // The second add therefore raises the same row from 2 to 4 rather than adding a row.
        a.findViewById(R.id.addcar).performClick();
        popup().findViewById(R.id.addcar).performClick();
        // The popup closing marks the add as finished.
        Shop.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("4", Shop.server().table("cart").get(0).get("goodsCount"));
        assertEquals(1, Shop.server().table("cart").size());

        // Buy now hands the goods to the order confirmation.
        a.findViewById(R.id.buyNow).performClick();
        // The popup's buy button hands off to ConfirmOrderActivity with the goods as a JSON
        // string.
        popup().findViewById(R.id.buy).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        String goodsInfo = order.getStringExtra("goodsInfo");
        // The JSON must carry goods g1, sku g1b, quantity 2 and the user's id.
        assertTrue(goodsInfo, goodsInfo.contains("\"goodsId\":\"g1\"") && goodsInfo.contains("\"skuid\":\"g1b\"")
                && goodsInfo.contains("\"goodsCount\":\"2\"") && goodsInfo.contains(String.valueOf(user.get("id"))));
    }

    /** A shop with 250000 followers shows them in units of ten thousand. */
    @Test
    public void manyFollowersShowInTenThousands() {
        // Changed before opening, so the detail carries 250000, which shows as 250000 / 10000 =
        // 25.0万.
        Shop.server().catalogueRow("shops", "shopId", "s1").put("followCount", 250000);
        ShangpinDetailActivity2 a = open("g1");
        assertTrue(Shop.texts(a).toString(), Shop.texts(a).contains("25.0万"));
    }

    @Test
    public void collectingLoggedOutOpensTheLoginWithNoDialogLeftUp() {
        ShangpinDetailActivity2 a = open("g1");
        // Logged out, collecting opens the login screen, and the loading dialog shown for the tap
        // must have been dismissed.
        a.findViewById(R.id.shoucang).performClick();
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSpecMustBeChosenBeforeAddingToTheCart() {
        Shop.signIn("13800000003", "secret3");
        ShangpinDetailActivity2 a = open("g1");
        // With no spec chosen, the popup's add is stopped by a toast and nothing reaches the cart.
        a.findViewById(R.id.addcar).performClick();
        Shop.settle(50);
        popup().findViewById(R.id.addcar).performClick();
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        // Waits long enough that a cart request, had one been sent, would have written a row.
        Shop.settle(300);
        assertTrue(Shop.server().table("cart").isEmpty());
    }

    @Test
    public void aCouponIsClaimedOnceOnly() {
        Map<String, Object> user = Shop.signIn("13800000004", "secret4");
        ShangpinDetailActivity2 a = open("g1");
        View coupons = detail(a).getView().findViewById(R.id.youhuiquan);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        // Lets the coupon list load before the tap.
        Shop.settle(300);
        coupons.performClick();
        ListView list = popup().findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        View c = list.getAdapter().getView(0, null, list);
        // Finds the 20.00 coupon's text in the row.
        Views.withText(c, "20.00");
        c.findViewById(R.id.lingqu).performClick();
        Shop.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> claimed = Shop.server().rows("userPreferentials", "userId", user.get("id")).get(0);
        assertEquals("c1/0/0", claimed.get("preferentialId") + "/" + claimed.get("preferentialType") + "/" + claimed.get("state"));
        // A second claim of the same coupon is refused with a toast and adds no row.
        c.findViewById(R.id.lingqu).performClick();
        Shop.await(() -> "您已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shop.server().table("userPreferentials").size());
    }

    @Test
    public void commentsAreShownByTagAndPaged() {
        // Thirteen comments for g1: 差0 and 差1 with one star each, and eleven others with five
        // stars.
        for (int i = 0; i < 13; i++) {
            Shop.server().table("comments").add(ShopServer.row("commentId", "c" + i, "userId", "", "userName", "13900001234",
                    "goodsId", "g1", "shopId", "s1", "content", (i < 2 ? "差" : "好") + i, "starLevel", i < 2 ? "1" : "5",
                    "imageCount", "0", "time", "2026-12-" + (10 + i)));
        }
        ShangpinDetailActivity2 a = open("g1");
        // The tab title counts all thirteen.
        assertTrue(Shop.texts(a).contains("商品评价（13）"));
        Shop.settle(500); // the comments page loads its first tag meanwhile
        // The bad-review tag on the detail leads to the comments fragment, filtered to the two
        // one-star comments.
        Views.withText(detail(a).getView().findViewById(R.id.tagview), "差评").performClick();
        // The comments fragment is taken as the second fragment the manager holds.
        Fragment comments = a.getSupportFragmentManager().getFragments().get(1);
        Shop.await(() -> comments.getView() != null);
        ListView list = comments.getView().findViewById(R.id.list);
        Shop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(Shop.texts(a).contains("差1"));
        // 全部(13) lists every comment, and its first page holds 10 of the 13.
        Views.withText(comments.getView().findViewById(R.id.tagview), "全部(13)").performClick();
        Shop.await(() -> list.getAdapter().getCount() == 10);
        // Selecting the last loaded row lets the list ask for the next page, bringing the count to
        // 13.
        list.setSelection(9);
        Shop.await(() -> list.getAdapter().getCount() == 13);
    }
}
