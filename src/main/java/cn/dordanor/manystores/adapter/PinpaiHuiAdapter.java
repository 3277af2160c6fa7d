/*
 * Binds HotRecommend entries to rows of item_pinpaihui and reuses inflated rows through a
 * ViewHolder tag. Each bind sets the picture: the moren4 drawable when the path is empty,
 * otherwise an image loaded from Consts.img_url plus the path. It also sets the title and a fresh
 * click listener on the whole row. That listener starts DianPuActivity with the entry's shop id
 * under the "shopId" extra.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.entity.HotRecommend;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Hot-sale list of the brand hall: a picture and title per entry; a tap opens its shop.
 */
public class PinpaiHuiAdapter extends BaseAdapter {
	private Context context;
	private List<HotRecommend> listData;

	public PinpaiHuiAdapter(Context context, List<HotRecommend> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
					R.layout.item_pinpaihui, parent, false);
			holder = new ViewHolder();
			holder.remaiimage = (ImageView) convertView
					.findViewById(R.id.remaiimage);
			holder.remaititle = (TextView) convertView
					.findViewById(R.id.remaititle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HotRecommend hot = listData.get(position);
		if (TextUtils.isEmpty(hot.getImgUrl())) {
			holder.remaiimage.setImageResource(R.drawable.moren4);
		} else {
			new BitmapUtils(context).display(holder.remaiimage, Consts.img_url
					+ hot.getImgUrl());
		}
		holder.remaititle.setText(hot.getTitle());
		// The listener is replaced on every bind and captures this position's entry, so a recycled
		// row opens the shop it now shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null shop id makes the tap do nothing.
				if (!TextUtils.isEmpty(hot.getShopId())) {
					Intent intent = new Intent(context, DianPuActivity.class);
					intent.putExtra("shopId", hot.getShopId());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView remaiimage;
		TextView remaititle;
	}
}
