/*
 * Opens SouSuoShangpinActivity and SouSuoShopActivity straight from intents and checks what they
 * list. The goods test compares the grid's goods ids as one comma-joined string while the price
 * and sales sorts are tapped. The shop test reads rows through the adapter, opens a shop, and then
 * searches for a new word.
 */
package cn.dordanor.manystores.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dordanor.manystores.entity.Goods;

import com.ab.view.pullview.AbPullGridView;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The older result screens, which nothing starts (they are in the manifest): started by intent with
 * the extra each reads, "guanjianzi" for goods and "shop" for shops.
 */
@RunWith(ShopTestRunner.class)
public class SouSuoResultsTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    private static String goods(AdapterView<?> grid) {
        List<String> ids = new ArrayList<String>();
        for (Object g : Views.items(grid)) {
            ids.add(((Goods) g).getGoodsId());
        }
        // Joins the ids in grid order, e.g. g10 then g9 gives "g10,g9", so one equals check covers
        // both content and order.
        return String.join(",", ids);
    }

    @Test
    public void goodsResultsAreSortedByPriceAndSales() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SouSuoShangpinActivity.class).putExtra("guanjianzi", "手机");
        SouSuoShangpinActivity a = Robolectric.buildActivity(SouSuoShangpinActivity.class, i).setup().get();
        AdapterView<?> grid = ((AbPullGridView) a.findViewById(R.id.gview)).getGridView();
        Shop.await(() -> goods(grid).equals("g9,g10"));
        // Rising price puts g10 before g9, so g10 is the cheaper; the second tap reverses the
        // order, and the sales sort puts g10 first too.
        a.findViewById(R.id.jiage).performClick(); // price, rising first
        Shop.await(() -> goods(grid).equals("g10,g9"));
        a.findViewById(R.id.jiage).performClick();
        Shop.await(() -> goods(grid).equals("g9,g10"));
        a.findViewById(R.id.xiaoliang).performClick();
        Shop.await(() -> goods(grid).equals("g10,g9"));
        // Position 1 in the order g10,g9 is g9, whose id must be the goodsId extra.
        grid.performItemClick(null, 1, 1);
        assertEquals("g9", shadowOf(a).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void shopResultsOpenTheShop() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SouSuoShopActivity.class).putExtra("shop", "数码");
        SouSuoShopActivity a = Robolectric.buildActivity(SouSuoShopActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        Shop.await(() -> Views.adapter(lv).getCount() > 0);
        assertEquals(1, Views.adapter(lv).getCount());
        // The row is built by calling getView directly, so its views exist without a layout pass.
        View row = Views.adapter(lv).getView(0, null, lv);
        Views.withText(row, "极光数码专营店");
        row.findViewById(R.id.tv_shop).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianPuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s3", shop.getStringExtra("shopId"));

        // More (there is none), then a new word: its shops from the first page.
        a.onLoadMore();
        Shop.settle(300);
        EditText word = a.findViewById(R.id.sousuo);
        // Focus is set on the field before the search action is sent through onEditorAction.
        shadowOf(a).setCurrentFocus(word);
        word.setText("食品");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new word's results replace the list: one shop in all, not one added to the old row.
        Shop.await(() -> Views.adapter(lv).getCount() == 1);
        Views.withText(Views.adapter(lv).getView(0, null, lv), "山野食品店");
    }
}
