/* Part of the stand-in for AndBase (com.ab), which no registry serves: written from the app's calls. */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

/**
 * Part of the AndBase pull-view stand-ins (not served by any registry): the refresh header and
 * load-more footer labels, and the pull-down gesture shared by AbPullListView and AbPullGridView.
 */
final class PullState {

    final TextView header;
    final TextView footer;
    volatile AbOnListViewListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
    private final float threshold;

    PullState(Context context) {
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        header = label(context, "下拉刷新");
        header.setVisibility(View.GONE);
        footer = label(context, "加载更多");
        footer.setOnClickListener(v -> loadMore());
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        return tv;
    }

    void refresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(View.VISIBLE);
        listener.onRefresh();
    }

    void loadMore() {
        if (loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        header.setVisibility(View.GONE);
    }

    void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    /** Follows a touch; atTop says the list shows its first row from the top. Refreshes when pulled far enough. */
    void onTouch(MotionEvent ev, boolean atTop) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop ? y : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop) {
                    downY = y;
                }
                if (downY >= 0 && !refreshing) {
                    float dy = y - downY;
                    header.setText(dy > threshold ? "松开刷新" : "下拉刷新");
                    header.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0
                        && y - downY > threshold;
                downY = -1;
                if (pulled) {
                    refresh();
                } else if (!refreshing) {
                    header.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
