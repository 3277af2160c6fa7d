/*
 * Fills HistoryActivity's annotated view fields from a layout and clears them again. bind resolves
 * each id in source with the finder, casts the view to the field's type and stores it on target.
 * The right-hand image also gets a click listener that calls the activity's onClick, which opens
 * the clear-history dialog. unbind sets each of the nine bound fields back to null.
 */
package com.dordanor.newstores2.module;

import android.view.View;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class HistoryActivity$$ViewBinder<T extends com.dordanor.newstores2.module.HistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must exist in the layout, because findRequiredView throws when one is missing.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mLeft, "field 'mLeft'");
    target.mLeft = finder.castView(view, R.id.mLeft, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mRight, "field 'mRight'");
    target.mRight = finder.castView(view, R.id.mRight, "field 'mRight'");
    view = finder.findRequiredView(source, R.id.mRightImg, "field 'mRightImg' and method 'onClick'");
    target.mRightImg = finder.castView(view, R.id.mRightImg, "field 'mRightImg'");
    // Debouncing drops clicks that follow the previous one too closely, so a quick double tap
    // shows only one dialog.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mLeftImg, "field 'mLeftImg'");
    target.mLeftImg = finder.castView(view, R.id.mLeftImg, "field 'mLeftImg'");
    view = finder.findRequiredView(source, R.id.parent_lay, "field 'parentLay'");
    target.parentLay = finder.castView(view, R.id.parent_lay, "field 'parentLay'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.myListView, "field 'myListView'");
    // The layout id and the field name differ here, and the message names the field.
    view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
    target.mPullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
  }

  /**
   * Only the field references are cleared here; the click listener on the image view stays
   * attached.
   */
  @Override public void unbind(T target) {
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.myListView = null;
    target.mPullToRefreshScrollView = null;
  }
}
