/*
 * Exercises the older order-confirm screen with one cart shop holding the dress at 159.00, plus
 * the user's claimed coupons written straight into the server's userPreferentials table. After the
 * total settles, each test opens a popup from the shop row or the platform-coupon button. It reads
 * the popup's rows with their check marks, picks one and waits for the recomputed total. The popup
 * helpers read the latest popup window the application shadow recorded, so they must be called
 * while the wanted popup is the newest one.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ShopServer;

/** The older confirm screen: its coupon, delivery and platform-coupon popups show their choices and pick one. */
@RunWith(ShopTestRunner.class)
public class QueRenDingDanActivityTest {
    /**
     * The screen under test; open sets it and every helper reads it.
     */
    private QueRenDingDanActivity a;

    /**
     * Adds a coupon the user has already claimed; u3, with an empty shopId, appears in the
     * platform popup rather than the shop's.
     */
    private void claim(Map<String, Object> user, String id, String shopId, String type, String money, String condition) {
        Shop.server().table("userPreferentials").add(ShopServer.row("id", id, "userId", user.get("id"),
                "preferentialId", id, "shopId", shopId, "preferentialType", type, "preferentialMoney", money,
                "condition", condition, "title", "", "state", "0", "endTime", "2099-01-01"));
    }

    /** The rows the open popup shows: text and whether checked, e.g. "[x]快递 10.00元". */
    private String popup() {
        // Each row is made anew from the adapter with no convertView, so the check state read
        // reflects the adapter's data.
        ListView lv = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            b.append(((CheckBox) row.findViewById(R.id.xuanzhong)).isChecked() ? "[x]" : "[ ]")
                    .append(((TextView) row.findViewById(R.id.name)).getText()).append(";");
        }
        return b.toString();
    }

    private void pick(int pos) {
        ListView lv = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        // Clicks through the ListView so its item-click listener receives the position, as a tap
        // would.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    private View shopRow() {
        ListView list = a.findViewById(R.id.list);
        // Measures at 1080 px wide and lays the list out so it creates its first child; without
        // layout, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(0);
    }

    /** A signed-in user with an address. */
    private Map<String, Object> user() {
        // Resets the server first, so the address and coupons added here are the user's only ones.
        Shop.server().reset();
        Map<String, Object> user = Shop.signIn("13800000008", "secret1");
        Shop.server().table("addresses").add(ShopServer.row("id", "a1", "userId", user.get("id"), "name", "张三",
                "phone", "13800000008", "province", "a", "city", "b", "detailAddress", "c", "isDefault", "1", "zipCode", ""));
        return user;
    }

    /** Opens the screen as the cart does, with `count` of the dress from shop s1. */
    private void open(String count) {
        // Builds the cart entity the screen reads from goodsData: one shop with one goods, an
        // empty shopCarId and sku 0.
        GoodsInfoEntity g = new GoodsInfoEntity();
        g.setGoodsId("g1");
        g.setShopCarId("");
        g.setSkuid("0");
        g.setGoodsName("碎花连衣裙");
        g.setGoodsPrice("159.00");
        g.setGoodsCount(count);
        ShopCarEntity shop = new ShopCarEntity();
        shop.setShopId("s1");
        shop.setShopName("云裳服饰旗舰店");
        shop.setGoodsInfo(new ArrayList<GoodsInfoEntity>());
        shop.getGoodsInfo().add(g);
        ArrayList<ShopCarEntity> goodsData = new ArrayList<ShopCarEntity>();
        goodsData.add(shop);
        a = Robolectric.buildActivity(QueRenDingDanActivity.class, new Intent().putExtra("goodsData", goodsData))
                .setup().get();
    }

    @Test
    public void couponDeliveryAndPlatformPopupsShowAndPick() {
        Map<String, Object> user = user();
        // u1 saves 20 with a 199.00 condition and u2 saves 5; with 318.00 of goods, u1 starts
        // checked, as the popup shows.
        claim(user, "u1", "s1", "0", "20.00", "199.00");
        claim(user, "u2", "s1", "1", "5.00", "0.00");
        claim(user, "u3", "", "0", "15.00", "150.00");
        open("2");
        TextView total = a.findViewById(R.id.totalprice);
        // 318 goods + 10 delivery - 20 coupon, less the 15 platform coupon
        Shop.await(() -> "￥293.00".equals(total.getText().toString()));

        shopRow().findViewById(R.id.qr_youhuilay).performClick();
        assertEquals("[x]省20元：店铺优惠券;[ ]省5元：店铺红包;", popup());
        assertEquals("优惠券", ((TextView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.shangdianming)).getText().toString());
        // Choosing the 5.00 red packet instead: 318 + 10 - 5 - 15 = 308.
        pick(1);
        Shop.await(() -> "￥308.00".equals(total.getText().toString()));
        assertEquals("省5元：redpacket", ((TextView) shopRow().findViewById(R.id.qr_youhuitext)).getText().toString());

        shopRow().findViewById(R.id.qr_peisonglay).performClick();
        assertEquals("[x]快递 10.00元;[ ]包邮 0.00元;", popup());
        // Free delivery drops the 10: 318 + 0 - 5 - 15 = 298.
        pick(1);
        Shop.await(() -> "￥298.00".equals(total.getText().toString()));

        a.findViewById(R.id.pingtaiyouhui).performClick();
        assertEquals("[x]省15.00元：平台优惠券;[ ]不使用优惠;", popup());
        // Without the platform coupon: 318 + 0 - 5 = 313.
        pick(1);
        Shop.await(() -> "￥313.00".equals(total.getText().toString()));
    }

    /** A 5.50 coupon is taken by default; a platform coupon that covers the rest sends the order to the orders list, not to pay 0.00. */
    @Test
    public void fractionalCouponAndAFreeOrder() {
        Map<String, Object> user = user();
        // A 5.50 red packet keeps its fractional part, leaving 163.50 after delivery.
        claim(user, "u2", "s1", "1", "5.50", "0.00");
        claim(user, "u3", "", "0", "163.50", "0.00");
        open("1");
        TextView total = a.findViewById(R.id.totalprice);
        // 159 goods + 10 delivery - 5.50 coupon, all of it covered by the platform coupon
        Shop.await(() -> "￥0".equals(total.getText().toString()) && Shop.texts(a).contains("张三"));
        a.findViewById(R.id.queren).performClick();
        // Waits for the started activity because the order is created asynchronously before the
        // screen moves on.
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
