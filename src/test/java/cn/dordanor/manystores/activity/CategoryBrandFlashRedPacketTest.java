/*
 * Checks the category, brand, flash-sale and red-packet screens against the stub server, which is
 * reset before each test. Lists are read through wrapped, which unwraps a HeaderViewListAdapter,
 * and rows are compared by the goods id or entity their adapter holds. After each tap on an item
 * or a row button, the test checks the started intent, the dialog or toast shown, or the server
 * tables.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Goods;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.entity.RushGoodsEntity;
import com.dordanor.newstores2.module.StoreLoginActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Category goods, the brand hall, the flash sale and red packets. */
@RunWith(ShopTestRunner.class)
public class CategoryBrandFlashRedPacketTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @Test
    public void categoryGoodsListAndSortByPrice() {
        FenleiActivity a = Robolectric.buildActivity(FenleiActivity.class,
                new Intent().putExtra("title", "服装").putExtra("typeId", "1")).setup().get();
        // The goods sit in a pull grid, so the test reaches the adapter through its inner grid
        // view.
        AdapterView<?> grid = ((com.ab.view.pullview.AbPullGridView) a.findViewById(R.id.gview)).getGridView();
        Shop.await(() -> wrapped(grid).getCount() == 4);
        // The price tab reloads the four goods sorted, and the await covers that reload. With the
        // seeded data, g2 comes first and g4 last.
        a.findViewById(R.id.jiage).performClick();
        Shop.await(() -> wrapped(grid).getCount() == 4 && goodsId(grid, 0).equals("g2"));
        assertEquals("g4", goodsId(grid, 3));
        // The click passes no view; the started intent carries the goods id at position 0, which
        // is g2 after the sort.
        grid.performItemClick(null, 0, 0);
        assertEquals("g2", shadowOf(a).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void brandHallOpensTheBrandsShop() {
        PinpaiHuiActivity a = Robolectric.buildActivity(PinpaiHuiActivity.class).setup().get();
        GridView brands = a.findViewById(R.id.pinpaigrid);
        Shop.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 4);
        assertTrue(Shop.texts(a).contains("极光"));
        assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.list)).getAdapter().getCount());
        // Position 2 of the brand grid opens the shop screen for shop s3.
        brands.performItemClick(null, 2, 2);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianPuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s3", shop.getStringExtra("shopId"));
    }

    @Test
    public void brandCategoryGoodsSortByPrice() {
        // Id b3 selects the brand whose goods fill the grid; after the price sort, g10 is first
        // and g11 last.
        PinpaiFenleiActivity a = Robolectric.buildActivity(PinpaiFenleiActivity.class,
                new Intent().putExtra("comeid", "1").putExtra("id", "b3")).setup().get();
        AdapterView<?> grid = ((com.ab.view.pullview.AbPullGridView) a.findViewById(R.id.gview)).getGridView();
        Shop.await(() -> wrapped(grid).getCount() == 4);
        assertTrue(Shop.texts(a).contains("机械键盘"));
        a.findViewById(R.id.jiage).performClick();
        Shop.await(() -> wrapped(grid).getCount() == 4 && goodsId(grid, 0).equals("g10"));
        assertEquals("g11", goodsId(grid, 3));
    }

    @Test
    public void flashSaleListsTheTypesGoods() {
        MiaoshaActivity a = Robolectric.buildActivity(MiaoshaActivity.class,
                new Intent().putExtra("lai", "huodong").putExtra("postion", 2)).setup().get();
        AdapterView<?> list = a.findViewById(R.id.list);
        // The radio group gets one button per type, three here. Idling the main looper a further
        // 300 ms lets delayed work run before the list is read.
        Shop.await(() -> ((android.view.ViewGroup) a.findViewById(R.id.group)).getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Shop.await(() -> wrapped(list).getCount() == 2);
        // "postion" 2 picks the type whose typeId is "2" (食品)
        assertEquals(1, ((android.widget.RadioGroup) a.findViewById(R.id.group)).getCheckedRadioButtonId());
        assertTrue(Shop.texts(a).contains("黄油曲奇饼干"));
        // Hours, minutes and seconds are joined, so anything but 000000 shows a countdown was
        // started.
        String left = text(a, R.id.shi) + text(a, R.id.fen) + text(a, R.id.miao);
        assertNotEquals("000000", left);
        RushGoodsEntity first = (RushGoodsEntity) wrapped(list).getItem(0);
        // List position 1 maps to wrapped item 0, because the header takes position 0.
        list.performItemClick(null, 1, 1);
        assertEquals(first.getGoodsId(), shadowOf(a).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void redPacketIsClaimedOnceOnly() {
        // Signing in first lets the claim go through, and the user's id scopes the
        // userPreferentials rows checked below.
        Map<String, Object> u = Shop.signIn("13800000001", "secret1");
        HongBaoActivity a = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        AdapterView<?> list = a.findViewById(R.id.list);
        Shop.await(() -> wrapped(list).getCount() == 2);
        assertTrue(Shop.texts(a).contains("山野食品店") || Shop.texts(a).contains("云裳服饰旗舰店"));

        // claim taps the button in a freshly built row 0, not in a row on screen.
        claim(list);
        Shop.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.queding) != null);
        // The dialog's title view belongs to a library layout, so it is found by that library's
        // id.
        TextView said = ShadowAlertDialog.getLatestAlertDialog().findViewById(com.jude.utils.R.id.title);
        assertEquals("领取成功", said.getText().toString());
        List<Map<String, Object>> mine = Shop.server().rows("userPreferentials", "userId", u.get("id"));
        assertEquals(1, mine.size());
        assertEquals("h1", mine.get(0).get("preferentialId"));
        assertEquals("1", mine.get(0).get("preferentialType"));

        // A second claim of the same packet is refused with a toast, and the table still holds one
        // row.
        claim(list);
        Shop.await(() -> "您已领取过该红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shop.server().rows("userPreferentials", "userId", u.get("id")).size());
    }

    @Test
    public void redPacketClaimNeedsLogin() {
        HongBaoActivity a = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        AdapterView<?> list = a.findViewById(R.id.list);
        Shop.await(() -> wrapped(list).getCount() == 2);
        // Without a sign-in, the claim opens the login screen and writes nothing.
        claim(list);
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Shop.server().table("userPreferentials").isEmpty());
    }

    private static void claim(AdapterView<?> list) {
        View row = wrapped(list).getView(0, null, list);
        row.findViewById(R.id.dianji).performClick();
    }

    /**
     * An adapter without a header wrapper is returned as it is, so item 0 is the first data item
     * either way.
     */
    private static ListAdapter wrapped(AdapterView<?> v) {
        Object a = v.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : (ListAdapter) a;
    }

    private static String goodsId(AdapterView<?> grid, int i) {
        return ((Goods) wrapped(grid).getItem(i)).getGoodsId();
    }

    private static String text(MiaoshaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
