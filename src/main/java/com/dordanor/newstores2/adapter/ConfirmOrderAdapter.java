/*
 * Binds one confirmation row per shop from its ConfirmOrderEntity. The coupon and delivery lines
 * show the first option whose select flag is set; choosing is left to the listener, which has to
 * change the entities and refresh the list. The message box writes each edit back into the entity
 * its tag points at, so typed text survives row recycling and can be read from the entities later.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ItemQueRenGoodsAdapter;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ConfirmOrderEntity;

import java.text.DecimalFormat;

/**
 * One row per shop of the order being confirmed: its goods, the chosen coupon and delivery way
 * (a tap asks the OnSelectListener to offer the choices: type 0 coupon, 1 delivery), the buyer's
 * message (kept in the entity's content) and the shop's subtotal. Items must be
 * ConfirmOrderEntity.
 */
public class ConfirmOrderAdapter<T> extends MyBaseAdapter<T> {

    public interface OnSelectListener {
        void onSelect(int type, int position);
    }

    private OnSelectListener onSelectListener;
    /**
     * Subtotal always shows two decimals, e.g. 12.5 as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ConfirmOrderAdapter(Context context) {
        super(context);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_confirm_order, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final int position, final ViewHolder holder) {
        ConfirmOrderEntity entity = (ConfirmOrderEntity) getItem(position);
        holder.shopName.setText(entity.getShopName());

        // A fresh goods adapter on every bind, so a recycled row never shows another shop's goods.
        ItemQueRenGoodsAdapter<ConfirmOrderEntity.GoodsInfoBean> goodsAdapter = new ItemQueRenGoodsAdapter<>(context);
        goodsAdapter.addendData(entity.getGoodsInfo(), true);
        holder.goodsList.setAdapter(goodsAdapter);

        holder.coupon.setText(couponText(entity));
        holder.transport.setText(transportText(entity));
        // Listeners are set again on every bind so a recycled row reports its current position.
        holder.couponLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(0, position);
                }
            }
        });
        holder.transportLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(1, position);
                }
            }
        });

        // The watcher writes into the row the view shows now, so the tag moves before setText.
        holder.message.setTag(position);
        // Null content shows as empty; this setText also fires the watcher, which writes the same
        // text back.
        holder.message.setText(entity.getContent() == null ? "" : entity.getContent());
        holder.subtotal.setText("￥" + decimalFormat.format(entity.getSubtotal()));
    }

    private String couponText(ConfirmOrderEntity entity) {
        if (entity.getCouponInfo() != null) {
            for (ConfirmOrderEntity.CouponInfoBean coupon : entity.getCouponInfo()) {
                // Only the first selected coupon counts.
                if (coupon.isSelect()) {
                    // A selected coupon without an id is the no-discount choice.
                    if (TextUtils.isEmpty(coupon.getPreferentialId())) {
                        return "不使用优惠";
                    }
                    // Example: money "5" with type "1" gives "省5元：店铺红包"; any other type reads as a
                    // shop coupon.
                    return "省" + coupon.getPreferentialMoney() + "元"
                            + ("1".equals(coupon.getPreferentialType()) ? "：店铺红包" : "：店铺优惠券");
                }
            }
        }
        // Also the text when the shop has no coupons at all.
        return "不使用优惠";
    }

    private String transportText(ConfirmOrderEntity entity) {
        if (entity.getTransportTypeInfo() != null) {
            for (ConfirmOrderEntity.TransportTypeInfoBean transport : entity.getTransportTypeInfo()) {
                if (transport.isSelect()) {
                    // Example: name "快递" and money "10" give "快递 10元".
                    return transport.getTransportName() + " " + transport.getTransportMoney() + "元";
                }
            }
        }
        return "请选择配送方式";
    }

    protected class ViewHolder {
        private TextView shopName;
        private MyListView goodsList;
        private View couponLay;
        private TextView coupon;
        private View transportLay;
        private TextView transport;
        private EditText message;
        private TextView subtotal;

        public ViewHolder(View view) {
            shopName = (TextView) view.findViewById(R.id.shopName);
            goodsList = (MyListView) view.findViewById(R.id.goodsList);
            couponLay = view.findViewById(R.id.couponLay);
            coupon = (TextView) view.findViewById(R.id.coupon);
            transportLay = view.findViewById(R.id.transportLay);
            transport = (TextView) view.findViewById(R.id.transport);
            message = (EditText) view.findViewById(R.id.message);
            subtotal = (TextView) view.findViewById(R.id.subtotal);
            // Added once per holder, not per bind, so a recycled EditText never carries more than
            // one watcher.
            message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Object tag = message.getTag();
                    // The bound check keeps a tag left over from a longer list from reaching past
                    // the end.
                    if (tag instanceof Integer && (Integer) tag < getCount()) {
                        ((ConfirmOrderEntity) getItem((Integer) tag)).setContent(s.toString());
                    }
                }
            });
        }
    }
}
