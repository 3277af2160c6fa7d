/*
 * Binds the header views of the goods category fragment to its fields and clears them again. bind
 * looks up each view by id in the given source and casts it to its field's type. unbind nulls the
 * same seven fields, so the fragment holds no views after its own view is torn down.
 */
package cn.dordanor.manystores.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class ShangpinFenleiFragment$$ViewBinder<T extends ShangpinFenleiFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source. The quoted field name only labels
   * that error. Any layout used with this fragment must therefore contain all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mLeft, "field 'mLeft'");
    target.mLeft = finder.castView(view, R.id.mLeft, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mRight, "field 'mRight'");
    target.mRight = finder.castView(view, R.id.mRight, "field 'mRight'");
    view = finder.findRequiredView(source, R.id.mRightImg, "field 'mRightImg'");
    target.mRightImg = finder.castView(view, R.id.mRightImg, "field 'mRightImg'");
    view = finder.findRequiredView(source, R.id.mLeftImg, "field 'mLeftImg'");
    target.mLeftImg = finder.castView(view, R.id.mLeftImg, "field 'mLeftImg'");
    view = finder.findRequiredView(source, R.id.parent_lay, "field 'parentLay'");
    target.parentLay = finder.castView(view, R.id.parent_lay, "field 'parentLay'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Nulls exactly the fields that bind set. The fragment calls this through ButterKnife.unbind in
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
  }
}
