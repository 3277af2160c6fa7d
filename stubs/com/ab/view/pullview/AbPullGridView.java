/* Part of the stand-in for AndBase (com.ab), which no registry serves: written from the app's calls. */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ab.view.listener.AbOnListViewListener;

/**
 * Stand-in for AndBase's AbPullGridView (not served by any registry): a refresh header, a GridView
 * (getGridView(); positions are the adapter's) and a load-more footer, stacked vertically. Pulling
 * down at the top (or refresh()) calls onRefresh; scrolling to the end or tapping the footer calls
 * onLoadMore. Each runs once until stopRefresh()/stopLoadMore().
 */
public class AbPullGridView extends LinearLayout implements AbsListView.OnScrollListener {

    private final PullState pull;
    private final GridView gridView;
    private int scrollState = SCROLL_STATE_IDLE;

    public AbPullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pull = new PullState(context);
        gridView = new GridView(context);
        gridView.setOnScrollListener(this);
        addView(pull.header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(pull.footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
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
        boolean atTop = gridView.getFirstVisiblePosition() == 0 && (gridView.getChildCount() == 0
                || gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
        pull.onTouch(ev, atTop);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollState != SCROLL_STATE_IDLE && total > 0 && first + visible >= total) {
            pull.loadMore();
        }
    }
}
