/*
 * Binds each NewsBean's title, content and time to a row of item_fenxiao_news. New rows are
 * inflated only when no recycled row is offered. Their text views are cached in a ViewHolder held
 * as the row's tag. The list is the caller's own, read at each bind.
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.fenxiao.bean.NewsBean;
import com.dordanor.newstores2.R;

import java.util.List;

/**
 * 新闻公告: title, text and date of each item.
 */
public class NewsDetailAdapter extends BaseAdapter {
	private Context context;
	private List<NewsBean> list;

	public NewsDetailAdapter(Context context, List<NewsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are found once per inflated row. Recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenxiao_news, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on each bind, so recycled rows show no stale text.
		NewsBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		holder.tv_time.setText(bean.getTime());
		return convertView;
	}

	/**
	 * Caches the three text views so each bind skips findViewById.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
	}
}
