/*
 * Searches shops for a word and checks the order the three tabs give, the shop a tapped row opens,
 * and an empty result for a word that matches no shop. The shop ids are read from the grid
 * adapter's items. A second test adds shops until the word matches three pages and checks that a
 * pull up appends exactly the second page.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cn.dordanor.manystores.activity.DianPuActivity;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;
import com.dordanor.newstores2.entity.ShopsListEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** Shop results: by word, ordered by the tabs (overall, sales, rating); a tap opens the shop. */
@RunWith(ShopTestRunner.class)
public class Search_ShopsTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    /**
     * Lets pending posted work finish before the next test starts.
     */
    @After
    public void idle() {
        Shop.settle(50);
    }

    /**
     * Joins the ids with commas, so an empty grid gives "".
     */
    private static String shown(Search_ShopsActivity a) {
        List<String> ids = new ArrayList<String>();
        for (Object s : Views.items((GridView) a.findViewById(R.id.myGridView))) {
            ids.add(((ShopsListEntity) s).getShopId());
        }
        return String.join(",", ids);
    }

    @Test
    public void shopsByWordAreOrderedByTabsAndOpen() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Search_ShopsActivity.class).putExtra("searchContent", "店");
        Search_ShopsActivity a = Robolectric.buildActivity(Search_ShopsActivity.class, i).setup().get();
        // The word 店 matches the three stock shops, in this order for the first tab.
        Shop.await(() -> shown(a).equals("s1,s2,s3"));
        assertTrue(Shop.texts(a).contains("山野食品店"));
        a.findViewById(R.id.radioButton2).performClick(); // sales: s2 4450, s3 4165, s1 1818
        Shop.await(() -> shown(a).equals("s2,s3,s1"));
        // Reviews are added after the screen opened: s3 gets five stars and s2 two, while s1 has
        // none.
        Shop.server().table("comments").add(ShopServer.row("commentId", "c1", "shopId", "s3", "goodsId", "g9", "starLevel", "5"));
        Shop.server().table("comments").add(ShopServer.row("commentId", "c2", "shopId", "s2", "goodsId", "g5", "starLevel", "2"));
        a.findViewById(R.id.radioButton3).performClick(); // rating
        // Either order of s1 and s3 is accepted; s2, with the lowest rating, must come last.
        Shop.await(() -> shown(a).equals("s1,s3,s2") || shown(a).equals("s3,s1,s2"));
        GridView grid = a.findViewById(R.id.myGridView);
        // Position 2 is s2, the last shop in the rating order.
        grid.performItemClick(null, 2, 2);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianPuActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s2", shop.getStringExtra("shopId"));

        Search_ShopsActivity none = Robolectric.buildActivity(Search_ShopsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Search_ShopsActivity.class).putExtra("searchContent", "鞋")).setup().get();
        // A fixed wait, since an empty result gives nothing to await.
        Shop.settle(500);
        assertEquals("", shown(none));
    }

    @Test
    public void aPullUpShowsTheSecondPage() {
        for (int i = 0; i < 18; i++) { // 21 shops with 店: three pages of ten
            Shop.server().catalogueRows("shops").add(ShopServer.row("shopId", "x" + i, "shopName", "街角小店" + i,
                    "logo", "images/shop/s1_logo.png", "description", ""));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Search_ShopsActivity.class).putExtra("searchContent", "店");
        Search_ShopsActivity a = Robolectric.buildActivity(Search_ShopsActivity.class, i).setup().get();
        // The first page is s1, s2, s3 and x0 to x6, ten shops, so it ends with x6.
        Shop.await(() -> shown(a).endsWith(",x6"));
        Shop.settle(300); // every answer to the start is in
        a.onPullUpToRefresh(null); // the pull at the end of the list: the next page
        // The second page appends x7 to x16, ten more; x17 is left for a third page.
        Shop.await(() -> shown(a).endsWith(",x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16"));
    }
}
