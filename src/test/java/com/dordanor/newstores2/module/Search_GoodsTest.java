/*
 * Opens the goods results screen with one search extra, or none, and reads the goods ids the grid
 * shows to check order and paging. The tests cover a category's results under the column toggle
 * and the brand and price filter panel, each sort from the sort popup and the sales tab, a word
 * search, and a pull up that loads the second page. Every screen opened goes into a list that the
 * after-method uses to tear each one down, so state kept between screens does not reach the next
 * test.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;
import com.dordanor.newstores2.entity.GoodsListEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

/** Goods results: by category, brand or word; sorts, one or two columns, the filter panel, pages. */
@RunWith(ShopTestRunner.class)
public class Search_GoodsTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    /**
     * Closes the screens (the price range is kept in static fields until then) and lets ButterKnife's
     * click debouncing re-arm (a posted task) before the next test.
     */
    @After
    public void close() {
        // pause, stop, then destroy follows the order in which Android would close the screens.
        for (ActivityController<Search_GoodsActivity> c : opened) {
            c.pause().stop().destroy();
        }
        Shop.settle(50);
    }

    /**
     * Controllers for every screen opened in the current test, in the order they were opened.
     */
    private final List<ActivityController<Search_GoodsActivity>> opened = new ArrayList<ActivityController<Search_GoodsActivity>>();

    /**
     * A null key sends no extra at all, which the paging test uses to list every goods item.
     */
    private Search_GoodsActivity open(String key, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Search_GoodsActivity.class);
        if (key != null) {
            i.putExtra(key, value);
        }
        opened.add(Robolectric.buildActivity(Search_GoodsActivity.class, i).setup());
        // Returns the activity of the controller just added.
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Reads goods ids from the grid adapter's items rather than from laid-out views, so rows not
     * yet drawn still count.
     */
    private static List<String> shown(Search_GoodsActivity a) {
        List<String> ids = new ArrayList<String>();
        for (Object g : Views.items((GridView) a.findViewById(R.id.myGridView))) {
            ids.add(((GoodsListEntity) g).getGoodsId());
        }
        return ids;
    }

    private static void awaitShown(Search_GoodsActivity a, String ids) {
        // Passes only when the ids match exactly and in order, so a late or duplicated page makes
        // the wait fail.
        Shop.await(() -> String.join(",", shown(a)).equals(ids));
    }

    @Test
    public void categoryResultsSwitchColumnsAndTheFilterPanelNarrowsThem() {
        Search_GoodsActivity a = open("typeId", "1");
        awaitShown(a, "g1,g2,g3,g4");
        assertTrue(Shop.texts(a).contains("碎花连衣裙"));
        GridView grid = a.findViewById(R.id.myGridView);
        // Two columns is the starting layout; radioButton3 switches the grid to one.
        assertEquals(2, grid.getNumColumns());
        a.findViewById(R.id.radioButton3).performClick();
        Shop.settle(50);
        assertEquals(1, grid.getNumColumns());
        // Switching columns must keep the same goods in the same order.
        assertEquals("g1,g2,g3,g4", String.join(",", shown(a)));

        // Filter: the brand 云裳 (g1, g3) and a lowest price of 130 leave g1.
        a.findViewById(R.id.radioButton4).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groups = pop.getContentView().findViewById(R.id.popSecondListView);
        // The filter popup loads its groups from the server; two are expected, with the brand
        // group at position 1.
        Shop.await(() -> groups.getAdapter().getCount() == 2);
        GridView brands = groups.getAdapter().getView(1, null, groups).findViewById(R.id.myGridView);
        Views.withText(groups.getAdapter().getView(1, null, groups), "品牌");
        // Clicks the first brand in that group's grid.
        brands.performItemClick(null, 0, 0);
        ((EditText) pop.getContentView().findViewById(R.id.lowPrice)).setText("130");
        pop.getContentView().findViewById(R.id.confirm).performClick();
        awaitShown(a, "g1");
    }

    @Test
    public void sortsOrderTheResults() {
        Search_GoodsActivity a = open("typeId", "1");
        awaitShown(a, "g1,g2,g3,g4");
        // popup positions: credit, price down, price up; then sales; then overall again
        String[] expected = { "g1,g2,g3,g4", "g4,g3,g2,g1", "g4,g1,g3,g2", "g2,g3,g1,g4" };
        for (int i = 1; i < expected.length; i++) {
            a.findViewById(R.id.radioButton1).performClick();
            ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
            // Popup position i selects the sort whose result is expected[i].
            sorts.performItemClick(null, i, i);
            awaitShown(a, expected[i]);
        }
        a.findViewById(R.id.radioButton2).performClick();
        // The sales tab gives g2,g1,g3,g4, an order none of the popup sorts gives.
        awaitShown(a, "g2,g1,g3,g4");
        a.findViewById(R.id.radioButton1).performClick();
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Position 0 of the popup restores the starting order.
        sorts.performItemClick(null, 0, 0);
        awaitShown(a, expected[0]);
        Search_GoodsActivity w = open("searchContent", "手机");
        // A word search for 手机 matches only g9 and g10.
        awaitShown(w, "g9,g10");
    }

    @Test
    public void aPullUpLoadsTheNextPage() {
        Search_GoodsActivity a = open(null, null);
        // With no extra, the first page holds ten goods.
        Shop.await(() -> shown(a).size() == 10);
        a.findViewById(R.id.radioButton3).performClick(); // one column: the rows and the page stay
        Shop.settle(50);
        a.onPullUpToRefresh(null);
        // Waits for at least twelve, then the fixed wait and the exact check below make sure no
        // further or repeated rows arrive afterwards.
        Shop.await(() -> shown(a).size() >= 12);
        Shop.settle(200);
        assertEquals("g1,g2,g3,g4,g5,g6,g7,g8,g9,g10,g11,g12", String.join(",", shown(a)));
    }
}
