/*
 * Binds each TeamBean's name, phone, grade and time to a row of item_fenxiao_team. Inflated rows
 * are reused, with their four text views cached in a ViewHolder set as the row's tag. The list is
 * held by reference, so the owner's changes appear after notifyDataSetChanged.
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.fenxiao.bean.TeamBean;
import com.dordanor.newstores2.R;

import java.util.List;

/**
 * 我的团队: name, phone, level and joining date of each member.
 */
public class MyTeamAdapter extends BaseAdapter {
	private Context context;
	private List<TeamBean> list;

	public MyTeamAdapter(Context context, List<TeamBean> list) {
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
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are found only when inflating a new row. A recycled row's holder comes back
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenxiao_team, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every bind, so a recycled row never keeps an earlier member's
		// text.
		TeamBean bean = list.get(position);
		holder.tv_name.setText(bean.getName());
		holder.tv_phone.setText(bean.getPhone());
		holder.tv_grade.setText(bean.getGrade());
		holder.tv_time.setText(bean.getTime());
		return convertView;
	}

	/**
	 * Caches the four text views so each bind skips findViewById.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_grade;
		TextView tv_time;
	}
}
