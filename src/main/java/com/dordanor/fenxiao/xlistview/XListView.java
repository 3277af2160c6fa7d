/*
 * Turns touch and scroll events into refresh and load-more requests for an IXListViewListener. A
 * zero-height header grows with downward drags at the top of the list, damped by OFFSET_RADIO;
 * released above the trigger height it starts a refresh, otherwise it collapses. The footer starts
 * a load when tapped or when a scroll stops at the end. mPullRefreshing and mPullLoading hold the
 * busy states, and the owner clears them with stopRefresh and stopLoadMore once its data has
 * arrived.
 */
package com.dordanor.fenxiao.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (drag the list down from the top) and load-more (tap the
 * footer, or scroll to the end of the list).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;// drag resistance

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Header height in px past which a release refreshes; 60 dp, e.g. 120 px at density 2.
	 */
	private int mHeaderTriggerHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/**
	 * -1 means no finger position has been recorded yet.
	 */
	private float mLastY = -1;
	/**
	 * Last scroll state seen, so onScrollStateChanged can tell a scroll that has just come to
	 * rest.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list listens to its own scrolling; a later setOnScrollListener call on this list
		// replaces this listener and ends scroll-end loading.
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderTriggerHeight = (int) (60 * density);

		// Header: a wrapper whose inner content grows while the list is pulled down
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context, "下拉刷新");
		mHeaderTime = newText(context, "");
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// Height 0 keeps the header out of sight until a drag grows it.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so it is never treated as a data row.
		addHeaderView(header, null, false);

		// Footer: hidden until setPullLoadEnable(true)
		mFooterView = new LinearLayout(context);
		mFooterHint = newText(context, "点击加载更多");
		int pad = (int) (12 * density);
		mFooterHint.setPadding(0, pad, 0, pad);
		mFooterHint.setVisibility(View.GONE);
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#626262"));
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterHint.setText("点击加载更多");
			mFooterHint.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterHint.setText("点击加载更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新: " + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeaderContent.setLayoutParams(lp);
		}
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		// While refreshing the hint keeps "正在刷新..."; otherwise it tells whether a release now
		// would refresh.
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderHeight() > mHeaderTriggerHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the header pinned at the top while it grows.
		setSelection(0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		// Holds the header open at the trigger height until stopRefresh collapses it.
		setHeaderHeight(mHeaderTriggerHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled, already loading or refreshing, so a tap and a scroll end cannot
		// start two loads at once.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without a recorded down starts from here, giving a first delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top and not while refreshing; once the header is open, upward drags
			// shrink it too, otherwise only downward drags open it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing) {
				// Example: at density 2 the trigger is 120 px, so a header 130 px tall refreshes
				// and one 100 px tall collapses.
				if (getHeaderHeight() > mHeaderTriggerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		default:
			break;
		}
		// The list still scrolls normally from every event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load more when a user scroll comes to rest with the footer in view
		if (scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
