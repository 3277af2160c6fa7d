/**
 * Stand-in for zhy's TagFlowLayout (not served by any registry): a FlowLayout that builds one child
 * per adapter item and reports a tap on a tag to its OnTagClickListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
	private TagAdapter<?> adapter;
	private OnTagClickListener onTagClickListener;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(TagAdapter<?> adapter) {
		this.adapter = adapter;
		buildTags();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	private <T> void buildTags() {
		removeAllViews();
		@SuppressWarnings("unchecked")
		TagAdapter<T> a = (TagAdapter<T>) adapter;
		if (a == null) {
			return;
		}
		for (int i = 0; i < a.getCount(); i++) {
			View tag = a.getView(this, i, a.getItem(i));
			final int position = i;
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
			addView(tag);
		}
	}
}
