/*
 * Binds the confirm-order screen's views to the fields of a ConfirmOrderActivity and removes them
 * again. bind looks up each view by its id in the given source, casts it to the field's declared
 * type and stores it on the target. Three of those views also get click listeners that forward to
 * the target's onClick: the address row, the add-address row and the submit button. unbind sets
 * every bound field back to null, so bind must have run first for the fields to be usable between
 * the two calls.
 */
package com.dordanor.newstores2.module;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;

/**
 * Type parameter T lets the same binder serve ConfirmOrderActivity or any subclass of it, and
 * target is typed as T throughout.
 */
public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the description string is
        // what names the missing field in that failure.
        view = (View) finder.findRequiredView(source, R.id.mLeft, "field 'mLeft'");
        target.mLeft = finder.castView(view, R.id.mLeft, "field 'mLeft'");
        view = (View) finder.findRequiredView(source, R.id.mTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTitle, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.mRight, "field 'mRight'");
        target.mRight = finder.castView(view, R.id.mRight, "field 'mRight'");
        view = (View) finder.findRequiredView(source, R.id.mRightImg, "field 'mRightImg'");
        target.mRightImg = finder.castView(view, R.id.mRightImg, "field 'mRightImg'");
        view = (View) finder.findRequiredView(source, R.id.mLeftImg, "field 'mLeftImg'");
        target.mLeftImg = finder.castView(view, R.id.mLeftImg, "field 'mLeftImg'");
        view = (View) finder.findRequiredView(source, R.id.parent_lay, "field 'parentLay'");
        target.parentLay = finder.castView(view, R.id.parent_lay, "field 'parentLay'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // line and linew are declared as plain View, so the found view is assigned directly with
        // no castView step.
        view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = (View) finder.findRequiredView(source, R.id.flagqa, "field 'flagqa'");
        target.flagqa = finder.castView(view, R.id.flagqa, "field 'flagqa'");
        view = (View) finder.findRequiredView(source, R.id.receiver_name, "field 'receiverName'");
        target.receiverName = finder.castView(view, R.id.receiver_name, "field 'receiverName'");
        view = (View) finder.findRequiredView(source, R.id.receiver_phone, "field 'receiverPhone'");
        target.receiverPhone = finder.castView(view, R.id.receiver_phone, "field 'receiverPhone'");
        view = (View) finder.findRequiredView(source, R.id.qq, "field 'qq'");
        target.qq = finder.castView(view, R.id.qq, "field 'qq'");
        view = (View) finder.findRequiredView(source, R.id.receiver_address, "field 'receiverAddress'");
        target.receiverAddress = finder.castView(view, R.id.receiver_address, "field 'receiverAddress'");
        view = (View) finder.findRequiredView(source, R.id.cc, "field 'cc'");
        target.cc = finder.castView(view, R.id.cc, "field 'cc'");
        // The description names both the field and the onClick method because this one view serves
        // as a bound field and as a click source.
        view = (View) finder.findRequiredView(source, R.id.address_Layout, "field 'addressLayout' and method 'onClick'");
        target.addressLayout = finder.castView(view, R.id.address_Layout, "field 'addressLayout'");
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, which
        // passes the clicked view to the target so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.addaddress_Layout, "field 'addaddressLayout' and method 'onClick'");
        target.addaddressLayout = finder.castView(view, R.id.addaddress_Layout, "field 'addaddressLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.myListView, "field 'myListView'");
        target.myListView = finder.castView(view, R.id.myListView, "field 'myListView'");
        view = (View) finder.findRequiredView(source, R.id.score, "field 'score'");
        target.score = finder.castView(view, R.id.score, "field 'score'");
        view = (View) finder.findRequiredView(source, R.id.setting_msg_btn, "field 'settingMsgBtn'");
        target.settingMsgBtn = finder.castView(view, R.id.setting_msg_btn, "field 'settingMsgBtn'");
        view = (View) finder.findRequiredView(source, R.id.scoreLay, "field 'scoreLay'");
        target.scoreLay = finder.castView(view, R.id.scoreLay, "field 'scoreLay'");
        view = (View) finder.findRequiredView(source, R.id.linew, "field 'linew'");
        target.linew = view;
        view = (View) finder.findRequiredView(source, R.id.totalprice, "field 'totalprice'");
        target.totalprice = finder.castView(view, R.id.totalprice, "field 'totalprice'");
        // The submit button gets the same forwarding listener, so a fast double tap on submit is
        // filtered here before an order request can be started twice.
        view = (View) finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mLeft = null;
        target.mTitle = null;
        target.mRight = null;
        target.mRightImg = null;
        target.mLeftImg = null;
        target.parentLay = null;
        target.toolbar = null;
        target.line = null;
        target.flagqa = null;
        target.receiverName = null;
        target.receiverPhone = null;
        target.qq = null;
        target.receiverAddress = null;
        target.cc = null;
        target.addressLayout = null;
        target.addaddressLayout = null;
        target.myListView = null;
        target.score = null;
        target.settingMsgBtn = null;
        target.scoreLay = null;
        target.linew = null;
        target.totalprice = null;
        target.tvSubmit = null;
    }

}
