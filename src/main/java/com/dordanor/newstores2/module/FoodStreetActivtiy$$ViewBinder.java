/*
 * Looks up each view the activity declares by its layout id, casts it to the type of the matching
 * field and stores it there. For the eight radio buttons it also attaches a click listener that
 * forwards to the activity's onClick. bind needs the activity's content view to be in place
 * already, because every lookup is required; unbind undoes only the field assignments. The local
 * variable view is reused for each lookup, so each listener goes on the view found just before it.
 */
package com.dordanor.newstores2.module;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.newstores2.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Typed on the activity so that it can bind any subclass of FoodStreetActivtiy; every field it
 * assigns must be reachable from this package.
 */
public class FoodStreetActivtiy$$ViewBinder<T extends com.dordanor.newstores2.module.FoodStreetActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioButton5, "field 'radioButton5' and method 'onClick'");
    target.radioButton5 = finder.castView(view, R.id.radioButton5, "field 'radioButton5'");
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances. It drops a
    // click while an earlier one is still being handled, so two quick taps on different sort
    // buttons lead to a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight radio buttons call the same target.onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton6, "field 'radioButton6' and method 'onClick'");
    target.radioButton6 = finder.castView(view, R.id.radioButton6, "field 'radioButton6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton7, "field 'radioButton7' and method 'onClick'");
    target.radioButton7 = finder.castView(view, R.id.radioButton7, "field 'radioButton7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton8, "field 'radioButton8' and method 'onClick'");
    target.radioButton8 = finder.castView(view, R.id.radioButton8, "field 'radioButton8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound as fields only, with no listener.
    view = finder.findRequiredView(source, R.id.topView, "field 'topView'");
    target.topView = finder.castView(view, R.id.topView, "field 'topView'");
    view = finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.myListView, "field 'myListView'");
    view = finder.findRequiredView(source, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
    target.mPullToRefreshScrollView = finder.castView(view, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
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
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1' and method 'onClick'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onClick'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radioButton4, "field 'radioButton4' and method 'onClick'");
    target.radioButton4 = finder.castView(view, R.id.radioButton4, "field 'radioButton4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // flowGroup, flowView and img are bound like the others; the activity later passes img and
    // flowView to the scroll view's listenerFlowViewScrollState.
    view = finder.findRequiredView(source, R.id.flowGroup, "field 'flowGroup'");
    target.flowGroup = finder.castView(view, R.id.flowGroup, "field 'flowGroup'");
    view = finder.findRequiredView(source, R.id.flowView, "field 'flowView'");
    target.flowView = finder.castView(view, R.id.flowView, "field 'flowView'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  /**
   * Clears only the field references; the listeners set in bind stay attached to the views. After
   * this call every listed field reads null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.radioButton5 = null;
    target.radioButton6 = null;
    target.radioButton7 = null;
    target.radioButton8 = null;
    target.topView = null;
    target.myListView = null;
    target.mPullToRefreshScrollView = null;
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.flowGroup = null;
    target.flowView = null;
    target.img = null;
  }
}
