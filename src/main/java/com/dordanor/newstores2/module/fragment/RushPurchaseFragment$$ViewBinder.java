/*
 * Looks up each view a RushPurchaseFragment needs by resource id in the inflated layout, casts it
 * to the field's declared type and stores it on the fragment; unbind later clears the same six
 * fields.
 */
package com.dordanor.newstores2.module.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class RushPurchaseFragment$$ViewBinder<T extends RushPurchaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these views fails at
    // bind time rather than later.
    view = finder.findRequiredView(source, R.id.mRollPagerView, "field 'mRollPagerView'");
    target.mRollPagerView = finder.castView(view, R.id.mRollPagerView, "field 'mRollPagerView'");
    view = finder.findRequiredView(source, R.id.remai, "field 'remai'");
    target.remai = finder.castView(view, R.id.remai, "field 'remai'");
    view = finder.findRequiredView(source, R.id.listlay, "field 'listlay'");
    target.listlay = finder.castView(view, R.id.listlay, "field 'listlay'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.timerText, "field 'timerText'");
    target.timerText = finder.castView(view, R.id.timerText, "field 'timerText'");
    view = finder.findRequiredView(source, R.id.timerView, "field 'timerView'");
    target.timerView = finder.castView(view, R.id.timerView, "field 'timerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets code that checks them for null skip work once the view is gone.
    target.mRollPagerView = null;
    target.remai = null;
    target.listlay = null;
    target.list = null;
    target.timerText = null;
    target.timerView = null;
  }
}
