/*
 * Adapter for order rows built from the item_order layout. getCount records the list size in count
 * and reports one row. getView fills that row's detail container with one inflated detail view,
 * looks up its fields, and makes the container open the order detail screen with an empty id.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.LinearLayoutForListView;

import com.dordanor.newstores2.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set by getCount to the list size, or 0 when listData is null.
     */
    private int count = 0;
    private List<Order> listData;
    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as passed.
     */
    public OrderAdapter(Context context, List<Order> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        if (listData == null) {
            count = 0;
        } else {
            count = listData.size();
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // With the one-argument constructor listData stays null, so this throws
        // NullPointerException.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Subviews are looked up once per inflated row and kept in the tag; the status view is
        // made invisible only at that point.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.detailview = (LinearLayoutForListView) convertView.findViewById(R.id.paydetail_listview);
            holder.goodnum = (TextView) convertView.findViewById(R.id.goodnum);
            holder.dingdannum_value = (TextView) convertView.findViewById(R.id.dingdannum_value);
            holder.statue = (TextView) convertView.findViewById(R.id.statue);
            holder.statue.setVisibility(View.INVISIBLE);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.right = (TextView) convertView.findViewById(R.id.right);
            holder.left = (TextView) convertView.findViewById(R.id.left);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clearing first keeps a recycled row from stacking detail views from earlier binds; the
        // loop then adds exactly one.
        holder.detailview.removeAllViews();
        for (int i = 0; i < 1; i++) {
            View orderview = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);

            TextView view1 = (TextView) orderview.findViewById(R.id.productCategory);
            TextView view2 = (TextView) orderview.findViewById(R.id.shebei_danjia);
            TextView view3 = (TextView) orderview.findViewById(R.id.shebei_name);
            TextView yuanjia = (TextView) orderview.findViewById(R.id.yuanjia);
            // setFlags replaces the paint's flags with strike-through alone, so yuanjia is drawn
            // crossed out.
            yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            TextView view4 = (TextView) orderview.findViewById(R.id.shuliang);
            ImageView view5 = (ImageView) orderview.findViewById(R.id.item_image);
            holder.detailview.addView(orderview);
        }
        holder.detailview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The detail screen receives an empty string under the key id.
                intent.putExtra("id", "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder{
        LinearLayoutForListView detailview;
        TextView goodnum;
        TextView dingdannum_value;
        TextView statue;
        TextView money;
        TextView right;
        TextView left;
    }
}
