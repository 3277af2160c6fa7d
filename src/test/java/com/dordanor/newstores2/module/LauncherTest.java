/*
 * Checks that each launcher activity starts with four tabs and its first page showing, and that a
 * tap on a tab shows that tab's fragment. shown() counts a page as showing only when a fragment of
 * that class is visible in the activity's fragment manager. Each tap is followed by a short
 * settle, so the fragment transaction has run before the check.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.fragment.ShangpinFenleiFragment;

import com.dordanor.fenxiao.activity.MainActivity;
import com.dordanor.fenxiao.fagment.MinFragment;
import com.dordanor.fenxiao.fagment.MyTeamFragment;
import com.dordanor.fenxiao.fagment.NewsDetailFragment;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Both launcher entries open with their four tabs, and a tap on a tab shows its page. */
@RunWith(ShopTestRunner.class)
public class LauncherTest {

    @Test
    public void storeMainOpensWithFourTabsAndSwitches() {
        StoreMainActivity a = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        ViewGroup bar = a.findViewById(R.id.mainTabBar);
        assertEquals(4, bar.getChildCount());
        assertTrue(shown(a, MainFragment.class));
        Class<?>[] pages = { MainFragment.class, ShangpinFenleiFragment.class, GouwuCheFragment.class,
                MineNewstoreFragment.class };
        // Going from the last tab down means every tap changes the selection, because tab 0 is
        // already showing. The final tap returns to the home page.
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            // Gives the tab switch's fragment transaction time to run.
            Shop.settle(100);
            assertTrue(pages[i].getSimpleName(), shown(a, pages[i]));
            assertEquals(i, a.mNavigateTabBar.getCurrentSelectedTab());
        }
    }

    @Test
    public void distributionMainOpensWithFourTabsAndSwitches() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.rg)).getChildCount());
        assertTrue(shown(a, com.dordanor.fenxiao.fagment.MainFragment.class));
        // The first radio tab is left out: its page is the one already checked as shown at start.
        int[] tabs = { R.id.rb_main_2, R.id.rb_main_3, R.id.rb_main_4 };
        Class<?>[] pages = { NewsDetailFragment.class, MyTeamFragment.class, MinFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            Shop.settle(100);
            assertTrue(pages[i].getSimpleName(), shown(a, pages[i]));
        }
    }

    /**
     * isVisible is false for hidden fragments, so this tells the current page apart from tabs that
     * were loaded earlier.
     */
    private static boolean shown(FragmentActivity a, Class<?> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
