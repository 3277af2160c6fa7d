/*
 * Opens a special with twelve goods and checks its title, its banner and its goods grid. The grid
 * is paged ten at a time, and a pull-up loads the rest. The price tab sorts rising, then falling
 * on a second tap, and the sales tab sorts by most sold. Each tab reloads from the first page.
 * Taps on the banner and on grid items open the goods detail screen with the right goodsId.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.entity.FootStreetEntity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A special shows its banner and goods grid, sorts by the tabs and loads more pages. */
@RunWith(ShopTestRunner.class)
public class FoodStreetTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @Test
    public void specialBannerGridSortAndMorePages() {
        // a special of all twelve goods: two pages of ten
        Map<String, Object> sp = Shop.server().catalogueRows("specials").get(0);
        sp.put("goodsIds", Arrays.asList("g1", "g2", "g3", "g4", "g5", "g6", "g7", "g8", "g9", "g10", "g11", "g12"));
        FoodStreetActivtiy a = Robolectric.buildActivity(FoodStreetActivtiy.class,
                new Intent().putExtra("specialId", "sp1")).setup().get();
        GridView grid = a.findViewById(R.id.myListView);
        Shop.await(() -> grid.getAdapter().getCount() == 10);
        assertEquals("春装上新", ((TextView) a.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("碎花连衣裙", item(grid, 0).getTitle());

        // Calling the pull-up handler directly loads page 2, so 10 + 2 = 12.
        a.onPullUpToRefresh(null);
        Shop.await(() -> grid.getAdapter().getCount() == 12);

        // price tab: rising, then falling; sales tab: most sold first
        a.findViewById(R.id.radioButton2).performClick();
        // Switching the sort goes back to the first page of 10, with g8 first when prices rise.
        Shop.await(() -> grid.getAdapter().getCount() == 10 && item(grid, 0).getGoodsId().equals("g8"));
        a.findViewById(R.id.radioButton2).performClick();
        Shop.await(() -> item(grid, 0).getGoodsId().equals("g11"));
        a.findViewById(R.id.radioButton3).performClick();
        Shop.await(() -> item(grid, 0).getGoodsId().equals("g10"));

        // The banner opens the special's first goods, g1.
        a.findViewById(R.id.img).performClick();
        Intent banner = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangpinDetailActivity2.class.getName(), banner.getComponent().getClassName());
        assertEquals("g1", banner.getStringExtra("goodsId"));
        // The view and id arguments are unused here, so only position 1 decides which goods is
        // opened.
        grid.performItemClick(null, 1, 1);
        assertEquals(item(grid, 1).getGoodsId(), shadowOf(a).getNextStartedActivity().getStringExtra("goodsId"));
    }

    private static FootStreetEntity item(GridView grid, int i) {
        return (FootStreetEntity) grid.getAdapter().getItem(i);
    }
}
