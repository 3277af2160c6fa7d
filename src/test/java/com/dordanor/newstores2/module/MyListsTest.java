/*
 * Seeds the stub server with rows that belong to one signed-in user, opens each list screen, and
 * drives it through the shared pageAndOpen helper. That helper waits for a first page of ten rows,
 * pulls up until the count reaches twelve, taps the top row and checks that it starts the goods
 * screen for the newest goods. Each test then checks texts the rows show. The reviews test also
 * checks that a review written by another user is left out.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.dordanor.manystores.Orders;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.ShopServer;

/** "My reviews" and "my questions": paged lists, newest first, whose rows open the goods. */
@RunWith(ShopTestRunner.class)
public class MyListsTest {
    /**
     * Account signed in by setUp; its "id" is written as the userId of every seeded row, so those
     * rows belong to this user.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        Shop.server().reset();
        user = Shop.signIn("13800000016", "secret16");
    }

    /** Waits for the first page, pulls up for the second, and opens the newest row's goods. */
    private static <A extends Activity & PullToRefreshBase.OnRefreshListener2<?>> void pageAndOpen(A a, String newest) {
        ListView lv = a.findViewById(R.id.myListView);
        // Pages hold ten rows: with twelve rows seeded, only ten arrive at first, and the pull up
        // below adds the other two.
        Shop.await(() -> Orders.adapter(lv).getCount() == 10);
        // The refresh view passed is null, so the screen's pull-up handler must not rely on it.
        a.onPullUpToRefresh(null);
        Shop.await(() -> Orders.adapter(lv).getCount() == 12);
        // Robolectric lays out no list rows by itself; populating them gives getChildAt(0) a row
        // view to click.
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(ShangpinDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals(newest, goods.getStringExtra("goodsId"));
    }

    @Test
    public void myReviews() {
        // Twelve reviews fill one page and two rows of the next; only review 12 has a supplement.
        for (int i = 1; i <= 12; i++) {
            Shop.server().table("comments").add(ShopServer.row("commentId", "c" + i, "userId", user.get("id"),
                    "goodsId", "g" + i, "orderId", "o" + i, "shopId", "s1", "content", "评价" + i, "starLevel", "4",
                    "imageCount", 2, "time", "2026-12-01 10:00:00", "supplement", i == 12 ? "追评" : "",
                    "supplementTime", "2026-12-03 10:00:00"));
        }
        // A review of g1 by a different user; the last assertion expects its content never to
        // appear.
        Shop.server().table("comments").add(ShopServer.row("commentId", "x", "userId", "other", "goodsId", "g1",
                "content", "别人的", "starLevel", "5", "time", "2026-12-01 10:00:00", "supplement", ""));
        MyCommentsActivity a = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        pageAndOpen(a, "g12");
        // Each supplement time is two days after its review time, which the row shows as the
        // days-later label.
        assertTrue(Shop.texts(a).containsAll(java.util.Arrays.asList("评价12", "追评", "用户2天后评论", "机械键盘")));
        assertFalse(Shop.texts(a).contains("别人的"));
    }

    @Test
    public void myQuestions() {
        for (int i = 1; i <= 12; i++) {
            // The day digit is i % 9 + 1, so it cycles from 1 to 9 (i = 8 gives 9, i = 12 gives 4)
            // rather than rising with i, yet the top row is still expected to be g12.
            Shop.server().table("questions").add(ShopServer.row("consultId", "q" + i, "userId", user.get("id"),
                    "goodsId", "g" + i, "question", "问题" + i, "answer", i == 12 ? "有货" : "",
                    "consultDate", "2026-12-0" + (i % 9 + 1), "satisfied", "0", "unsatisfied", "0"));
        }
        MyAskQuestionActivity a = Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get();
        pageAndOpen(a, "g12");
        assertTrue(Shop.texts(a).toString(), Shop.texts(a).containsAll(java.util.Arrays.asList("问题12", "有货")));
    }
}
