/** Stand-in for zhy's TagAdapter (not served by any registry): the data of a TagFlowLayout and the view of each tag. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
	private final List<T> data;

	public TagAdapter(List<T> datas) {
		data = datas == null ? new ArrayList<T>() : datas;
	}

	public int getCount() {
		return data.size();
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
