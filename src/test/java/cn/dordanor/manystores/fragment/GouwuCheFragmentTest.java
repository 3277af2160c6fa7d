/*
 * Runs the cart tab of StoreMainActivity against server cart rows seeded in setUp: g1 and g2 from
 * shop s1, and g5 from shop s2. The shop list is a ListView whose rows exist only after layout, so
 * shop forces a measure and layout before each child is read, and goods reads one goods row inside
 * a shop row. row finds a server cart row by goods id and total reads the price label, so each
 * test can compare what the screen shows with what the server keeps.
 */
package cn.dordanor.manystores.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.ConfirmOrderActivity;
import com.dordanor.newstores2.module.StoreMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.ShopServer;

/** The cart tab: goods by shop, checks and total, quantity kept on the server, delete, checkout, a shop's red packet. */
@RunWith(ShopTestRunner.class)
public class GouwuCheFragmentTest {
    private StoreMainActivity a;
    /**
     * Id of the signed-in user; cart rows are seeded and read back under it.
     */
    private String userId;

    @Before
    public void setUp() {
        Shop.server().reset();
        userId = (String) Shop.signIn("13800000001", "secret1").get("id");
        cart("g1", 1); // shop s1, 159.00
        cart("g2", 2); // shop s1, 59.00
        cart("g5", 1); // shop s2, 89.00
        a = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.mainTabBar)).getChildAt(2).performClick();
        // Tab index 2 is the cart. setUp waits for two shop rows, one per shop, and for the second
        // row to exist after layout.
        Shop.await(() -> ((android.widget.ListView) shops()).getCount() == 2 && shop(1) != null);
    }

    private void cart(String goodsId, int n) {
        // Each row gets a fresh id from newId. The count is stored as a string, which is why the
        // tests compare goodsCount with "1" and "2".
        Shop.server().table("cart").add(ShopServer.row("shopCarId", Shop.server().newId(), "userId", userId,
                "goodsId", goodsId, "skuid", "0", "goodsType", "", "goodsCount", String.valueOf(n)));
    }

    private ViewGroup shops() {
        return a.findViewById(R.id.listView_shop_care);
    }

    private View shop(int i) {
        // Fixed bounds of 1080 by 5000 pixels make the ListView create child views for both shops.
        // Without a layout, getChildAt would return null.
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        shops().measure(w, View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        shops().layout(0, 0, 1080, 5000);
        return shops().getChildAt(i);
    }

    private View goods(int shop, int i) {
        return ((ViewGroup) shop(shop).findViewById(R.id.list)).getChildAt(i);
    }

    private String total() {
        return ((TextView) a.findViewById(R.id.textView_total_money)).getText().toString();
    }

    private Map<String, Object> row(String goodsId) {
        for (Map<String, Object> r : Shop.server().rows("cart", "userId", userId)) {
            if (goodsId.equals(r.get("goodsId"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void checkShopChangeCountAndCheckOut() {
        List<String> texts = Shop.texts(a);
        assertTrue(texts.toString(), texts.contains("云裳服饰旗舰店") && texts.contains("碎花连衣裙"));
        shop(0).findViewById(R.id.dianpucheck).performClick();
        // Checking shop 0 selects g1 and g2: 159.00 + 2 × 59.00 = 277.00.
        assertEquals("￥277.00", total());
        goods(0, 0).findViewById(R.id.jia).performClick();
        Shop.await(() -> "2".equals(row("g1").get("goodsCount")));
        // Raising g1 to 2 adds 159.00, giving 436.00. The server's new count is awaited before the
        // total.
        Shop.await(() -> "￥436.00".equals(total()));
        assertEquals("2", ((TextView) goods(0, 0).findViewById(R.id.shuliang)).getText().toString());
        a.findViewById(R.id.imageView_xuanze_shoping).performClick();
        // Select-all adds g5 from the second shop: 436.00 + 89.00 = 525.00.
        assertEquals("￥525.00", total());
        goods(1, 0).findViewById(R.id.dianpucheck).performClick(); // uncheck g5 again
        assertEquals("￥436.00", total());

        // The checkout Intent carries the chosen goods as JSON text in goodsInfo. g5 was unchecked
        // and must be left out.
        a.findViewById(R.id.button_lijigou_mai).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        String info = next.getStringExtra("goodsInfo");
        assertTrue(info, info.contains("\"goodsId\":\"g1\"") && info.contains("\"goodsCount\":\"2\"")
                && info.contains("\"goodsId\":\"g2\"") && !info.contains("g5") && info.contains(userId));
    }

    @Test
    public void countStaysWithinStockAndCheckoutNeedsAChoice() {
        // The first catalogue goods row is g1, as the count checks below show. With its stock set
        // to 1, adding a second is refused and both the server and the screen stay at 1.
        Shop.server().catalogueRows("goods").get(0).put("stock", 1);
        goods(0, 0).findViewById(R.id.jia).performClick();
        Shop.await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", row("g1").get("goodsCount"));
        assertEquals("1", ((TextView) goods(0, 0).findViewById(R.id.shuliang)).getText().toString());

        a.findViewById(R.id.button_lijigou_mai).performClick();
        // Nothing was checked in this test, so checkout is refused with a toast and no activity
        // starts.
        assertEquals("没有选择货物哟", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deleteAsksFirstAndRemovesOnTheServer() {
        // Edit mode turns the checkout button into the delete button, so the same id is clicked
        // for both actions.
        a.findViewById(R.id.bianji).performClick();
        assertEquals("删除", ((TextView) a.findViewById(R.id.button_lijigou_mai)).getText().toString());
        shop(1).findViewById(R.id.dianpucheck).performClick();
        a.findViewById(R.id.button_lijigou_mai).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.quxiao).performClick();
        // Cancel must leave all three cart rows. Settling gives any request time to run before the
        // rows are counted.
        Shop.settle(300);
        assertEquals(3, Shop.server().rows("cart", "userId", userId).size());

        a.findViewById(R.id.button_lijigou_mai).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        // Confirming removes g5, the only goods of the second shop, so that shop's row disappears
        // too.
        Shop.await(() -> row("g5") == null && ((android.widget.ListView) shops()).getCount() == 1);
        assertEquals(2, Shop.server().rows("cart", "userId", userId).size());
        assertTrue(!Shop.texts(a).contains("每日坚果礼盒"));
    }

    @Test
    public void claimsAShopsRedPacketOnce() {
        Shop.settle(300);
        shop(0).findViewById(R.id.redPackage).performClick();
        // The packet list appears in a popup window, found through the application shadow.
        android.widget.ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built straight from the adapter, and the same view is clicked for both
        // claims.
        View packet = list.getAdapter().getView(0, null, list);
        packet.findViewById(R.id.lingqu).performClick();
        Shop.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> claimed = Shop.server().rows("userPreferentials", "userId", userId).get(0);
        // The claimed row keeps the packet id h1 and type 1.
        assertEquals("h1/1", claimed.get("preferentialId") + "/" + claimed.get("preferentialType"));
        packet.findViewById(R.id.lingqu).performClick();
        // A second claim is refused by the server, and the table still has one row.
        Shop.await(() -> "您已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shop.server().table("userPreferentials").size());
    }
}
