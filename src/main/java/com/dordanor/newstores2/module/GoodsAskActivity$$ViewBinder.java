/*
 * Fills GoodsAskActivity's annotated view fields from a layout, wires the submit button, and
 * clears those fields again. bind looks up each id in source through the finder, casts the found
 * view to the field's type and stores it on target. The submit view also gets a click listener
 * that calls the activity's onClick. unbind sets each of the eleven fields that bind filled back
 * to null, but leaves the click listener on the view.
 */
package com.dordanor.newstores2.module;

import android.view.View;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class GoodsAskActivity$$ViewBinder<T extends com.dordanor.newstores2.module.GoodsAskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so every one of these ids must exist
   * in the activity's layout. The description string names the field in that error message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mLeft, "field 'mLeft'");
    target.mLeft = finder.castView(view, R.id.mLeft, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mRight, "field 'mRight'");
    target.mRight = finder.castView(view, R.id.mRight, "field 'mRight'");
    view = finder.findRequiredView(source, R.id.mRightImg, "field 'mRightImg'");
    target.mRightImg = finder.castView(view, R.id.mRightImg, "field 'mRightImg'");
    view = finder.findRequiredView(source, R.id.mLeftImg, "field 'mLeftImg'");
    target.mLeftImg = finder.castView(view, R.id.mLeftImg, "field 'mLeftImg'");
    view = finder.findRequiredView(source, R.id.parent_lay, "field 'parentLay'");
    target.parentLay = finder.castView(view, R.id.parent_lay, "field 'parentLay'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    // One lookup serves both the field and the click binding, which is why the message names both.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The debouncing listener drops clicks that arrive too close to the previous one, so a quick
    // double tap opens the question screen once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bottomLay, "field 'bottomLay'");
    target.bottomLay = finder.castView(view, R.id.bottomLay, "field 'bottomLay'");
  }

  /**
   * Clears only the view references, so bind must run again before the activity reads these
   * fields.
   */
  @Override public void unbind(T target) {
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.listView = null;
    target.pullToRefreshScrollView = null;
    target.tvSubmit = null;
    target.bottomLay = null;
  }
}
