/*
 * Wires the question-list screen's toolbar views, list and pull-to-refresh scroll view from an
 * inflated layout into the target's fields, and clears those fields again in unbind. bind has to
 * run after the target's layout is in place, because every lookup here is required. After unbind,
 * each field listed here is null.
 */
package com.dordanor.newstores2.module;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MyAskQuestionActivity$$ViewBinder<T extends MyAskQuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch View is reused for each lookup. findRequiredView fetches by id, and castView
        // converts the result to the field's declared type. The quoted string names the field in
        // the error raised when an id is absent.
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
        view = finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
        target.myListView = finder.castView(view, R.id.myListView, "field 'myListView'");
        // The id and the field name differ here, and the message uses the field name, so an error
        // points at mPullToRefreshScrollView.
        view = finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
        target.mPullToRefreshScrollView = finder.castView(view, R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind assigned, so the target no longer holds its views. bind
        // attached no listeners, so there is nothing else to undo.
        target.mLeft = null;
        target.mTitle = null;
        target.mRight = null;
        target.mRightImg = null;
        target.mLeftImg = null;
        target.parentLay = null;
        target.toolbar = null;
        target.myListView = null;
        target.mPullToRefreshScrollView = null;
    }
}
