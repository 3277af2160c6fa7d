/*
 * Binds a list of SeekShop search results to rows that show a shop image, name and sales summary,
 * and opens DianPuActivity for a shop when its tv_shop view is tapped. getCount sizes the list
 * from the supplied List, and getView inflates or recycles a row, caching its views in a
 * ViewHolder kept as the row's tag.
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.bean.SeekShop;
import com.dordanor.newstores2.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SouSouShopAdapter extends BaseAdapter{
    /**
     * 上下文
     */
    private Context context;
    /**
     * Read by index in getView and in each click listener, so its order decides which shop each
     * row shows and opens.
     */
    private List<SeekShop> list;
    /**
     * Overwritten on every getView call; it only refers to the row currently being bound.
     */
    private ViewHolder holder = null;
    
    public SouSouShopAdapter(Context context, List<SeekShop> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated once and its views looked up once; recycled rows reuse the
        // ViewHolder stored in their tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_seek_shop, null);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.iv_seek_bg = (ImageView) convertView.findViewById(R.id.iv_seek_bg);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The stored path is appended to Consts.img_url, so "a.jpg" loads Consts.img_url +
        // "a.jpg"; null or empty paths load nothing.
        if(!TextUtils.isEmpty(list.get(position).getShopImgUrl())){
            ImageLoader.getInstance().displayImage(Consts.img_url + list.get(position).getShopImgUrl(), holder.iv_seek_bg);
        }
        if(!TextUtils.isEmpty(list.get(position).getShopName())){
            holder.tv_shop_name.setText(list.get(position).getShopName());
        }
        // For sellCount 12 and goodsCount 30 this shows "销量 12 共 30 件商品".
        holder.tv_content.setText("销量 "+list.get(position).getSellCount()+" 共 "+list.get(position).getGoodsCount() +" 件商品");
        // A new listener is set on every bind so a recycled row passes the shopId of its current
        // position.
        holder.tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DianPuActivity.class);
                intent.putExtra("shopId", list.get(position).getShopId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    
    class ViewHolder{
        LinearLayout ll;
        ImageView iv_seek_bg;
        TextView tv_shop_name;
        TextView tv_shop;
        TextView tv_content;
    }

}
