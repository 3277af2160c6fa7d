/*
 * Shows BrandRecommend items as grid cells. Each cell's logo and name views are found once, when
 * the layout is inflated, and kept in a ViewHolder tag for reuse. A non-empty image path is loaded
 * by a new xUtils BitmapUtils from Consts.img_url plus the path. An empty or null path shows the
 * moren2 drawable.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.BrandRecommend;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Brand grid of the brand hall: logo and brand name (the activity opens the shop on a click).
 */
public class PinpaiAdapter extends BaseAdapter {
	private Context context;
	private List<BrandRecommend> listData;

	public PinpaiAdapter(Context context, List<BrandRecommend> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pinpai, parent, false);
			holder = new ViewHolder();
			holder.pinpaiimage = (ImageView) convertView
					.findViewById(R.id.pinpaiimage);
			holder.pinpainame = (TextView) convertView
					.findViewById(R.id.pinpainame);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrandRecommend brand = listData.get(position);
		// Setting the default in the empty case matters on a recycled cell, which would otherwise
		// keep the previous brand's logo.
		if (TextUtils.isEmpty(brand.getImgUrl())) {
			holder.pinpaiimage.setImageResource(R.drawable.moren2);
		} else {
			new BitmapUtils(context).display(holder.pinpaiimage, Consts.img_url
					+ brand.getImgUrl());
		}
		// The name is set on every bind for the same reason: recycled cells carry the old text.
		holder.pinpainame.setText(brand.getBrandName());
		return convertView;
	}

	static class ViewHolder {
		ImageView pinpaiimage;
		TextView pinpainame;
	}
}
