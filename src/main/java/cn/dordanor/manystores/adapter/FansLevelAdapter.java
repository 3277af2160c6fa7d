/*
 * Binds a list of FansLevelBean to rows. getView inflates item_fans_level only when no row is
 * offered for reuse, keeps its four views in a ViewHolder set as the row's tag, and then fills
 * them from the bean at that position. The avatar is either a bundled default or is loaded by the
 * Universal Image Loader singleton from Consts.img_url plus the bean's path. The nickname is
 * URL-decoded before it is shown. The constructor stores the caller's list itself, so later
 * changes to that list appear once the caller calls notifyDataSetChanged.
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

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.bean.FansLevelBean;
import com.dordanor.newstores2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.List;

/**
 * Fans of one level: avatar, nickname, phone and registration time.
 */
public class FansLevelAdapter extends BaseAdapter {
	private Context context;
	private List<FansLevelBean> list;

	public FansLevelAdapter(Context context, List<FansLevelBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// findViewById runs only when a row is inflated; a recycled row hands back its cached
		// holder through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fans_level, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FansLevelBean bean = list.get(position);
		// Both branches set the image, so a recycled row never keeps the previous fan's avatar.
		if (TextUtils.isEmpty(bean.getHeadImg())) {
			holder.iv_head.setImageResource(R.drawable.fans_head);
		} else {
			ImageLoader.getInstance().displayImage(
					Consts.img_url + bean.getHeadImg(), holder.iv_head);
		}
		// Nicknames are stored URL-encoded.
		String name = bean.getName() == null ? "" : bean.getName();
		try {
			// URLDecoder also turns '+' into a space, so "a+b" shows as "a b". A malformed escape
			// such as a trailing "%" throws, and the catch below leaves the undecoded text on
			// screen.
			name = URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.tv_name.setText(name);
		holder.tv_phone.setText(bean.getPhone());
		holder.tv_time.setText(bean.getTime());
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_phone, tv_time;
	}
}
