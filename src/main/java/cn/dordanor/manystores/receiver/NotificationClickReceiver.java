/*
 * Launches StoreMainActivity on every received broadcast, ignoring the intent's data.
 */
package cn.dordanor.manystores.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordanor.newstores2.module.StoreMainActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
			Intent i = new Intent(context, StoreMainActivity.class);
			// NEW_TASK lets a non-activity context start an activity; EXCLUDE_FROM_RECENTS hides
			// the task from recents.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(i);
	}

}
