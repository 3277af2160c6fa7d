/*
 * Binds the collection screen's tab group, edit and select-all checkboxes, content frame, delete
 * label and bottom bar into the target's fields. Clicks on the delete and back views go to
 * target.onClick. unbind clears the same fields. The back view is never stored in a field, so bind
 * only attaches its listener.
 */
package com.dordanor.newstores2.module;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordanor.newstores2.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.selectTab, "field 'selectTab'");
        target.selectTab = finder.castView(view, R.id.selectTab, "field 'selectTab'");
        view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
        target.edit = finder.castView(view, R.id.edit, "field 'edit'");
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.checkall, "field 'checkall'");
        target.checkall = finder.castView(view, R.id.checkall, "field 'checkall'");
        // The message names both the field and the method, so a missing delete view reports both
        // uses.
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
        // The listener is wrapped in a debouncing listener, so rapid repeated taps are dropped
        // instead of each calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re, "field 're'");
        target.re = finder.castView(view, R.id.re, "field 're'");
        // back is looked up only to attach the click listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners that bind set on delete and back stay on those
        // views.
        target.selectTab = null;
        target.edit = null;
        target.top = null;
        target.content = null;
        target.checkall = null;
        target.delete = null;
        target.re = null;
    }
}
