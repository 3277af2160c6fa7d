/*
 * Opens tab index 1 of StoreMainActivity and walks the category lists loaded from the server.
 * listone holds the three level 1 entries, and listtwo holds the level 2 rows of the chosen entry,
 * each with a GridView of level 3. The pinpai button switches to a brand list. Each tap that ends
 * a walk starts Search_GoodsActivity, and search checks that target and returns the Intent so its
 * typeId or brandId extra can be read.
 */
package cn.dordanor.manystores.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.dordanor.manystores.entity.Erji;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.Search_GoodsActivity;
import com.dordanor.newstores2.module.StoreMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The categories tab lists three levels and the brands; a tap opens the goods search with typeId or brandId. */
@RunWith(ShopTestRunner.class)
public class ShangpinFenleiFragmentTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @Test
    public void levelsAndBrandsOpenTheGoodsSearch() {
        StoreMainActivity a = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.mainTabBar)).getChildAt(1).performClick();
        Shop.settle(100);
        ListView one = a.findViewById(R.id.listone);
        ListView two = a.findViewById(R.id.listtwo);
        // Before any tap, listtwo already holds two level 2 rows, the first being 女装.
        Shop.await(() -> one.getAdapter() != null && one.getAdapter().getCount() == 3
                && two.getAdapter() != null && two.getAdapter().getCount() == 2);
        assertEquals("女装", ((Erji) two.getAdapter().getItem(0)).getTypeName());

        // level 1 "食品": its level-2 rows, each with a grid of level 3
        one.performItemClick(one.getAdapter().getView(1, null, one), 1, 1);
        Shop.await(() -> "零食".equals(((Erji) two.getAdapter().getItem(0)).getTypeName()));
        // The second level 2 row is built from the adapter to reach its grid of level 3 entries.
        View row = two.getAdapter().getView(1, null, two);
        GridView three = row.findViewById(R.id.sanjigrid);
        assertEquals(2, three.getAdapter().getCount());
        // Position 1 in that grid gives typeId 222. A null view is passed because the click
        // depends only on the position here.
        three.performItemClick(null, 1, 1);
        assertEquals("222", search(a).getStringExtra("typeId"));

        a.findViewById(R.id.pinpai).performClick();
        ListView brands = a.findViewById(R.id.list);
        Shop.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 4);
        // Position 2 of the four brands gives brandId b3.
        brands.performItemClick(null, 2, 2);
        assertEquals("b3", search(a).getStringExtra("brandId"));
    }

    private static Intent search(StoreMainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Search_GoodsActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }
}
