/* Part of the stand-in for AndBase (com.ab), which no registry serves: written from the app's calls. */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ab.view.listener.AbOnListViewListener;

/**
 * Stand-in for AndBase's AbPullListView (not served by any registry): a ListView with a refresh
 * header row (so item positions start at 1) and a load-more footer row. Pulling down at the top
 * (or refresh()) calls onRefresh; scrolling to the end or tapping the footer calls onLoadMore.
 * Each runs once until stopRefresh()/stopLoadMore().
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

    private final PullState pull;
    private int scrollState = SCROLL_STATE_IDLE;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullState(context);
        // Wrapped so that a GONE header takes no height in the list.
        FrameLayout head = new FrameLayout(context);
        head.addView(pull.header);
        FrameLayout foot = new FrameLayout(context);
        foot.addView(pull.footer);
        addHeaderView(head, null, false);
        addFooterView(foot, null, false);
        super.setOnScrollListener(this);
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        pull.listener = listener;
    }

    /** Starts a refresh as a pull would. */
    public void refresh() {
        pull.refresh();
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean atTop = getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        pull.onTouch(ev, atTop);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        boolean hasItems = total > getHeaderViewsCount() + getFooterViewsCount();
        if (scrollState != SCROLL_STATE_IDLE && hasItems && first + visible >= total) {
            pull.loadMore();
        }
    }
}
