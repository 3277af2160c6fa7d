/**
 * Stand-in for Android-PullToRefresh's PullToRefreshScrollView, written here because the app calls
 * listenerFlowViewScrollState(View, View), a member of a modified copy of the library that no
 * registry serves: a pull-to-refresh ScrollView that can also pin a floating copy of a header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
	private View flowTopView;
	private View flowView;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new InternalScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		if (child != null) {
			return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
		}
		return false;
	}

	/**
	 * Watches the scroll: flowView (a floating copy of the header that follows topView in the
	 * scrolled content) is shown once topView has scrolled out of sight above, and hidden while
	 * topView is still on screen.
	 */
	public void listenerFlowViewScrollState(View topView, View flowView) {
		this.flowTopView = topView;
		this.flowView = flowView;
		topView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
					int oldTop, int oldRight, int oldBottom) {
				updateFlowView();
			}
		});
		updateFlowView();
	}

	private void updateFlowView() {
		if (flowTopView == null || flowView == null) {
			return;
		}
		int scrollY = mRefreshableView.getScrollY();
		boolean show = scrollY > 0 && scrollY >= offsetInContent(flowTopView) + flowTopView.getHeight();
		int visibility = show ? View.VISIBLE : View.GONE;
		if (flowView.getVisibility() != visibility) {
			flowView.setVisibility(visibility);
		}
	}

	/** Top of the view within the scrolled content (0 when it is not inside it). */
	private int offsetInContent(View view) {
		int top = 0;
		for (View v = view; v != null;) {
			top += v.getTop();
			ViewParent parent = v.getParent();
			if (parent == mRefreshableView) {
				return top;
			}
			v = parent instanceof View ? (View) parent : null;
		}
		return 0;
	}

	final class InternalScrollView extends ScrollView {

		public InternalScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			// Lets the pull-to-refresh header or footer follow an over-scroll.
			OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);
			return returnValue;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			updateFlowView();
		}

		private int getScrollRange() {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				return Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return 0;
		}
	}
}
