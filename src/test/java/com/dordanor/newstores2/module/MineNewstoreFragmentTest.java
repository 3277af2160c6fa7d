/*
 * Tests the mine tab of the store main activity. It shows a signed-in user's profile with counts
 * of orders, coupons and red packets. It allows one daily sign-in worth 10 points, and its entries
 * open their screens. click() settles the main looper after each tap, so the views' debouncing
 * listener takes the next one. The signed-in user is cleared before each test, so a test that does
 * not sign in runs logged out.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordanor.manystores.activity.GuanzhuDianpuActivity;
import cn.dordanor.manystores.activity.JifenActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.activity.YouhuiQuanActivity;
import cn.dordanor.manystores.activity.YueActivity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.example.zxingtest.zxing.activity.CaptureActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** The mine tab: the profile from the server, the daily sign-in, and where each entry leads. */
@RunWith(ShopTestRunner.class)
public class MineNewstoreFragmentTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        Shop.server().reset();
        // Clears the app's user, so the logged-out test really starts logged out.
        ToolApplication.setUser(null);
    }

    /**
     * Child 3 of the tab bar is the mine tab. Settling lets its fragment show before anything is
     * read.
     */
    private StoreMainActivity openMineTab() {
        StoreMainActivity a = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.mainTabBar)).getChildAt(3).performClick();
        Shop.settle(100);
        return a;
    }

    /** A tap; the views' debouncing listener takes the next tap only once the main looper has run. */
    private static void click(StoreMainActivity a, int id) {
        a.findViewById(id).performClick();
        Shop.settle(50);
    }

    private static String text(StoreMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view by id from the latest dialog's window, used for both the sign-in and the
     * VIP dialogs.
     */
    private static String dialogTitle(int id) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) d.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAndSignsInOnceADay() {
        user = Shop.signIn("13800000010", "pw1234");
        // Edits to the signed-in user's map appear on the screen, and the sign-in's points appear
        // back in it, as the score checks below show.
        user.put("name", "小王");
        user.put("balance", "88.50");
        user.put("score", "5");
        // Only state "1" appears twice, which matches count1 = 2. The other counts are 1 each.
        for (String state : new String[] { "1", "1", "7", "2", "3", "5" }) {
            Shop.server().table("orders").add(ShopServer.row("orderId", Shop.server().newId(), "userId", user.get("id"), "orderState", state));
        }
        // One coupon of type 0 in state "0", and one of type 1 in state "1". The counts shown are
        // 1 coupon and 0 red packets.
        Shop.server().table("userPreferentials").add(ShopServer.row("id", "up1", "userId", user.get("id"),
                "preferentialType", "0", "state", "0", "endTime", "2099-01-01"));
        Shop.server().table("userPreferentials").add(ShopServer.row("id", "up2", "userId", user.get("id"),
                "preferentialType", "1", "state", "1", "endTime", "2099-01-01"));
        StoreMainActivity a = openMineTab();
        Shop.await(() -> "小王".equals(text(a, R.id.name)));
        assertEquals("13800000010", text(a, R.id.phone));
        assertEquals("￥88.50", text(a, R.id.balance));
        assertEquals("5", text(a, R.id.scoreCount));
        assertEquals("1", text(a, R.id.couponCount));
        assertEquals("0", text(a, R.id.redPacketCount));
        assertEquals("2", text(a, R.id.count1));
        assertEquals("1", text(a, R.id.count2));
        assertEquals("1", text(a, R.id.count3));
        assertEquals("1", text(a, R.id.count4));

        click(a, R.id.sign_in);
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The first sign-in of the day adds 10 points: 5 becomes 15, and one score record is
        // stored.
        assertEquals("签到成功，获得10积分", dialogTitle(R.id.title));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.queding).performClick();
        Shop.await(() -> "15".equals(text(a, R.id.scoreCount)));
        assertEquals("15", user.get("score"));
        assertEquals(1, Shop.server().rows("scoreRecords", "userId", user.get("id")).size());

        // Clearing the old dialogs means the next wait can only match the dialog from the second
        // tap.
        ShadowDialog.reset();
        // A second sign-in on the same day gives only a dialog: score and record count stay the
        // same.
        click(a, R.id.sign_in);
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("今天已经签到过了，明天再来吧", dialogTitle(R.id.title));
        assertEquals("15", user.get("score"));
        assertEquals(1, Shop.server().rows("scoreRecords", "userId", user.get("id")).size());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Shop.signIn("13800000011", "pw1234");
        StoreMainActivity a = openMineTab();
        Shop.await(() -> "13800000011".equals(text(a, R.id.phone)));
        // Each id is paired with the screen at the same index. Coupons and red packets both open
        // the coupon screen.
        int[] ids = { R.id.scoreLay, R.id.balanceLay, R.id.couponLay, R.id.redPacketLay, R.id.goodsCollectionLay,
                R.id.shoopCollectionLay, R.id.daifahuo };
        Class<?>[] screens = { JifenActivity.class, YueActivity.class, YouhuiQuanActivity.class, YouhuiQuanActivity.class,
                ShoucangShangpinActivity.class, GuanzhuDianpuActivity.class, OrderActivity.class };
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // Not a VIP: the distribution entry says so and opens nothing.
        click(a, R.id.distributionLay);
        assertEquals("您不是VIP用户!", dialogTitle(R.id.tv_dialog_title));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // The heart: each tap adds a floating heart.
        ViewGroup periscope = a.findViewById(R.id.periscope);
        int before = periscope.getChildCount();
        // A tap adds one floating heart. After 2 s of looper time its animation has removed it
        // again.
        periscope.performClick();
        assertEquals(before + 1, periscope.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, periscope.getChildCount());
    }

    @Test
    public void loggedOutGoesToLoginAndScannerOpensCapture() {
        // Opening the mine tab while logged out starts the login screen at once.
        StoreMainActivity a = openMineTab();
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.balanceLay);
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.sign_in);
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The scanner entry opens the capture screen even while logged out.
        click(a, R.id.setting);
        assertEquals(CaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
