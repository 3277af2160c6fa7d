/*
 * Binds the ask-question activity's views: bind looks up each view by id in the source, casts it
 * into the matching field of the target, and attaches click listeners to the back label and the
 * send button that forward to the target's onClick. unbind nulls the same eleven fields. The
 * activity's onCreate calls ButterKnife.bind after setContentView, so the lookups run against the
 * inflated layout.
 */
package com.dordanor.newstores2.module;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordanor.newstores2.R;

public class AskQuestionActivity$$ViewBinder<T extends AskQuestionActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails if the id is absent from the layout, so every view below must exist.
     * The message string names the field and method, which makes that error point to the binding
     * that broke.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, since each view is stored in the target field right
        // after it is found.
        View view;
        view = finder.findRequiredView(source, R.id.mLeft, "field 'mLeft' and method 'onClick'");
        target.mLeft = finder.castView(view, R.id.mLeft, "field 'mLeft'");
        // The debouncing listener ignores rapid repeat clicks before calling doClick. initToolbar
        // later replaces this listener on mLeft with a plain one, and both end in finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = finder.castView(view, R.id.text, "field 'text'");
        view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
        target.editText = finder.castView(view, R.id.editText, "field 'editText'");
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = finder.castView(view, R.id.num, "field 'num'");
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
        target.send = finder.castView(view, R.id.send, "field 'send'");
        // Clicks on send reach onClick and then submit. Debouncing limits duplicate posts from
        // quick repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }


    /**
     * unbind clears every field set in bind. Afterwards any use of these fields throws
     * NullPointerException. The click listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mLeft = null;
        target.mTitle = null;
        target.mRight = null;
        target.mRightImg = null;
        target.mLeftImg = null;
        target.parentLay = null;
        target.toolbar = null;
        target.text = null;
        target.editText = null;
        target.num = null;
        target.send = null;
    }
}
