/*
 * Tests the order confirmation screen, which open() launches with a cart-style JSON extra, one
 * entry per shop, after seeding matching cart rows. Helpers seed an address and coupons into the
 * stub server. They lay the shop list out so its rows exist, and they tap choices in the coupon or
 * delivery popups with real touch events. Each test then checks the total the screen computes, and
 * after submit it checks the started activity and what the server stored: orders, coupon state,
 * points and cart.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.ShopServer;

/** Confirming an order: address, coupon and delivery per shop, points, message; submit creates the orders. */
@RunWith(ShopTestRunner.class)
public class ConfirmOrderActivityTest {
    private Map<String, Object> user;
    private ConfirmOrderActivity a;

    @Before
    public void setUp() {
        Shop.server().reset();
        user = Shop.signIn("13800000003", "secret1");
    }

    /**
     * Adds a default address for the signed-in user. Province, city and detail are stored
     * percent-encoded, and the first test expects the screen to show them as plain joined text.
     */
    private void address() {
        Shop.server().table("addresses").add(ShopServer.row("id", "a1", "userId", user.get("id"), "name", "张三",
                "phone", "13800000003", "province", "%E6%B5%99%E6%B1%9F", "city", "%E6%9D%AD%E5%B7%9E",
                "detailAddress", "%E6%96%87%E4%B8%89%E8%B7%AF1%E5%8F%B7", "isDefault", "1", "zipCode", ""));
    }

    /**
     * Adds an unused coupon (state "0") of type 0 for one shop. "money" is the amount taken off,
     * and "condition" is the order amount it needs, as the tests' totals show: 318 meets 199, so
     * 20 comes off.
     */
    private void coupon(String id, String shopId, String money, String condition) {
        Shop.server().table("userPreferentials").add(ShopServer.row("id", id, "userId", user.get("id"),
                "preferentialId", id, "shopId", shopId, "preferentialType", "0", "preferentialMoney", money,
                "condition", condition, "title", "", "state", "0", "endTime", "2099-01-01"));
    }

