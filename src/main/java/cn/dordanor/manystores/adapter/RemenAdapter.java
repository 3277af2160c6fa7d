/*
 * Fills item_remen cells from a list of Hot entries. A cell is inflated only when none is offered
 * for reuse, and its image, name and price views are kept in a ViewHolder tag. A non-empty image
 * path is loaded with a new xUtils BitmapUtils from Consts.img_url plus the path. An empty path
 * shows moren2. The price gets a yuan sign in front.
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

import cn.dordanor.manystores.entity.Hot;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Hot-sale goods of the home page: picture, name and price (the fragment opens the goods on a
 * click).
 */
public class RemenAdapter extends BaseAdapter {
	private Context context;
	private List<Hot> listData;

	public RemenAdapter(Context context, List<Hot> listData) {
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
					R.layout.item_remen, parent, false);
			holder = new ViewHolder();
			holder.remenimage = (ImageView) convertView
					.findViewById(R.id.remenimage);
			holder.remenname = (TextView) convertView
					.findViewById(R.id.remenname);
			holder.remenprice = (TextView) convertView
					.findViewById(R.id.remenprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Hot hot = listData.get(position);
		// Both branches set the image, so a recycled cell never keeps the previous goods' picture.
		if (TextUtils.isEmpty(hot.getImgUrl())) {
			holder.remenimage.setImageResource(R.drawable.moren2);
		} else {
			new BitmapUtils(context).display(holder.remenimage, Consts.img_url
					+ hot.getImgUrl());
		}
		holder.remenname.setText(hot.getGoodsName());
		// The price string is shown as it comes, without formatting: "19.9" becomes "￥19.9", and
		// an empty or null price shows "￥0".
		holder.remenprice.setText(TextUtils.isEmpty(hot.getGoodsPrice()) ? "￥0"
				: "￥" + hot.getGoodsPrice());
		return convertView;
	}

	static class ViewHolder {
		ImageView remenimage;
		TextView remenname, remenprice;
	}
}
