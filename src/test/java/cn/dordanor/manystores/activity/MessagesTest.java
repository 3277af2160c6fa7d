/*
 * Walks through the message centre on the stub server. The signed-in user's shipped order gives a
 * system notice. The three counters are checked before and after one row of each list is opened;
 * opening a row records a read mark on the server and then starts the row's target. A second
 * account signed in at the end shows that read marks are kept per user. The helpers open and
 * openFirst follow the started intents from one built activity to the next.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.ShopServer;

/** The message centre's unread counts, its three lists, and opening a message (read, then its target). */
@RunWith(ShopTestRunner.class)
public class MessagesTest {
    private Map<String, Object> user;

    @Before
    public void reset() {
        Shop.server().reset();
        // Signs in before the order is seeded, so the order row can carry this user's id.
        user = Shop.signIn("13800000002", "secret2");
        // a shipped order: its system notice
        Shop.server().table("orders").add(ShopServer.row("orderId", "o1", "orderNum", "N0001", "userId", user.get("id"),
                "orderState", "2", "createTime", "2026-12-11 10:00", "goodsInfo", Arrays.asList(ShopServer.row("goodsId", "g1",
                        "goodsName", "碎花连衣裙", "goodsPhoto", "images/goods/g1.png", "goodsType", "标准", "goodsPrice", "159.00", "count", "1"))));
    }

    @Test
    public void countsListsAndOpeningMarksRead() throws Exception {
        // reached from the categories tab's "消息"
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(1).performClick();
        // Lets the tab switch take effect before mRight is clicked.
        Shop.settle(100);
        main.findViewById(R.id.mRight).performClick();
        XiaoXiActivity centre = (XiaoXiActivity) open(main, XiaoXiActivity.class);
        // Waits until the counts have loaded, then checks the other two counters.
        Shop.await(() -> "3".equals(text(centre, R.id.num2)));
        assertEquals("1", text(centre, R.id.num1));
        assertEquals("2", text(centre, R.id.num3));

        // system notice: the order, opened in its detail
        centre.findViewById(R.id.xitongtongzhi).performClick();
        Activity notices = open(centre, XitongTongzhiActivity.class);
        Shop.await(() -> Shop.texts(notices).contains("您的订单已发货") && Shop.texts(notices).contains("碎花连衣裙"));
        Intent order = openFirst(notices);
        // The notice opens the order detail for the seeded order o1.
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o1", order.getStringExtra("orderId"));

        // offers: newest first, the shop's offer opens the shop
        centre.findViewById(R.id.youhuihuodong).performClick();
        Activity offers = open(centre, YouhuiHuodongActivity.class);
        Shop.await(() -> Shop.texts(offers).contains("山野食品店周年庆"));
        // The first offer row is the newest, and it opens shop s2.
        Intent shop = openFirst(offers);
        assertEquals(DianPuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s2", shop.getStringExtra("shopId"));

        // my messages: the page of the message
        centre.findViewById(R.id.wodexiaoxi).performClick();
        Activity mine = open(centre, WodeXiaoxiActivity.class);
        Shop.await(() -> Shop.texts(mine).contains("会员积分说明"));
        Intent page = openFirst(mine);
        assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
        // Fetches the message's URL from the stub server to check that it serves the page text.
        try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("每消费1元积1分"));
        }

        // Three rows were opened, so the server holds three read marks for this user.
        assertEquals(3, Shop.server().rows("messageReads", "userId", user.get("id")).size());
        XiaoXiActivity again = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        Shop.await(() -> "2".equals(text(again, R.id.num2)));
        // Each counter dropped by one, and a counter that reaches zero is hidden instead of
        // showing 0.
        assertEquals(View.GONE, again.findViewById(R.id.num1).getVisibility());
        assertEquals("1", text(again, R.id.num3));

        // read marks are per user: another account still has all its offers and messages unread
        Shop.signIn("13800000003", "secret3");
        // Built after the new sign-in, so it loads the second account's counts.
        XiaoXiActivity other = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        Shop.await(() -> "3".equals(text(other, R.id.num2)));
        assertEquals("2", text(other, R.id.num3));
        // The second account has no shipped order, so num1 stays hidden.
        assertEquals(View.GONE, other.findViewById(R.id.num1).getVisibility());
    }

    /**
     * Takes the intent the from activity started last, checks that it targets screen, and builds
     * that activity with it so its extras reach the new screen.
     */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Taps the first row's "details" and returns what it opens once the read mark is answered. */
    private static Intent openFirst(Activity list) {
        AdapterView<?> v = list.findViewById(R.id.list);
        // The list carries header views, so the rows are taken from the wrapped adapter, where
        // position 0 is the first data row.
        ListAdapter a = ((HeaderViewListAdapter) v.getAdapter()).getWrappedAdapter();
        // Draws row 0 through the adapter and clicks its xiangqing button, without waiting for the
        // list to lay the row out.
        a.getView(0, null, v).findViewById(R.id.xiangqing).performClick();
        // A one-slot array lets the lambda pass the started intent out.
        Intent[] next = new Intent[1];
        // The target starts only after the server answers the read mark, so the test polls until
        // an intent appears.
        Shop.await(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
