/*
 * Opens the rush-sale screen, waits for its three session pages, and looks for the first page
 * whose first goods are not in state "2", the state the loop treats as the session on now. For
 * those goods it checks the start countdown, the "提醒我" button, the reminder saved in
 * ToolApplication.db, the scheduled alarm, and the notification the alarm receiver posts. A second
 * tap must remove both the saved reminder and the alarm. A reminder on the page's other goods then
 * shows that each posted notification opens its own goods.
 */
package com.dordanor.newstores2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ItemRushUnderwayAdapter;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.entity.BrowseRemindEntity;
import com.dordanor.newstores2.entity.RushGoodsEntity;
import com.dordanor.newstores2.module.fragment.RushPurchaseFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/** Rush sales show a tab and a page per session with its countdown and goods; a reminder is set and cancelled; each notification opens its own goods. */
@RunWith(ShopTestRunner.class)
public class RushPurchaseTest {

    @Before
    public void reset() {
        Shop.server().reset();
    }

    @Test
    public void sessionsCountdownGoodsAndReminder() throws Exception {
        RushPurchaseActivity a = Robolectric.buildActivity(RushPurchaseActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.id_vp);
        // Three sessions are served, so the pager must end up with three pages.
        Shop.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Each tab text is expected to carry the session time on its first line.
        assertTrue(Shop.texts(a).stream().anyMatch(t -> t.startsWith("08:00\n")));

        // a session not on now: its goods wait with "提醒我" and a countdown to its start
        ListView list = null;
        // The loop stops at the first page whose goods are not on sale now; list stays null only
        // if every page is in state "2".
        for (int i = 0; i < 3 && list == null; i++) {
            pager.setCurrentItem(i);
            // Gives the pager time to attach the newly selected page before its fragment's view is
            // read.
            Shop.settle(50);
            View page = ((RushPurchaseFragment) fragmentAt(a, pager, i)).getView();
            ListView l = page.findViewById(R.id.list);
            // Waits for both goods of the session and for the timer label, which is filled only
            // once the countdown has started.
            Shop.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2
                    && !((TextView) page.findViewById(R.id.timerText)).getText().toString().isEmpty());
            String state = ((RushGoodsEntity) l.getAdapter().getItem(0)).getLimitState();
            if (!state.equals("2")) {
                list = l;
                assertEquals("距离本场开始:", ((TextView) page.findViewById(R.id.timerText)).getText().toString());
                assertNotEquals("00:00:00", ((TextView) page.findViewById(R.id.timerView)).getText().toString());
            }
        }
        ListAdapter adapter = list.getAdapter();
        RushGoodsEntity goods = (RushGoodsEntity) adapter.getItem(0);
        // Builds a new row view for position 0, so the button text reflects the adapter's current
        // state; the same call is made again after the first tap for this reason.
        TextView remind = row(adapter, list).findViewById(R.id.qianggou);
        assertEquals("提醒我", remind.getText().toString());

        remind.performClick();
        // The reminder is saved with the goods id as its historyId.
        List<BrowseRemindEntity> saved = ToolApplication.db.findAll(BrowseRemindEntity.class);
        assertEquals(goods.getGoodsId(), saved.get(0).getHistoryId());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(goods.getGoodsId(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("goodsId"));
        // The alarm must be set for a later time, the session's start.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // the alarm, when it goes off, posts a notification of the goods
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ItemRushUnderwayAdapter.AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver is called directly with the saved intent, standing in for the alarm going
        // off.
        new ItemRushUnderwayAdapter.AlarmReceiver().onReceive(a, fired);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(goods.getGoodsName(), shadowOf(posted).getContentText().toString());

        // a second tap cancels it
        remind = row(adapter, list).findViewById(R.id.qianggou);
        assertEquals("取消提醒", remind.getText().toString());
        remind.performClick();
        List<BrowseRemindEntity> left = ToolApplication.db.findAll(BrowseRemindEntity.class);
        // findAll may give null or an empty list when no rows are left, so both are accepted.
        assertTrue(left == null || left.isEmpty());
        assertNull(alarms.getNextScheduledAlarm());

        // the other goods' reminder goes off later: each notification opens its own goods
        RushGoodsEntity other = (RushGoodsEntity) adapter.getItem(1);
        adapter.getView(1, null, list).findViewById(R.id.qianggou).performClick();
        // Sleeping 200 ms moves the time by two tenths, so the second notification gets a
        // different id and does not replace the first in the notification manager.
        Thread.sleep(200); // a notification's id is the time in tenths of a second
        new ItemRushUnderwayAdapter.AlarmReceiver().onReceive(a, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        Set<String> opens = new HashSet<String>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            opens.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("goodsId"));
        }
        // The first notification is still posted after its reminder was cancelled, so two
        // notifications are read and each must open a different goods id.
        assertEquals(new HashSet<String>(Arrays.asList(goods.getGoodsId(), other.getGoodsId())), opens);
    }

    /**
     * Passing a null convertView makes the adapter inflate a fresh row instead of reusing one.
     */
    private static View row(ListAdapter adapter, ViewGroup parent) {
        return adapter.getView(0, null, parent);
    }

    /**
     * Asks the pager's own adapter for the fragment at position i, the same object the pager shows
     * for that page.
     */
    private static Fragment fragmentAt(RushPurchaseActivity a, ViewPager pager, int i) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }
}
