/*
 * Lists flash-sale goods and lets the user act on each row. For goods in limit state "1" or "2"
 * the row button opens ShangpinDetailActivity2; for any other state it toggles a start-time
 * reminder. A reminder is a BrowseRemindEntity row in ToolApplication.db plus an AlarmManager
 * broadcast to AlarmReceiver keyed by the goods id's hash, and cancelling deletes the row and the
 * matching PendingIntent. When the alarm fires, AlarmReceiver posts a notification whose tap sends
 * a second broadcast, which the same receiver turns into a detail-page launch. getView re-reads
 * the reminder table for every row so the button label follows the stored state.
 */
package cn.dordanor.manystores.adapter;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.MyBaseAdapter;
import com.dordanor.newstores2.entity.BrowseRemindEntity;
import com.dordanor.newstores2.entity.RushGoodsEntity;
import com.dordanor.newstores2.module.fragment.RushPurchaseFragment;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.ex.DbException;

// 抢购进行中

public class ItemRushUnderwayAdapter<T> extends MyBaseAdapter<T> {

	private long time;

	public ItemRushUnderwayAdapter(Context context, long time) {
		super(context);
		this.time = time;
	}

	public ItemRushUnderwayAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rush_underway, null);
			holder = new ViewHolder();
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.shebei_name = (TextView) convertView
					.findViewById(R.id.shebei_name);
			holder.flag = (TextView) convertView.findViewById(R.id.flag);
			holder.newprice = (TextView) convertView.findViewById(R.id.newprice);
			holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			// The strike-through flag is set once, when the row is created; recycled rows keep it.
			holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.qianggou = (TextView) convertView.findViewById(R.id.qianggou);
			holder.already = (TextView) convertView.findViewById(R.id.already);
			holder.over = (TextView) convertView.findViewById(R.id.over);
			holder.bili = (ProgressBar) convertView.findViewById(R.id.bili);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RushGoodsEntity entity = (RushGoodsEntity) getItem(position);

		holder.shebei_name.setText(entity.getGoodsName());
		ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(),
				holder.item_image);

		// Sold fraction, e.g. 37 bought of 120 gives 0.3083. A total of "0" gives a fraction of 0.
		double total = Double.parseDouble(entity.getTotalGoodsCount());
		// Both counts must be numeric strings, since parseDouble throws NumberFormatException
		// otherwise.
		double s = total == 0 ? 0 : Double.parseDouble(entity.getBoughtGoodsCount())/total;
		// Rounding to two places happens before scaling. For example, 37 of 120 gives 0.3083,
		// which rounds to 0.31, so ss is 31.
		BigDecimal b = new BigDecimal(s);
		double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		int ss = (int) (f1 * 100);
		holder.flag.setText(entity.getGoodsInfo());
		// An empty price string shows as ￥0 rather than a bare ￥.
		holder.newprice.setText(""
				.equals(entity.getGoodsLimitPrice()) ? "￥0"
				: "￥"+entity.getGoodsLimitPrice());
		holder.oldprice.setText("".equals(entity.getGoodsPrice()) ? "￥0"
				: "￥"+entity.getGoodsPrice());
		holder.over.setText("已抢完"+entity.getTotalGoodsCount()+"件");
		holder.already.setText("已抢"+entity.getBoughtGoodsCount()+"件");
		holder.bili.setProgress(ss);

		// 如果提醒里有goodsId 代表已经设置了提醒 并且 是取消提醒
		// 设置提醒闹铃并添加goodsid到提醒表
		final List<BrowseRemindEntity> remindEntitys = new ArrayList<BrowseRemindEntity>();
		try {
			// The null check covers findAll giving no list. A DbException is only logged, and the
			// row then behaves as if it had no reminder.
			List<BrowseRemindEntity> remindEntities = ToolApplication.db.findAll(BrowseRemindEntity.class);
			if (remindEntities != null) {
				for (BrowseRemindEntity BrowseRemindEntity1 : remindEntities) {
					if (entity.getGoodsId().equals(BrowseRemindEntity1.getHistoryId())) {
						remindEntitys.add(0, BrowseRemindEntity1);
						break;
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		holder.qianggou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reminder branch reads remindEntitys as captured when this row was bound.
				// That is why updateAdapter runs after each toggle: it rebinds the row and
				// refreshes both the list and the label.
				if (!entity.getLimitState().equals("1") && !entity.getLimitState().equals("2")) {
					try {
						if (remindEntitys.size() > 0) {
							ToolApplication.db.delete(remindEntitys.get(0));
							// The history id's hash is also the PendingIntent request code used in alar.
							deletalar(remindEntitys.get(0).getHistoryId().hashCode());
						} else {
							BrowseRemindEntity browseRemindEntity = new BrowseRemindEntity(entity.getGoodsId(), new Date());
							ToolApplication.db.saveOrUpdate(browseRemindEntity);
							// The start-date timestamp minus now is divided by 1000 and passed to
							// alar as seconds. A difference of 90000 gives an alarm 90 seconds
							// from now; a start already passed gives zero or less, which alar
							// refuses.
							alar(entity, (DateUtils.dateToUnixTimestamp(entity.getStartDate()) - DateUtils.dateToUnixTimestamp()) / 1000);
						}

					} catch (DbException e) {
						e.printStackTrace();
					}
					updateAdapter();
				} else {
					Intent intent = new Intent(context,ShangpinDetailActivity2.class);
					intent.putExtra("goodsId", entity.getGoodsId());
					context.startActivity(intent);
				}
			}
		});

		// setClickable runs after setOnClickListener above because setting a listener makes the
		// view clickable again. This order is what keeps the sold-out button disabled.
		switch (entity.getLimitState()) {
		case "1":
		case "2":
			// Sold out means the two counts, parsed as ints, are exactly equal. A bought count
			// above the total falls to the else branch.
			if (Integer.parseInt(entity.getTotalGoodsCount()) == Integer.parseInt(entity.getBoughtGoodsCount())) {
				holder.over.setVisibility(View.VISIBLE);
				holder.bili.setVisibility(View.INVISIBLE);
				holder.already.setVisibility(View.INVISIBLE);
				holder.over.setTextColor(ContextCompat.getColor(context, R.color.gold_black));
				holder.flag.setTextColor(ContextCompat.getColor(context, R.color.gold_black));
				holder.qianggou.setText("手慢无");
				holder.qianggou.setBackgroundResource(R.drawable.huiyuan);
				holder.qianggou.setClickable(false);
			} else {
				holder.over.setVisibility(View.GONE);
				holder.bili.setVisibility(View.VISIBLE);
				holder.already.setVisibility(View.VISIBLE);
				holder.qianggou.setBackgroundResource(R.drawable.redyuan1);
				holder.flag.setTextColor(ContextCompat.getColor(context, R.color.red_fc363b));
				holder.qianggou.setText("马上抢");
				holder.qianggou.setClickable(true);
			}
			break;
		// Any other state, including an unrecognised one, shows the start-point text and a
		// reminder button labelled by whether a stored reminder was found.
		default:
			holder.over.setVisibility(View.VISIBLE);
			holder.over.setTextColor(ContextCompat.getColor(context, R.color.green));
			holder.over.setText(entity.getLimitPoint() + " 准时开抢");
			holder.bili.setVisibility(View.INVISIBLE);
			holder.already.setVisibility(View.INVISIBLE);
			holder.flag.setTextColor(ContextCompat.getColor(context, R.color.red_fc363b));
			holder.qianggou.setClickable(true);
			if (remindEntitys.size() == 0) {
				holder.qianggou.setBackgroundResource(R.drawable.greenyuan);
				holder.qianggou.setText("提醒我");
			} else {
				holder.qianggou.setBackgroundResource(R.drawable.greenyuan1);
				holder.qianggou.setText("取消提醒");
			}
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView item_image;
		TextView shebei_name;
		TextView flag;
		TextView newprice;
		TextView oldprice;
		TextView qianggou;
		TextView already;
		TextView over;
		ProgressBar bili;
	}

	/**
	 * miao is a delay in seconds. Zero or a negative value only shows a failure toast and
	 * schedules nothing.
	 */
	private void alar(RushGoodsEntity entity, long miao) {
		if (miao <= 0) {
			Toast.makeText(context, "设置提醒失败", Toast.LENGTH_SHORT).show();
		} else {
			// The extras carry the goods id, name and image path as strings for AlarmReceiver. The
			// action must be ACTION_NOTIFICATION for the receiver to build a notification.
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra("goodsId", "" + entity.getGoodsId());
			intent.putExtra("msg", "" + entity.getGoodsName());
			intent.putExtra("img", "" + entity.getImgUrl());
			intent.setAction(RushPurchaseFragment.ACTION_NOTIFICATION);
			// The goods id's hash is the request code (the server's ids are not all numbers), so
			// each goods gets its own alarm, and setting it again replaces the earlier one.
			PendingIntent sender = PendingIntent.getBroadcast(context,
					entity.getGoodsId().hashCode(), intent, 0);
			Calendar calendar = Calendar.getInstance();
			// 设置定时
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, (int) miao);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock time and can wake the device. The trigger time is now
			// plus miao seconds, built through Calendar.
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		}
	}

	/**
	 * q must be the same hash used as the request code in alar. PendingIntent matching compares
	 * action, component and request code but not extras, so this intent needs no extras to find
	 * the alarm.
	 */
	private void deletalar(int q) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent3 = new Intent(context, AlarmReceiver.class);
		// 与设置提醒时的Intent保持一致，才能匹配并取消对应的闹铃
		intent3.setAction(RushPurchaseFragment.ACTION_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, q, intent3, 0);
		am.cancel(pendingIntent);
	}

	/**
	 * One receiver serves two actions: ACTION_NOTIFICATION from the alarm and ACTION_GOODS from
	 * tapping the notification. Any other action does nothing.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (intent.getAction().equals(RushPurchaseFragment.ACTION_NOTIFICATION)) {
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
						.setSmallIcon(R.mipmap.logo);
				mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				mBuilder.setTicker(bundle.getString("msg"));
				mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
				mBuilder.setAutoCancel(false);
				mBuilder.setContentTitle("示例商店");
				// The titles are fixed text; the message is the goods name that alar put in the
				// extras.
				mBuilder.setContentText(bundle.getString("msg"));

				NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle();
				inboxStyle.setBigContentTitle("示例商店");
				inboxStyle.bigText(bundle.getString("msg"));
				mBuilder.setStyle(inboxStyle);
				Notification notify = mBuilder.build();
				Intent it = new Intent(context, AlarmReceiver.class);
				it.setAction(RushPurchaseFragment.ACTION_GOODS);
				it.putExtra("goodsId", bundle.getString("goodsId"));
				// The click broadcast uses the goods id's hash as its request code, so each goods
				// gets its own PendingIntent carrying its own goods id.
				PendingIntent pi = PendingIntent.getBroadcast(context, bundle.getString("goodsId").hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotificationManager.cancel(notify.flags);
				// Assigning flags replaces those from the builder, so tapping removes the
				// notification even though setAutoCancel(false) was called above.
				notify.flags = Notification.FLAG_AUTO_CANCEL;
				notify.contentIntent = pi;
				// The id comes from the clock in tenths of a second, so notifications posted at
				// least that far apart get different ids and don't replace each other.
				mNotificationManager.notify((int) (System.currentTimeMillis() / 100), notify);
			} else if (intent.getAction().equals(RushPurchaseFragment.ACTION_GOODS)) {
				Intent aintent = new Intent(context,ShangpinDetailActivity2.class);
				aintent.putExtra("goodsId", bundle.getString("goodsId"));
				// NEW_TASK is required because the activity is started from a receiver's context
				// rather than from an activity.
				aintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(aintent);
			} 
		}
	}
}
