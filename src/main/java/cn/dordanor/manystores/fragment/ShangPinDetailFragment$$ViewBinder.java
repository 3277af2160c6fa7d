/*
 * Binds five views of a ShangPinDetailFragment layout to its fields, looking each one up by id in
 * the given source, and clears the same five fields on unbind.
 */
package cn.dordanor.manystores.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordanor.newstores2.R;

public class ShangPinDetailFragment$$ViewBinder<T extends ShangPinDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView resolves each id against source; castView converts it to the field's declared
   * type, and the message string names the field it is reported for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.askCount, "field 'askCount'");
    target.askCount = finder.castView(view, R.id.askCount, "field 'askCount'");
    view = finder.findRequiredView(source, R.id.goodsAskLay, "field 'goodsAskLay'");
    target.goodsAskLay = finder.castView(view, R.id.goodsAskLay, "field 'goodsAskLay'");
    view = finder.findRequiredView(source, R.id.redPackage_lay, "field 'redPackageLay'");
    target.redPackageLay = finder.castView(view, R.id.redPackage_lay, "field 'redPackageLay'");
    // The line and line1 fields are plain View, so they are assigned without castView; line1's id
    // comes from the com.jude.utils R class.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, com.jude.utils.R.id.line1, "field 'line1'");
    target.line1 = view;
  }

  /**
   * Nulls exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.askCount = null;
    target.goodsAskLay = null;
    target.redPackageLay = null;
    target.line = null;
    target.line1 = null;
  }
}
