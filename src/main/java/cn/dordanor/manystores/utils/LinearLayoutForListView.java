/*
 * Keeps one DataSetObserver on the current adapter and rebuilds all rows when the data changes or
 * is invalidated. Every row stays a live child with no recycling.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of an adapter, for lists inside a ScrollView.
 * The rows are rebuilt whenever the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindLinearLayout();
		}

		@Override
		public void onInvalidated() {
			bindLinearLayout();
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			// Unhooks the old adapter, so its later changes no longer rebuild this layout.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindLinearLayout();
	}

	private void bindLinearLayout() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means every rebuild creates each row anew; an empty adapter
			// leaves no children.
			addView(adapter.getView(i, null, this));
		}
	}
}
