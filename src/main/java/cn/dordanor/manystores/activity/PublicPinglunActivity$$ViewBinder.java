/*
 * Binds the three rating views of PublicPinglunActivity for ButterKnife. bind looks each view up
 * by id in the source, casts it and stores it on the target. unbind clears the same three fields
 * so the activity stops holding the views.
 */
package cn.dordanor.manystores.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class PublicPinglunActivity$$ViewBinder<T extends PublicPinglunActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null, so a layout that lacks any of these ids
   * fails here at bind time rather than later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serviceRatingBar, "field 'serviceRatingBar'");
    target.serviceRatingBar = finder.castView(view, R.id.serviceRatingBar, "field 'serviceRatingBar'");
    view = finder.findRequiredView(source, R.id.transRatingBar, "field 'transRatingBar'");
    target.transRatingBar = finder.castView(view, R.id.transRatingBar, "field 'transRatingBar'");
    view = finder.findRequiredView(source, R.id.bottomRatingLay, "field 'bottomRatingLay'");
    target.bottomRatingLay = finder.castView(view, R.id.bottomRatingLay, "field 'bottomRatingLay'");
  }

  @Override public void unbind(T target) {
    target.serviceRatingBar = null;
    target.transRatingBar = null;
    target.bottomRatingLay = null;
  }
}
