/*
 * Checks browsing history: seeded views on two days are grouped by day, newest goods first, and
 * paged ten goods at a time. A pull-up adds the rest to the existing older day instead of starting
 * a new group. Confirming the clear dialog empties both the server table and the list.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.entity.HistoryEntity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** Browsing history: goods seen, grouped by day, newest first, more pages; cleared on request. */
@RunWith(ShopTestRunner.class)
public class HistoryTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @After
    public void idle() {
        Shop.settle(50);
    }

    /**
     * Adapter items are day groups, so the number of goods shown is the sum of each group's list.
     */
    private static int goods(List<HistoryEntity> days) {
        int n = 0;
        for (HistoryEntity d : days) {
            n += d.getGoodsList().size();
        }
        return n;
    }

    @Test
    public void historyIsGroupedByDayPagedAndCleared() {
        Map<String, Object> user = Shop.signIn("13800000006", "secret6");
        // g1..g8 are two days ago, i seconds apart. g9..g12 are now - 12 + i ms, so g12 is exactly
        // now.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) { // g1..g8 two days ago, g9..g12 today (g12 newest)
            Shop.server().table("history").add(ShopServer.row("userId", user.get("id"), "goodsId", "g" + i,
                    "time", i <= 8 ? now - 2 * day + i * 1000 : now - 12 + i));
        }
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = a.findViewById(R.id.myListView);
        // Page 1 holds 10 goods: the 4 from today and 6 from the older day, in 2 groups.
        Shop.await(() -> list.getAdapter() != null && goods(com.dordanor.newstores2.Views.items(list)) == 10);
        List<HistoryEntity> days = com.dordanor.newstores2.Views.items(list);
        assertEquals(2, days.size());
        assertEquals("g12", days.get(0).getGoodsList().get(0).getGoodsId());
        assertTrue(Shop.texts(a).contains("机械键盘"));
        a.onPullUpToRefresh(null);
        Shop.await(() -> goods(com.dordanor.newstores2.Views.items(list)) == 12);
        // Page 2 brings g1 and g2, which join the older day's group, so there are still 2 groups
        // and 12 goods.
        assertEquals(2, com.dordanor.newstores2.Views.items(list).size()); // the older day continues

        // The right icon asks for confirmation, and "queding" confirms the clear.
        a.findViewById(R.id.mRightImg).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().getDecorView().findViewById(R.id.queding).performClick();
        Shop.await(() -> Shop.server().table("history").isEmpty());
        Shop.await(() -> list.getAdapter().getCount() == 0);
    }
}
