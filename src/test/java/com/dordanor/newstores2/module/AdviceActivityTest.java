/*
 * Drives the complaint screen end to end against the stub server. Two seeded orders appear on the
 * first page. An empty reason is refused, and a real one moves its order off that page into a
 * stored complaint. The sent page then shows the complaint unanswered, and after the server row
 * gets an answer it shows it answered. Each step waits on the adapters with Shop.await, because
 * the screen loads its lists asynchronously.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.Orders;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.fragment.AdviceFragment;
import com.dordanor.newstores2.module.fragment.AdviceSearchFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Complaints: orders not yet complained about, one complained about, and the sent ones with their answer state. */
@RunWith(ShopTestRunner.class)
public class AdviceActivityTest {
    private Map<String, Object> user;

    /**
     * Resetting the stub server and signing in again gives every test the same empty store and the
     * same signed-in user.
     */
    @Before
    public void setUp() {
        Shop.server().reset();
        user = Shop.signIn("13800000017", "secret17");
    }

    /**
     * Finds the first attached fragment of the given type and unwraps its pull-to-refresh list to
     * the plain ListView that holds the rows. Throws AssertionError when the activity holds no
     * such fragment.
     */
    private static ListView page(AdviceActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void complainAboutAnOrderThenSeeItAnswered() {
        // The second order seeded is listed at row 0 and the first at row 1, so the later-seeded
        // order comes first.
        Map<String, Object> first = Orders.seed(user.get("id"), "5", "g1");
        Map<String, Object> second = Orders.seed(user.get("id"), "3", "g9");
        AdviceActivity a = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ListView open = page(a, AdviceFragment.class);
        Shop.await(() -> Orders.adapter(open).getCount() == 2);
        View row = Orders.row(open, 1);
        assertEquals(first.get("orderNum"), text(row, R.id.dingdannum_value));
        assertEquals("云裳服饰旗舰店", text(row, R.id.left));

        // An empty description is refused by the screen; a filled one is sent.
        row.findViewById(R.id.right).performClick();
        // A reason of only spaces counts as empty: the toast asks for a reason and nothing is
        // sent.
        Orders.submitReasonDialog("  ");
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.right).performClick();
        Orders.submitReasonDialog("发货太慢");
        // The count falls from 2 to 1 once the complaint is stored, because a complained order
        // leaves this page.
        Shop.await(() -> Orders.adapter(open).getCount() == 1);
        assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(second.get("orderNum"), text(Orders.row(open, 0), R.id.dingdannum_value));
        // The stub server stores the reason under "propose", keyed by the complained order's id.
        Map<String, Object> c = Shop.server().row("complaints", "orderId", first.get("orderId"));
        assertEquals("发货太慢", c.get("propose"));

        // The search tab is page 1 of the pager.
        a.findViewById(R.id.searchTab).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        ListView sent = page(a, AdviceSearchFragment.class);
        Shop.await(() -> Orders.adapter(sent).getCount() == 1);
        row = Orders.row(sent, 0);
        assertEquals("发货太慢", text(row, R.id.question));
        assertEquals("未答复", text(row, R.id.state));

        // The answer is written straight into the server row. Switching to the other tab and back,
        // with time to settle in between, makes the sent page load again and pick up the answered
        // state.
        c.put("proposeAnswer", "已催促商家");
        a.findViewById(R.id.adviceTab).performClick();
        Shop.settle(200);
        a.findViewById(R.id.searchTab).performClick();
        Shop.await(() -> "已答复".equals(text(Orders.row(sent, 0), R.id.state)));
        assertEquals("已催促商家", text(Orders.row(sent, 0), R.id.answer));
    }
}
