/*
 * Butter Knife binder for ShangpinDetailActivity2: bind finds the required R.id.shelves view in
 * source, casts it to TextView and stores it in target.shelves, and unbind sets that field back to
 * null.
 */
package cn.dordanor.manystores.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class ShangpinDetailActivity2$$ViewBinder<T extends ShangpinDetailActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shelves, "field 'shelves'");
    target.shelves = (TextView) finder.castView(view, R.id.shelves, "field 'shelves'");
  }

  @Override public void unbind(T target) {
    target.shelves = null;
  }
}
