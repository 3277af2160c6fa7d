/*
 * Sends a broadcast to NotificationClickReceiver and checks that it starts StoreMainActivity as a
 * new task. It then builds that activity from the started Intent to check its tab bar.
 */
package cn.dordanor.manystores.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.Shop;
import com.dordanor.newstores2.ShopTestRunner;
import com.dordanor.newstores2.module.StoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A tap on the app's notification (a broadcast to NotificationClickReceiver) opens the shop's main screen. */
@RunWith(ShopTestRunner.class)
public class NotificationClickReceiverTest {

    @Test
    public void notificationTapOpensStoreMain() {
        Shop.server().reset();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class));
        // Settling lets the broadcast reach the receiver before the started activity is read.
        Shop.settle(50);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), started.getComponent().getClassName());
        // A start from a receiver has no activity task to join, so FLAG_ACTIVITY_NEW_TASK must be
        // set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class, started).setup().get();
        // The tab bar has four children, covering indexes 1 to 3 that the other tests click.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildCount());
    }
}
