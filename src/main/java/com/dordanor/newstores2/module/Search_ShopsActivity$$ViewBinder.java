/*
 * Connects each annotated view field of a Search_ShopsActivity to its view in the layout, and
 * clears those fields again. bind looks up every id in the source, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same eleven fields back to null. The
 * edit text is the only view that also gets a click listener, and that listener forwards to the
 * activity's onClick.
 */
package com.dordanor.newstores2.module;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.widget.DrawableCenterButton;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class Search_ShopsActivity$$ViewBinder<T extends Search_ShopsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if an id is absent from the source, findRequiredView fails, and
    // the quoted text names the field in the resulting error.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText' and method 'onClick'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // This field is declared as a plain View, so it is stored without a cast.
    target.view = view;
    view = finder.findRequiredView(source, R.id.myGridView, "field 'myGridView'");
    target.myGridView = finder.castView(view, R.id.myGridView, "field 'myGridView'");
    view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.editText = null;
    target.search = null;
    target.top = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioGroup = null;
    target.view = null;
    target.myGridView = null;
    target.pullToRefreshScrollView = null;
  }
}
