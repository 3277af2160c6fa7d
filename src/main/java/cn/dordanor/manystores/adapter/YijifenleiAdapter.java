/*
 * Shows first-level categories as TextView rows and restyles every row on each bind by comparing
 * its position with selectPos. A selection changed through setSelectPos takes effect only when
 * rows are next bound, because the setter does not call notifyDataSetChanged.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Typeutil;

import com.dordanor.newstores2.R;

import java.util.List;

/**
 * First-level categories; each row is a TextView, the selected one highlighted (the fragment
 * casts the clicked row to TextView and restyles it itself).
 */
public class YijifenleiAdapter extends BaseAdapter {
	private Context context;
	private List<Typeutil> listData;
	/**
	 * Starts at 0, so the first category is highlighted before any selection is made.
	 */
	private int selectPos = 0;

	public YijifenleiAdapter(Context context, List<Typeutil> listData) {
		this.context = context;
		this.listData = listData;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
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
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_yijifenlei, parent, false);
		} else {
			// The row layout's root must be a TextView for both casts; a recycled row is reused as
			// it is.
			view = (TextView) convertView;
		}
		view.setText(listData.get(position).getTypeName());
		// Both branches set the background and the colour, because a recycled row may still carry
		// the other style.
		if (position == selectPos) {
			view.setBackgroundResource(R.drawable.sele);
			view.setTextColor(Color.parseColor("#FE581A"));
		} else {
			view.setBackgroundResource(R.drawable.sele1);
			view.setTextColor(Color.parseColor("#4C4C4C"));
		}
		return view;
	}
}
