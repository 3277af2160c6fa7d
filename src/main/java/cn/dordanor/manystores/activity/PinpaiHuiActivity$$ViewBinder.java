/*
 * Fills the activity's three annotated view fields by finding each required view by id and casting
 * it, so a missing or mistyped view fails with a message that names the field.
 */
package cn.dordanor.manystores.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;
import com.jude.rollviewpager.RollPagerView;

public class PinpaiHuiActivity$$ViewBinder<T extends cn.dordanor.manystores.activity.PinpaiHuiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRollPagerView, "field 'mRollPagerView'");
    target.mRollPagerView = finder.castView(view, R.id.mRollPagerView, "field 'mRollPagerView'");
    view = finder.findRequiredView(source, R.id.gridlay, "field 'gridlay'");
    target.gridlay = finder.castView(view, R.id.gridlay, "field 'gridlay'");
    view = finder.findRequiredView(source, R.id.listlay, "field 'listlay'");
    target.listlay = finder.castView(view, R.id.listlay, "field 'listlay'");
  }

  /**
   * Clears the same three fields that bind set, dropping the activity's references to those views.
   */
  @Override public void unbind(T target) {
    target.mRollPagerView = null;
    target.gridlay = null;
    target.listlay = null;
  }
}
