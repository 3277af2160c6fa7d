/*
 * Connects RushPurchaseActivity's five annotated view fields to views in its layout and later
 * releases them. bind looks up each id in the source through the finder, casts the view to the
 * field's declared type and assigns it to the target. unbind sets the same five fields back to
 * null so the activity stops holding the views.
 */
package com.dordanor.newstores2.module;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class RushPurchaseActivity$$ViewBinder<T extends com.dordanor.newstores2.module.RushPurchaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the field description when the id is absent, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.id_vp, "field 'idVp'");
    target.idVp = finder.castView(view, R.id.id_vp, "field 'idVp'");
    view = finder.findRequiredView(source, R.id.buying_indicator, "field 'buyingIndicator'");
    target.buyingIndicator = finder.castView(view, R.id.buying_indicator, "field 'buyingIndicator'");
    view = finder.findRequiredView(source, R.id.types, "field 'types'");
    target.types = finder.castView(view, R.id.types, "field 'types'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.top = null;
    target.idVp = null;
    target.buyingIndicator = null;
    target.types = null;
  }
}
