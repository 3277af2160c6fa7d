/*
 * Backs a list of coupons in which each row shows the discount amount, the minimum order and the
 * validity period, with a claim button. Rows are added through the append and add methods, which
 * change only the backing list, so updateAdapter must be called afterwards to redraw. Each item is
 * cast to YouhuiquanEntity when it is bound, so T must be that type. If the user is logged in,
 * tapping claim posts the shop, coupon type, user and coupon ids, and on success greys out the
 * button and shows the server's message. Otherwise it opens the login screen.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.module.StoreLoginActivity;
import com.dordanor.newstores2.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemYouhuiquan2Adapter<T> extends BaseAdapter {
	private List<T> objects = new ArrayList<>();

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is ignored completely, so the list is not cleared even when isClear is true.
	 */
	public void appendData(T datas, boolean isClear) {
		if (null != datas) {
			if (isClear) {
				objects.clear();
			}
			objects.add(datas);
		}
	}

	/**
	 * A null list leaves the current rows in place whatever isClear says.
	 */
	public void addendData(List<T> datas, boolean isClear) {
		if (null != datas) {
			if (isClear) {
				objects.clear();
			}
			objects.addAll(datas);
		}
	}

	/**
	 * Inserts at index 0, so the newest item is shown first.
	 */
	public void appendDataTop(T datas, boolean isClear) {
		if (null != datas) {
			if (isClear) {
				objects.clear();
			}
			objects.add(0, datas);
		}
	}

	public void addendDataTop(ArrayList<T> datas, boolean isClear) {
		if (null != datas) {
			if (isClear) {
				objects.clear();
			}
			objects.addAll(0, datas);
		}
	}

	public void updateAdapter() {
		this.notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
	}

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Sent as the shopId parameter of every claim request made from this adapter.
	 */
	private String shopId;// 多个商铺优惠券需要添加店铺id

	public ItemYouhuiquan2Adapter(Context context, String shopId) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.shopId = shopId;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// initialize view
		if (convertView == null) {
			// A recycled row keeps the holder that was stored in its tag here, so findViewById
			// runs only once for each inflated row.
			convertView = layoutInflater.inflate(R.layout.item_youhuiquan2, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		initializeViews((T) getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(T o, final ViewHolder holder) {
		final YouhuiquanEntity entity = (YouhuiquanEntity) o;

		holder.price.setText(entity.getPreferentialMoney());
		holder.xianeprice.setText("订单满" + entity.getLimitMoney() + "元使用（不含邮费）");
		holder.qixian.setText("使用期限" + entity.getBeginDate() + "-" + entity.getInvalidDate());

		// The claim button's style is reset on every bind because a recycled row may still show
		// the greyed, unclickable state left by a coupon claimed earlier.
		holder.lingqu.setBackgroundResource(R.drawable.orangeyuan3);
		// Padding is set again because setting a background drawable can replace the view's
		// padding with the drawable's own.
		holder.lingqu.setPadding(60, 15, 60, 15);
		holder.lingqu.setTextColor(ContextCompat.getColor(context, R.color.orange));
		holder.lingqu.setClickable(true);
		holder.lingqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initQuan(entity.getPreferentialType());
			}

			private void initQuan(String preferentialType) {
				Map<String, String> map = new HashMap<>();
				if (ToolApplication.checkUserLogin()) {
					map.put("shopId", shopId);
					map.put("preferentialType", preferentialType);
					// getUser_2 is only read after checkUserLogin has passed.
					map.put("userId", ToolApplication.getUser_2().getId());
					map.put("id", entity.getId());

					// Only the single-object success callback acts. The list-success and failure
					// callbacks are empty, so a failed request leaves the button clickable and
					// shows nothing.
					ConnectNet.postForObject(Urls.GOODSDETAIL_GETPREFERENTIAL, map, String.class, new ConnectInterface<String>() {
						@Override
						public void onSuccess(NetEntity t, String data) {

							// Greys the button and makes it unclickable so the same coupon is not
							// claimed twice from this row.
							holder.lingqu.setBackgroundResource(R.drawable.garyyuan3);
							holder.lingqu.setPadding(60, 15, 60, 15);
							holder.lingqu.setTextColor(ContextCompat.getColor(context, R.color.gary_light));
							holder.lingqu.setClickable(false);

							ToastUtil.show(context, t.getMessage());
						}

						@Override
						public void onSuccess(NetListEntity t, List<String> data) {

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
					});
				}
				// 未登录时跳转登录页
				else {
					// Started from the context given to the constructor.
					Intent i = new Intent(context, StoreLoginActivity.class);
					context.startActivity(i);
				}
			}
		});
	}

	protected class ViewHolder {
		private TextView price;
		private TextView priceText;
		private TextView xianeprice;
		private TextView qixian;
		private TextView lingqu;

		public ViewHolder(View view) {
			price = (TextView) view.findViewById(R.id.price);
			priceText = (TextView) view.findViewById(R.id.priceText);
			xianeprice = (TextView) view.findViewById(R.id.xianeprice);
			qixian = (TextView) view.findViewById(R.id.qixian);
			lingqu = (TextView) view.findViewById(R.id.lingqu);
		}
	}
}
