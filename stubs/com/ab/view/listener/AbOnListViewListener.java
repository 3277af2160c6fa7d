package com.ab.view.listener;

/**
 * Stand-in for AndBase's AbOnListViewListener (not served by any registry): told by AbPullListView
 * and AbPullGridView when the user pulls to refresh or reaches the end of the list.
 */
public interface AbOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