    /** Opens the screen as the cart's checkout does, with the goods as goodsId:count per shop. */
    private void open(String shops) {
        // The format is "shop=goods:count,...;shop=...". For example, "s1=g1:2;s2=g5:1" yields two
        // shopInfo entries. Each goods entry also gets a cart row with a fresh id, so submit has
        // cart rows to clear.
        StringBuilder json = new StringBuilder("{\"userId\":\"" + user.get("id") + "\",\"shopInfo\":[");
        for (String shop : shops.split(";")) {
            String[] p = shop.split("=");
            // A comma goes in before every shop entry except the first, which is the one that
            // directly follows the opening "[".
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"shopId\":\"").append(p[0]).append("\",\"goodsInfo\":[");
            String sep = "";
            for (String g : p[1].split(",")) {
                String id = Shop.server().newId();
                Shop.server().table("cart").add(ShopServer.row("shopCarId", id, "userId", user.get("id"),
                        "goodsId", g.split(":")[0], "skuid", "0", "goodsType", "", "goodsCount", g.split(":")[1]));
                json.append(sep).append("{\"goodsId\":\"").append(g.split(":")[0]).append("\",\"goodsCount\":\"")
                        .append(g.split(":")[1]).append("\",\"shopCarId\":\"").append(id).append("\",\"skuid\":\"0\"}");
                sep = ",";
            }
            json.append("]}");
        }
        json.append("]}");
        Intent it = new Intent().putExtra("goodsInfo", json.toString());
        a = Robolectric.buildActivity(ConfirmOrderActivity.class, it).setup().get();
        int n = shops.split(";").length;
        // Waits for one list row per shop and for a total longer than one character, which means
        // the price has been computed.
        Shop.await(() -> a.myListView.getAdapter().getCount() == n && total().length() > 1);
    }

    private String total() {
        return a.totalprice.getText().toString();
    }

    private View shopRow(int i) {
        // The ListView has no child views until it is measured and laid out. A width of 1080 is
        // exact, and a height spec of 0 is UNSPECIFIED, so the rows get created.
        a.myListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        a.myListView.layout(0, 0, 1080, a.myListView.getMeasuredHeight());
        return a.myListView.getChildAt(i);
    }

    /** Picks choice `pos` in the coupon (type 0) or delivery (type 1) popup of shop row i, by a tap on its row. */
    private void pick(int i, int type, int pos) {
        // Tapping the row's coupon or delivery area opens a popup holding the choices.
        shopRow(i).findViewById(type == 0 ? R.id.couponLay : R.id.transportLay).performClick();
        ListView lv = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        Shop.settle(50); // the popup is laid out
        View row = lv.getChildAt(pos);
        long t = SystemClock.uptimeMillis();
        // The down and up events go through the list's own touch handling at x 20, 5 px inside the
        // row, so the popup reacts as it would to a finger tap.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, row.getTop() + 5, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, row.getTop() + 5, 0));
        // Idles the main looper for 500 ms, so whatever the tap posted runs before the test checks
        // the total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void submitCreatesOrdersWithCouponDeliveryPointsAndMessage() {
        address();
        coupon("u1", "s1", "20.00", "199.00");
        // Points come from the user's row: 1000 here.
        user.put("score", "1000");
        open("s1=g1:2;s2=g5:1");
        assertTrue(Shop.texts(a).toString(), Shop.texts(a).contains("张三") && Shop.texts(a).contains("浙江杭州文三路1号"));
        Shop.await(() -> a.scoreLay.getVisibility() == View.VISIBLE);
        // s1: 318 - 20 coupon + 10 delivery; s2: 89 + 10 delivery
        assertEquals("￥407.00", total());
        // Shop row 1 (s2), delivery choice 1, takes its 10 delivery off: 407 becomes 397.
        pick(1, 1, 1); // s2 free delivery
        Shop.await(() -> "￥397.00".equals(total()));
        // With points on, 1000 points take 10 off: 397 becomes 387.
        a.settingMsgBtn.performClick(); // 1000 points, 10 yuan
        assertEquals("￥387.00", total());
        ((EditText) shopRow(0).findViewById(R.id.message)).setText("请尽快发货");

        a.tvSubmit.performClick();
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectPayActivity.class.getName(), next.getComponent().getClassName());
        // "paymoney" carries the total without the currency sign.
        assertEquals("387.00", next.getStringExtra("paymoney"));
        assertEquals("张三", ((Addresses) next.getSerializableExtra("address")).getName());
        List<Map<String, Object>> orders = Shop.server().table("orders");
        // The order ids are joined with a comma in the order the orders were created, one order
        // per shop.
        assertEquals(orders.get(0).get("orderId") + "," + orders.get(1).get("orderId"), next.getStringExtra("orderId"));
        // 318 - 20 coupon + 10 delivery - 10 points = 298, and s2 is 89 with free delivery. 298 +
        // 89 = 387, the amount paid.
        assertEquals("298.00", orders.get(0).get("orderTotalPrice"));
        assertEquals("请尽快发货", orders.get(0).get("content"));
        assertEquals("89.00", orders.get(1).get("orderTotalPrice"));
        assertEquals("1", orders.get(1).get("orderState"));
        // Submitting marks the coupon used, spends all the points and empties the user's cart.
        assertEquals("1", Shop.server().row("userPreferentials", "id", "u1").get("state"));
        assertEquals("0", user.get("score"));
        assertTrue(Shop.server().rows("cart", "userId", user.get("id")).isEmpty());
    }

    /** With points on, another coupon changes what the points are worth, and the total follows. */
    @Test
    public void pointsFollowTheCouponChosen() {
        address();
        coupon("u1", "s1", "20.00", "199.00");
        // 100000 points are more than the order can absorb, so the points only cover the goods
        // after the coupon.
        user.put("score", "100000");
        open("s1=g1:2");
        Shop.await(() -> a.scoreLay.getVisibility() == View.VISIBLE);
        a.settingMsgBtn.performClick();
        // 318 - 20 coupon + 10 delivery, less 298 of points
        assertEquals("￥10.00", total());
        // Choice 0 in the coupon popup is "no coupon", so the points now cover 318, and 328 - 318
        // still leaves 10.
        pick(0, 0, 1); // no coupon
        Shop.await(() -> a.score.getText().toString().endsWith("￥318.00"));
        assertEquals("￥10.00", total());
    }

    @Test
    public void freeOrderGoesToOrdersAndNoAddressIsRefused() {
        coupon("u2", "s3", "50.00", "0.00");
        open("s3=g10:1");
        // 29 - 50 + 10 is -11, which the total shows as 0.00.
        assertEquals("￥0.00", total()); // 29 - 50 red packet + 10 delivery is nothing to pay
        a.tvSubmit.performClick();
        // Without an address, submit shows a toast and creates no order, and the add-address row
        // is shown.
        assertEquals("填写地址", ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.server().table("orders").isEmpty());
        assertEquals(View.VISIBLE, a.addaddressLayout.getVisibility());

        address();
        Shop.settle(50); // clicks are taken again once the last one is done
        a.addaddressLayout.performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("first", add.getStringExtra("kinds"));
        // Returning result code 300 with no data makes the screen read the newly seeded address.
        shadowOf(a).receiveResult(add, 300, null);
        Shop.await(() -> "张三".equals(a.receiverName.getText().toString()));
        Shop.settle(50);
        a.tvSubmit.performClick();
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        // A zero total skips payment: it opens the order list with "come" = "daifahuo", and the
        // order state is "7" instead of "1".
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("daifahuo", next.getStringExtra("come"));
        assertEquals("0.00", Shop.server().table("orders").get(0).get("orderTotalPrice"));
        assertEquals("7", Shop.server().table("orders").get(0).get("orderState"));
    }

    @Test
    public void buyNowOrdersTheChosenSpecAndLeavesTheCart() {
        address();
        Shop.server().table("cart").add(ShopServer.row("shopCarId", "c9", "userId", user.get("id"),
                "goodsId", "g1", "skuid", "0", "goodsType", "", "goodsCount", "1"));
        // as the goods page's "buy now" builds it: no cart row (shopCarId "0"), the chosen spec
        cn.dordanor.manystores.entity.GoodsInfoEntity g = new cn.dordanor.manystores.entity.GoodsInfoEntity();
        g.setGoodsId("g1");
        g.setShopCarId("0");
        g.setSkuid("g1b");
        g.setGoodsCount("1");
        g.setGoodsPrice("159.00");
        cn.dordanor.manystores.entity.ShopCarEntity shop = new cn.dordanor.manystores.entity.ShopCarEntity();
        shop.setShopId("s1");
        shop.setGoodsInfo(new java.util.ArrayList<cn.dordanor.manystores.entity.GoodsInfoEntity>());
        shop.getGoodsInfo().add(g);
        com.dordanor.newstores2.entity.ChooseBuyEntity buy = new com.dordanor.newstores2.entity.ChooseBuyEntity();
        buy.setUserId((String) user.get("id"));
        buy.setShopInfo(new java.util.ArrayList<cn.dordanor.manystores.entity.ShopCarEntity>());
        buy.getShopInfo().add(shop);
        a = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("goodsInfo", com.alibaba.fastjson.JSON.toJSONString(buy))).setup().get();
        Shop.await(() -> "￥169.00".equals(total()));
        assertTrue(Shop.texts(a).toString(), Shop.texts(a).contains("规格:加大"));
        a.tvSubmit.performClick();
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("169.00", shadowOf(a).getNextStartedActivity().getStringExtra("paymoney"));
        Map<String, Object> order = Shop.server().table("orders").get(0);
        assertEquals("169.00", order.get("orderTotalPrice"));
        assertEquals("1", order.get("orderState"));
        // The order used shopCarId "0", so the seeded cart row c9 is left untouched.
        assertEquals(1, Shop.server().rows("cart", "userId", user.get("id")).size());
    }
}
