/*
 * Fills three annotated view fields of a JifenActivity from its layout when ButterKnife.bind runs,
 * and clears them again in unbind so the activity stops referencing those views.
 */
package cn.dordanor.manystores.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class JifenActivity$$ViewBinder<T extends cn.dordanor.manystores.activity.JifenActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one: the finder gets the field description so a missing id can be
    // reported by name, then castView converts the View to the field's declared type.
    view = finder.findRequiredView(source, R.id.shuoming, "field 'shuoming'");
    target.shuoming = finder.castView(view, R.id.shuoming, "field 'shuoming'");
    view = finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.myListView, "field 'myListView'");
    view = finder.findRequiredView(source, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
    target.mPullToRefreshScrollView = finder.castView(view, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
  }

  @Override
  public void unbind(T target) {
    target.shuoming = null;
    target.myListView = null;
    target.mPullToRefreshScrollView = null;
  }
}
