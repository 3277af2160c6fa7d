/*
 * Binds the returnReason and price views of a ShouhouActivity by looking each up by id in the
 * given source and assigning it to the matching field; either view being absent fails the bind,
 * and unbind clears both fields.
 */
package cn.dordanor.manystores.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class ShouhouActivity$$ViewBinder<T extends ShouhouActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.returnReason, "field 'returnReason'");
    target.returnReason = finder.castView(view, R.id.returnReason, "field 'returnReason'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override public void unbind(T target) {
    // Nulling both fields drops the activity's references to the bound views.
    target.returnReason = null;
    target.price = null;
  }
}
