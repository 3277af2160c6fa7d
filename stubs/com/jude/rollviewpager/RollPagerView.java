/**
 * Stand-in for Jude's RollPagerView (not served by any registry): a banner holding a ViewPager that
 * advances to the next page every play delay (default 3 s) while attached and not touched, with a
 * row of page dots at the bottom. Usable from XML.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {
	private static final int DEFAULT_DELAY = 3000;

	private final ViewPager viewPager;
	private final LinearLayout hintView;
	private int playDelay = DEFAULT_DELAY;
	private boolean touching;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter != null && adapter.getCount() > 1 && !touching) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
			}
			schedule();
		}
	};

	public RollPagerView(Context context) {
		this(context, null);
	}

	public RollPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		hintView = new LinearLayout(context);
		hintView.setOrientation(LinearLayout.HORIZONTAL);
		hintView.setGravity(Gravity.CENTER);
		int pad = dp(6);
		hintView.setPadding(pad, pad, pad, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(hintView, lp);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateHint(position);
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		buildHint(adapter == null ? 0 : adapter.getCount());
		updateHint(viewPager.getCurrentItem());
		schedule();
	}

	/** Sets the time between pages in milliseconds and restarts the timer. */
	public void setPlayDelay(int delay) {
		playDelay = delay;
		schedule();
	}

	private void schedule() {
		removeCallbacks(next);
		PagerAdapter adapter = viewPager.getAdapter();
		if (playDelay > 0 && adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
			postDelayed(next, playDelay);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}

	private void buildHint(int count) {
		hintView.removeAllViews();
		if (count < 2) {
			return;
		}
		int size = dp(7);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = dp(3);
			hintView.addView(dot, lp);
		}
	}

	private void updateHint(int position) {
		for (int i = 0; i < hintView.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? 0xFFFFFFFF : 0x88888888);
			hintView.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
