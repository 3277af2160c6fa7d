/*
 * Binds SubmitLogisticsUI's annotated fields to views looked up by id in the given source and
 * routes clicks on the submit and back views to the activity's onClick. bind runs through
 * ButterKnife.bind, and unbind clears the same eight fields it set.
 */
package com.dordanor.newstores2.module;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordanor.newstores2.R;

public class SubmitLogisticsUI$$ViewBinder<T extends SubmitLogisticsUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing. qw is declared as a
    // plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.qw, "field 'qw'");
    target.qw = view;
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.aa, "field 'aa'");
    target.aa = finder.castView(view, R.id.aa, "field 'aa'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The debouncing listener drops a click that arrives while the previous one is still pending,
    // so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.asa, "field 'asa'");
    target.asa = finder.castView(view, R.id.asa, "field 'asa'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
  }

  /**
   * Nulling the fields drops the activity's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.qw = null;
    target.company = null;
    target.num = null;
    target.aa = null;
    target.tvSubmit = null;
    target.asa = null;
    target.back = null;
    target.top = null;
  }
}
