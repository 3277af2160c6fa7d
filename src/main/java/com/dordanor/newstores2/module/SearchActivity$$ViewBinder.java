/*
 * Attaches SearchActivity's nine annotated view fields to views in its layout: the spinner, the
 * text input, the search and label text views, the delete and back icons, the history container
 * and both tag flow layouts. bind finds each id through the finder, casts the view to the field's
 * declared type and stores it on the target. unbind nulls the same nine fields, leaving the
 * activity with no references to those views.
 */
package com.dordanor.newstores2.module;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity$$ViewBinder<T extends com.dordanor.newstores2.module.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id missing from the layout makes findRequiredView fail with the quoted field name, so
    // the layout must contain all nine.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    // castView casts to the field's type, so these ids must be TagFlowLayout views in the layout
    // or binding fails.
    view = finder.findRequiredView(source, R.id.mHistoryFlowLayout, "field 'mHistoryFlowLayout'");
    target.mHistoryFlowLayout = finder.castView(view, R.id.mHistoryFlowLayout, "field 'mHistoryFlowLayout'");
    view = finder.findRequiredView(source, R.id.historyLay, "field 'historyLay'");
    target.historyLay = finder.castView(view, R.id.historyLay, "field 'historyLay'");
    view = finder.findRequiredView(source, R.id.mHotFlowLayout, "field 'mHotFlowLayout'");
    target.mHotFlowLayout = finder.castView(view, R.id.mHotFlowLayout, "field 'mHotFlowLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Clears exactly the fields that bind assigned; any view added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.editText = null;
    target.search = null;
    target.textView4 = null;
    target.delete = null;
    target.mHistoryFlowLayout = null;
    target.historyLay = null;
    target.mHotFlowLayout = null;
    target.back = null;
  }
}
