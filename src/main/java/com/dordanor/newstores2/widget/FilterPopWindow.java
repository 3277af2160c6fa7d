/*
 * Slide-in filter panel for goods search. It shows filter groups through a PopSecondAdapter and
 * has two price-range inputs. The panel shares its price state with Search_GoodsActivity through
 * that activity's static lowPrice and heightPrice fields: every dismissal writes the trimmed
 * inputs there, and "clear" blanks them at once. Confirm, the back key and a tap on the popup view
 * all end in dismiss(), so each of them commits the entered prices.
 */
package com.dordanor.newstores2.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.adapter.PopSecondAdapter;
import com.dordanor.newstores2.entity.FilterBean;
import com.dordanor.newstores2.entity.FilterEntity;
import com.dordanor.newstores2.module.Search_GoodsActivity;
import com.jude.utils.JUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilterPopWindow extends BasePopupWindow implements View.OnClickListener,View.OnKeyListener{
    private Context context;
    private TextView clear,confirm;
    private ListView popSecondListView;
    private EditText lowPrice,heightPrice;
    private PopSecondAdapter<FilterEntity> popSecondAdapter;
    /**
     * Looks up the child views in the popup layout, then attaches this object as the key listener
     * and the click listener so that back and the two buttons are handled here.
     */
    public FilterPopWindow(Activity context) {
        super(context);
        this.context=context;
        popSecondListView=(ListView) findViewById(R.id.popSecondListView);
        clear=(TextView) findViewById(R.id.clear);
        confirm=(TextView) findViewById(R.id.confirm);
        lowPrice=(EditText) findViewById(R.id.lowPrice);
        heightPrice=(EditText) findViewById(R.id.heightPrice);
        // Both text fields and the root view get the key listener, so back closes the panel
        // whichever of them has focus.
        lowPrice.setOnKeyListener(this);
        heightPrice.setOnKeyListener(this);
        mPopupView.setOnKeyListener(this);
        setViewClickListener(this,clear,confirm);
        popSecondAdapter =new PopSecondAdapter<FilterEntity>(context);
        popSecondListView.setAdapter(popSecondAdapter);
    }

    public void setData(List<FilterEntity> mData) {
        popSecondAdapter.addendData(mData, true);
        popSecondAdapter.updateAdapter();
    }

    /**
     * This constructor only passes the size to the base class. It does not look up the views or
     * create the adapter.
     */
    public FilterPopWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                dismiss();
                break;
            case R.id.clear:
                // Clearing collapses every filter group and unchecks every option in place. It
                // also empties the shared static prices right away, without waiting for dismissal,
                // and then redraws the list.
                List<FilterEntity> filterEntities=popSecondAdapter.getAdapterData();
                for (FilterEntity filterEntity:filterEntities){
                    filterEntity.setOpen(false);
                    List<FilterBean> filterBeans=filterEntity.getItems();
                    for (FilterBean filterBean:filterBeans){
                        filterBean.setCheck(false);
                    }
                }
                Search_GoodsActivity.lowPrice="";
                Search_GoodsActivity.heightPrice="";
                lowPrice.setText("");
                heightPrice.setText("");
                popSecondAdapter.updateAdapter();
                break;
        }
    }

    @Override
    protected Animation getShowAnimation() {
        // The panel slides in from the right. It starts offset by the screen width minus 60dp and
        // moves to 0. For example, on a 1080px-wide screen where 60dp is 180px, it starts 900px to
        // the right.
        Animation shakeAnima=new TranslateAnimation(JUtils.getScreenWidth()-JUtils.dip2px(60),0,0,0);
        shakeAnima.setDuration(300);
        return shakeAnima;
    }

    @Override
    public Animation getExitAnimation() {
        // The exit slide mirrors the entry: it runs from 0 back out to the same right-hand offset,
        // also over 300 ms.
        Animation shakeAnima=new TranslateAnimation(0,JUtils.getScreenWidth()-JUtils.dip2px(60),0,0);
        shakeAnima.setDuration(300);
        return shakeAnima;
    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        View popupViewById=getPopupViewById(R.layout.pop_filter);
        return popupViewById;
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.animView);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is acted on, so one press closes the panel once.
        // Returning false leaves the event unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Inputs that are empty or all spaces become "". Other inputs are stored trimmed, so " 100
        // " is stored as "100".
        Search_GoodsActivity.lowPrice=TextUtils.isEmpty(lowPrice.getText().toString().trim())?"":lowPrice.getText().toString().trim();
        Search_GoodsActivity.heightPrice=TextUtils.isEmpty(heightPrice.getText().toString().trim())?"":heightPrice.getText().toString().trim();
    }
}
