/*
 * Gates all of the pager's touch handling on one flag. While the flag is false, neither
 * interception nor touch handling reaches ViewPager.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still changes pages.
 */
public class ScrollViewPager extends ViewPager {
	private boolean scanScroll = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// This is a short-circuit, so super is not called when off; ViewPager never sees the
		// gesture and children keep the events.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here leaves the event unconsumed, so it goes back up to the parent.
		return scanScroll && super.onTouchEvent(ev);
	}
}
