/*
 * Opens the search page three times against one reset server. The first visit waits for five hot
 * words and taps one, which must start the goods results with that word. The second visit must
 * show that word in the history, and a padded typed word searched with the second spinner choice
 * must start the shop results, trimmed, leaving two history entries in ToolApplication.db. The
 * third visit clears the history through the confirm dialog.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.Views;
import com.dordanor.newstores2.entity.SearchEntity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The search page: hot searches from the server, the history kept on the phone, goods or shops. */
@RunWith(ShopTestRunner.class)
public class SearchTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @Test
    public void hotSearchIsKeptInHistoryThenShopsAreSearchedAndHistoryCleared() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TagFlowLayout hot = a.findViewById(R.id.mHotFlowLayout);
        // The hot words come from the server, so their five tags appear only after the answer
        // arrives.
        Shop.await(() -> hot.getChildCount() == 5);
        // The history section is hidden while nothing has been searched yet.
        assertEquals(View.GONE, a.findViewById(R.id.historyLay).getVisibility());
        Views.withText(hot, "连衣裙").performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(Search_GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("连衣裙", goods.getStringExtra("searchContent"));

        // The next visit shows it in the history; a typed word searches the shops when chosen.
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, b.findViewById(R.id.historyLay).getVisibility());
        // Only looks the tag up to check the word is in the history; the result is not used.
        Views.withText(b.findViewById(R.id.mHistoryFlowLayout), "连衣裙");
        // Spinner position 1 picks shops, as the started screen checked below shows.
        b.spinner.setSelection(1);
        Shop.settle(50);
        ((TextView) b.findViewById(R.id.editText)).setText(" 数码 ");
        b.findViewById(R.id.search).performClick();
        Intent shops = shadowOf(b).getNextStartedActivity();
        assertEquals(Search_ShopsActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("数码", shops.getStringExtra("searchContent"));
        // Two entries: the hot word tapped on the first visit and the typed word.
        assertEquals(2, ToolApplication.db.findAll(SearchEntity.class).size());

        SearchActivity c = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Deleting asks first: a dialog opens, and nothing is cleared until its button is pressed.
        c.findViewById(R.id.delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Views.withText(d.getWindow().getDecorView(), "速度绝").performClick();
        assertEquals(View.GONE, c.findViewById(R.id.historyLay).getVisibility());
        // findAll may give null or an empty list once every row is gone, so both are accepted.
        assertTrue(ToolApplication.db.findAll(SearchEntity.class) == null
                || ToolApplication.db.findAll(SearchEntity.class).isEmpty());
    }
}
