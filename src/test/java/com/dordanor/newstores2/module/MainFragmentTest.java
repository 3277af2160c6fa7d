/*
 * Loads the home tab from the stub server's catalogue and waits for its asynchronously filled
 * parts: ten "guess you like" goods, section text and rush goods. It checks the banner and rush
 * counts and loads the second guess page. It then taps search, the rush header, a section item and
 * a guess item, reading each started intent. next() takes the next started intent off the queue,
 * so every check reads a fresh one.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The home tab shows banners, the rush session, the sections and "guess you like", and opens what is tapped. */
@RunWith(ShopTestRunner.class)
public class MainFragmentTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @Test
    public void homeShowsTheServersPartsAndOpensThem() {
        StoreMainActivity a = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        GridView guss = a.findViewById(R.id.gussGrid);
        ViewGroup rush = a.findViewById(R.id.rushGoods);
        // The three parts arrive separately, so the wait covers all of them at once.
        Shop.await(() -> guss.getAdapter().getCount() == 10 && Shop.texts(a).contains("数码狂欢") && rush.getChildCount() > 0);
        assertTrue(Shop.texts(a).contains("春装上新"));
        // Exactly one middle banner and two rush goods come from the reset catalogue.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.middleBanner)).getChildCount());
        assertEquals(2, rush.getChildCount());

        // pulling up adds the second page of "guess you like" (12 goods in all)
        MainFragment home = (MainFragment) a.getSupportFragmentManager().getFragments().get(0);
        // Page 2 of "guess you like" brings the total to 12.
        home.onPullUpToRefresh(null);
        Shop.await(() -> guss.getAdapter().getCount() == 12);

        a.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.rushHead).performClick();
        assertEquals(RushPurchaseActivity.class.getName(), next(a).getComponent().getClassName());

        // The first section's grid: position 1 opens special sp2.
        GridView hot = ((ViewGroup) a.findViewById(R.id.modelLay)).getChildAt(0).findViewById(R.id.sectionGrid);
        hot.performItemClick(null, 1, 1);
        Intent special = next(a);
        assertEquals(FoodStreetActivtiy.class.getName(), special.getComponent().getClassName());
        assertEquals("sp2", special.getStringExtra("specialId"));

        // The first "guess you like" goods is g10.
        guss.performItemClick(null, 0, 0);
        Intent goods = next(a);
        assertEquals(ShangpinDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals("g10", goods.getStringExtra("goodsId"));
    }

    private static Intent next(StoreMainActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
