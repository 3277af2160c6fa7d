/*
 * Binds a list of Typeutil items to rows that each show a name and a square image sized from the
 * screen width. Each row's child views are found once and kept in a ViewHolder stored as the
 * view's tag, so recycled rows skip the lookups. An item with an empty or null image path shows a
 * bundled default drawable; otherwise the image is loaded from Consts.img_url followed by the
 * item's path.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Typeutil;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SanjiAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Recomputed on every getCount call, so it always matches the current list size.
	 */
	private int count = 0;
	private List<Typeutil> listData;

	public SanjiAdapter(Context context) {
		this.context = context;
	}

	public SanjiAdapter(Context context, List<Typeutil> list) {
		this.context = context;
		this.listData = list;
	}

	@Override
	public int getCount() {
		// The one-argument constructor leaves the list null, and the adapter then reports zero
		// rows.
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
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_sanji,
					null);
			holder = new ViewHolder();
			holder.sanjiimage = (ImageView) view.findViewById(R.id.sanjiimage);
			holder.sanjiname = (TextView)view.findViewById(R.id.sanjiname);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		int w = context.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.sanjiimage.getLayoutParams();
		// Side is one third of two thirds of the screen width, less 40 px, in integer pixels; for
		// a 1080 px screen: 1080*2/3 = 720, 720-40 = 680, 680/3 = 226 px.
		para.height = (w*2/3 - 40) /3;
		para.width = (w*2/3 - 40) /3;
		holder.sanjiimage.setLayoutParams(para);
        holder.sanjiname.setText(listData.get(position).getTypeName());
		// "".equals is null-safe, so a null URL gets past the first test and is caught by the
		// second.
		if ("".equals(listData.get(position).getImgUrl()) || listData.get(position).getImgUrl() == null) {
		    holder.sanjiimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
		    bitmapUtils.display(holder.sanjiimage, Consts.img_url +listData.get(position).getImgUrl());
		}
		return view;
	}

	static class ViewHolder {
		ImageView sanjiimage; //三级分类图片
		TextView sanjiname; //三级分类名称
	}
}
