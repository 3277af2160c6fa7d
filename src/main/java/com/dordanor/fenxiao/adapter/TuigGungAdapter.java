package com.dordanor.fenxiao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.fenxiao.bean.AwardBean;
import com.dordanor.newstores2.R;

import java.util.List;

/**
 * 推广记录: the promoted member, the reward earned and the time.
 */
public class TuigGungAdapter extends BaseAdapter {
	private Activity context;
	private List<AwardBean> list;

	public TuigGungAdapter(Activity context, List<AwardBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenxiao_record, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AwardBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_money.setText(TextUtils.isEmpty(bean.getMoney()) ? "" : "+" + bean.getMoney());
		holder.tv_time.setText(bean.getTime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_money;
		TextView tv_time;
	}
}
