/*
 * Binds the three payment-method rows of SelectPayActivity to their layout views and releases them
 * again; bind runs when the activity is set up, unbind when those references are dropped.
 */
package cn.dordanor.manystores.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class SelectPayActivity$$ViewBinder<T extends SelectPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each row is looked up as a required view, so a layout without that id makes binding fail,
    // and is then cast to the RelativeLayout field type.
    View view;
    view = finder.findRequiredView(source, R.id.zhifubaoly, "field 'zhifubaoly'");
    target.zhifubaoly = finder.castView(view, R.id.zhifubaoly, "field 'zhifubaoly'");
    view = finder.findRequiredView(source, R.id.weixinly, "field 'weixinly'");
    target.weixinly = finder.castView(view, R.id.weixinly, "field 'weixinly'");
    view = finder.findRequiredView(source, R.id.yuely, "field 'yuely'");
    target.yuely = finder.castView(view, R.id.yuely, "field 'yuely'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.zhifubaoly = null;
    target.weixinly = null;
    target.yuely = null;
  }
}
