/*
 * Binds the favourited-goods list of ShoucangShangpinActivity. Each row shows the name, the price
 * with a yuan sign, an image loaded with xUtils BitmapUtils or a default drawable, and a status
 * badge. In edit mode each row has a checkbox that toggles the entity's Ischeck flag. After each
 * toggle, EventBus events tell subscribers whether every item is selected.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private Context context;
	private List<Goods> listData;
	private int count = 0;

	public GoodsAdapter(Context context) {
		super();

		this.context = context;
	}

	public GoodsAdapter(Context context, List<Goods> listData) {
		super();
		this.context = context;
		this.listData = listData;

	}

	@Override
	public int getCount() {
		if (listData == null) {
			count = 0;
		} else {
			count = listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the category adapters, the id here is the row position.
		return position;
	}

	static class ViewHolder {
		TextView biaoti;
		TextView shixiao;
		TextView jiangjia;
		TextView jiage;
		CheckBox xuanze;
		ImageView image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoucangshangpin, null);

			viewHolder = new ViewHolder();

			viewHolder.biaoti = (TextView) convertView.findViewById(R.id.biaoti);
			viewHolder.shixiao = (TextView) convertView.findViewById(R.id.shixiao);
			viewHolder.jiangjia = (TextView) convertView.findViewById(R.id.jiangjia);
			viewHolder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			viewHolder.image = (ImageView) convertView.findViewById(com.jude.utils.R.id.image);
			viewHolder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// When getBianjistr returns "0" the selection checkboxes are hidden; any other value shows
		// them.
		if ("0".equals(ShoucangShangpinActivity.getBianjistr())) {
			viewHolder.xuanze.setVisibility(View.GONE);
		} else {
			viewHolder.xuanze.setVisibility(View.VISIBLE);
		}
		// The check state comes from the entity, so recycled rows always match their item.
		if (listData.get(position).isIscheck()) {
			viewHolder.xuanze.setChecked(true);
		} else {
			viewHolder.xuanze.setChecked(false);
		}

		viewHolder.biaoti.setText(listData.get(position).getGoodsName());
		viewHolder.jiage.setText("￥" + listData.get(position).getGoodsPrice());

		// Empty or null URLs fall back to moren1; otherwise the path is appended to
		// Consts.img_url.
		if (!"".equals(listData.get(position).getImgUrl()) && listData.get(position).getImgUrl() != null) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(viewHolder.image, Consts.img_url + listData.get(position).getImgUrl());
		} else {
			viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren1));
		}

		// Status "1" shows the price-drop text built from getDownPrice, "2" shows the shixiao
		// view, and any other value hides both.
		if ("1".equals(listData.get(position).getStatus())) {
			viewHolder.jiangjia.setVisibility(View.VISIBLE);
			viewHolder.jiangjia.setText("比收藏时降价" + listData.get(position).getDownPrice() + "元");
			viewHolder.shixiao.setVisibility(View.GONE);
		} else if ("2".equals(listData.get(position).getStatus())) {
			viewHolder.jiangjia.setVisibility(View.GONE);
			viewHolder.shixiao.setVisibility(View.VISIBLE);
		} else {
			viewHolder.jiangjia.setVisibility(View.GONE);
			viewHolder.shixiao.setVisibility(View.GONE);
		}


		viewHolder.xuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles both the box and the entity flag, so the next bind and the count below
				// agree.
				if (listData.get(position).isIscheck()) {
					viewHolder.xuanze.setChecked(false);
					listData.get(position).setIscheck(false);
				} else {
					viewHolder.xuanze.setChecked(true);
					listData.get(position).setIscheck(true);
				}

				notifyDataSetChanged();

				// i2 counts the checked items seen so far, and an event is posted on every pass.
				// The last event is "4" only when all items are checked, otherwise "5"; e.g. 3
				// items that are all checked post "5", "5", "4".
				int i2 = 0;
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).isIscheck()) {
						i2++;
					}
					if (i2 >= listData.size()) {
						EventBus.getDefault().post(new MainSendEvent("4"));
					} else {
						EventBus.getDefault().post(new MainSendEvent("5"));
					}
				}
			}
		});

		return convertView;
	}

}
