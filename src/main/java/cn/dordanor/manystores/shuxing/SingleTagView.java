/*
 * Keeps a list of tags and a parallel list of child TagViews, which setTags rebuilds together, so
 * a child's index is its tag's index in onClick and in the background resets. Clicks go through
 * onClick. In single mode it restores the other tags' backgrounds and the shared normal text
 * color. When checkable it updates the checked flags. It then passes the live tag list to the
 * listener. onMeasure and onLayout run the same row-wrapping walk, so layout positions match the
 * size reported in measure.
 */
package cn.dordanor.manystores.shuxing;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap, one TagView per Tag in the same order (child i shows tag i).
 * In single mode a click first resets the other tags to their normal look, so the listener's
 * highlight stays on one tag only.
 */
public class SingleTagView extends ViewGroup implements View.OnClickListener {
	/**
	 * Parallel to the children; the removeAllViews and clear calls in setTags keep the two in
	 * step.
	 */
	private final List<Tag> tags = new ArrayList<Tag>();
	private boolean isSingle;
	private boolean checkable;
	/**
	 * 0 means no shared background; a tag with its own non-zero backgroundResId overrides it.
	 */
	private int tagViewBackgroundRes;
	/**
	 * Captured from the first TagView created, after its color is set, and reused to undo the
	 * listener's highlight. It is only set while null, so a later setTags does not change it.
	 */
	private ColorStateList normalTextColor;
	private OnTagClickListener onTagClickListener;
	/**
	 * 8dp in pixels, used both between tags in a row and between rows; at density 2 that is 16px.
	 */
	private final int spacing;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, List<Tag> tags, Tag tag, boolean isSingle);
	}

	public SingleTagView(Context context) {
		this(context, null);
	}

	public SingleTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = dp(8);
	}

	/**
	 * The cast truncates, so 5dp at density 1.5 gives 7px, not 7.5.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Read on each click, so it can change after setTags without rebuilding the views.
	 */
	public void setIsSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	/** The background of tags that have none of their own. */
	public void setTagViewBackgroundRes(int res) {
		this.tagViewBackgroundRes = res;
		// Checks both sizes so that a child count and a tag count that differ cannot index past
		// either list.
		for (int i = 0; i < getChildCount() && i < tags.size(); i++) {
			if (tags.get(i).getBackgroundResId() == 0) {
				getChildAt(i).setBackgroundResource(res);
			}
		}
	}

	public void setTags(List<Tag> list) {
		setTags(list, false);
	}

	/**
	 * Replaces all tags. With checkable true a click also marks the clicked tag checked (isCK)
	 * and, in single mode, the others unchecked.
	 */
	public void setTags(List<Tag> list, boolean checkable) {
		// Stored for onClick, which reads it on every click.
		this.checkable = checkable;
		removeAllViews();
		tags.clear();
		// A null list leaves the view empty, the same as an empty list.
		if (list != null) {
			tags.addAll(list);
		}
		for (Tag tag : tags) {
			addView(createTagView(tag));
		}
	}

	private TagView createTagView(Tag tag) {
		TagView view = new TagView(getContext());
		view.setText(tag.getTitle());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		view.setTextColor(Color.parseColor("#333333"));
		view.setGravity(Gravity.CENTER);
		view.setPadding(dp(10), dp(5), dp(10), dp(5));
		// The tag's own background wins; otherwise the shared one is used, and with both 0 the
		// view keeps its default.
		int bg = tag.getBackgroundResId() != 0 ? tag.getBackgroundResId()
				: tagViewBackgroundRes;
		if (bg != 0) {
			view.setBackgroundResource(bg);
		}
		if (normalTextColor == null) {
			normalTextColor = view.getTextColors();
		}
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// indexOfChild gives -1 for a view outside this group, and the upper bound drops a child
		// with no matching tag.
		int index = indexOfChild(v);
		if (index < 0 || index >= tags.size()) {
			return;
		}
		Tag tag = tags.get(index);
		if (isSingle) {
			// Restores every other tag's own or shared background and the normal text color,
			// undoing what the listener did on an earlier click.
			for (int i = 0; i < getChildCount() && i < tags.size(); i++) {
				if (i == index) {
					continue;
				}
				TagView other = (TagView) getChildAt(i);
				int bg = tags.get(i).getBackgroundResId() != 0 ? tags.get(i)
						.getBackgroundResId() : tagViewBackgroundRes;
				if (bg != 0) {
					other.setBackgroundResource(bg);
				}
				other.setTextColor(normalTextColor);
				// Only in checkable mode; otherwise the CK flags are left untouched.
				if (checkable) {
					tags.get(i).setCK(false);
				}
			}
		}
		if (checkable) {
			// Single mode always checks the clicked tag. Multi mode toggles it: a checked tag
			// becomes unchecked, and an unchecked one becomes checked.
			tag.setCK(isSingle || !tag.isCK());
		}
		if (onTagClickListener != null) {
			// The listener receives the internal list itself, so changes it makes to the tags are
			// seen here.
			onTagClickListener.onTagClick((TagView) v, tags, tag, isSingle);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, rows never wrap and all tags fit in one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
						- getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// AT_MOST the row width lets a tag wider than the row shrink and wrap its text;
			// heights are unconstrained.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0
					: maxWidth, maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED
					: MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x > 0 keeps the first tag of a row in place even if it alone is too wide. With
			// maxWidth 300, spacing 16 and widths 120, the tags land at x 0 and 136, and the third
			// wraps because 272 + 120 > 300.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += w;
			// Taken before adding spacing, so the width excludes the gap after the last tag; in
			// the example above it is 256.
			usedWidth = Math.max(usedWidth, x);
			x += spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// y is the top of the last row, so its height is added once at the end.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the actual width given in layout. The wrapping below must stay identical to
		// onMeasure, or tags would fall outside the measured height.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
