/*
 * Renders a single-choice list of discounts or delivery options; each row is a name plus a check
 * box mirroring the item's own selection flag. Items are added through the append methods and
 * shown after updateAdapter. initializeViews first picks the row text by the item's runtime class
 * and consults index only for items of none of the three tested classes. Selection lives in the
 * items themselves, so changing a choice means changing the item's flag and refreshing.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dordanor.manystores.entity.CanUsePeisongEntity;
import cn.dordanor.manystores.entity.CanUseYouhuiEntity;
import cn.dordanor.manystores.entity.Pingtaiyouhui;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ConfirmOrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a choice list: index 0 shows CouponInfoBean coupons, index 1 shows
 * TransportTypeInfoBean delivery options; QueRenDingDanActivity's CanUseYouhuiEntity,
 * CanUsePeisongEntity and Pingtaiyouhui (index 2) items are shown whatever the index.
 */
public class ItemYouhuiORPeisongAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	/**
	 * Set at construction and never changed. For any value other than 0 or 1, an item of an
	 * untested class leaves its row unfilled.
	 */
	private int index;

	public ItemYouhuiORPeisongAdapter(Context context, int index) {
		this.index = index;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<T> getAdapterData() {
		return objects;
	}

	/**
	 * A null item is skipped before clearOld is read, so appendData(null, true) keeps the old
	 * rows. No append method notifies the view.
	 */
	public void appendData(T data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.add(data);
		}
	}

	public void addendData(List<T> data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.addAll(data);
		}
	}

	// 将数据加入最前面--------------
	public void appendDataTop(T data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.add(0, data);
		}
	}

	public void addendDataTop(ArrayList<T> data, boolean clearOld) {
		if (data != null) {
			if (clearOld) {
				objects.clear();
			}
			objects.addAll(0, data);
		}
	}

	public void updateAdapter() {
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		objects.clear();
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

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_youhuihuopeisong,
					null);
			convertView.setTag(new ViewHolder(convertView));
		}
		// The position is passed on because, for index 0, the last row's text depends on it.
		initializeViews((T) getItem(position),
				(ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private void initializeViews(T object, ViewHolder holder, int position) {
		
		if (object instanceof CanUseYouhuiEntity) {
			CanUseYouhuiEntity e = (CanUseYouhuiEntity) object;
			// A PreferentialType of "1" reads as a shop red packet and any other value as a shop
			// coupon. For example, money 5 with type "1" gives 省5元：店铺红包.
			holder.name.setText("省" + e.getPreferentialMoney() + ("1".equals(e.getPreferentialType()) ? "元：店铺红包" : "元：店铺优惠券"));
			holder.xuanzhong.setChecked(e.isCheck());
		} else if (object instanceof CanUsePeisongEntity) {
			CanUsePeisongEntity e = (CanUsePeisongEntity) object;
			holder.name.setText(e.getTransportName() + " " + e.getTransportMoney() + "元");
			holder.xuanzhong.setChecked(e.isCheck());
		} else if (object instanceof Pingtaiyouhui) {
			Pingtaiyouhui e = (Pingtaiyouhui) object;
			// An id of "0" marks the no-discount choice.
			holder.name.setText("0".equals(e.getId()) ? "不使用优惠" : "省" + e.getPreferentialMoney() + "元：平台优惠券");
			holder.xuanzhong.setChecked(e.isCheck());
		} else if(index==0){
			ConfirmOrderEntity.CouponInfoBean entity = (ConfirmOrderEntity.CouponInfoBean) object;
			if(entity.getPreferentialType().equals("0")){
				holder.name.setText("省" + entity.getPreferentialMoney() + "元：店铺优惠券");
			}else if(entity.getPreferentialType().equals("1")){
				holder.name.setText("省" + entity.getPreferentialMoney() + "元：店铺红包");
			}
			// The last row is labelled as no discount, overriding the text set just above, so the
			// no-discount entry is expected to be the final item.
			if(position == getCount()-1){
				holder.name.setText("不使用优惠");
			}
			holder.xuanzhong.setChecked(entity.isSelect());
		}else if(index==1){
			ConfirmOrderEntity.TransportTypeInfoBean entity = (ConfirmOrderEntity.TransportTypeInfoBean) object;
			// Delivery rows read like "name 8元", built from the transport name and money.
			holder.name.setText(entity.getTransportName() + " " +entity.getTransportMoney()+"元");
			holder.xuanzhong.setChecked(entity.isSelect());
		}
	}

	protected class ViewHolder {
		private TextView name;
		private CheckBox xuanzhong;

		public ViewHolder(View view) {
			xuanzhong = (CheckBox) view.findViewById(R.id.xuanzhong);
			name = (TextView) view.findViewById(R.id.name);
		}

	}
}
