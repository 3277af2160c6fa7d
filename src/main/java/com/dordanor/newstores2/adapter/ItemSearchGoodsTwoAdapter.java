/*
 * Binds search-result goods into list rows. getView inflates a row once, caches its child views in
 * a ViewHolder stored as the view tag, and on each call rebinds that holder from the item at the
 * position. Binding loads the image from Urls.url plus the item's image path and sets the name,
 * address and price. It turns the comma-separated goods marks into badges and aligns the address
 * according to whether any mark text exists.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.GoodsListEntity;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemSearchGoodsTwoAdapter<T> extends MyBaseAdapter {

    public ItemSearchGoodsTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_goods_two, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // The item is cast to T and then to GoodsListEntity, so every item in the adapter must be
        // a GoodsListEntity or binding throws ClassCastException.
        initializeViews((T) getItem(position), (ItemSearchGoodsTwoAdapter.ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ItemSearchGoodsTwoAdapter.ViewHolder holder) {
        GoodsListEntity entity = (GoodsListEntity) object;
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.imageView);
        holder.title.setText(entity.getGoodsName());
        holder.address.setText(entity.getAddress());
        holder.price.setText(entity.getGoodsPrice());
        // A null goods mark gives no marks, so every badge stays hidden.
        String[] marks = entity.getGoodsMark() == null ? new String[0] : entity.getGoodsMark().split(",");
        // Badges are hidden first because a recycled row still shows the previous item's badges;
        // only marks in the current item turn them back on. For "0,2", post and redPackage become
        // visible and coupon stays hidden.
        holder.post.setVisibility(View.GONE);
        holder.coupon.setVisibility(View.GONE);
        holder.redPackage.setVisibility(View.GONE);
        for (String str : marks) {
            if (str.equals("0")) {
                holder.post.setVisibility(View.VISIBLE);
            }
            if (str.equals("1")) {
                holder.coupon.setVisibility(View.VISIBLE);
            } else if (str.equals("2")) {
                holder.redPackage.setVisibility(View.VISIBLE);
            }
        }
        // This tests the raw mark text, not the badges, so a mark such as "3" shows no badge but
        // still moves the address to the end side.
        if (TextUtils.isEmpty(entity.getGoodsMark())) {
            holder.address.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }else {
            holder.address.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        // For a sale count of 12 this shows "已售12件".
        holder.saleCount.setText("已售"+entity.getSaleCount()+"件");
    }

    protected class ViewHolder {
        private RelativeLayout layout;
        private ImageView imageView;
        private TextView title;
        private TextView address;
        private TextView post;
        private TextView coupon;
        private TextView redPackage;
        private TextView priceText;
        private TextView price;
        private TextView saleCount;
        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
            // The image is made as tall as half the screen width, e.g. 540 px on a 1080 px wide
            // screen. This is set once, when the holder is created, and kept for every item bound
            // to the row.
            imageView.getLayoutParams().height = JUtils.getScreenWidth() / 2;
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            title = (TextView) view.findViewById(R.id.title);
            address = (TextView) view.findViewById(R.id.address);
            post = (TextView) view.findViewById(R.id.post);
            coupon = (TextView) view.findViewById(R.id.coupon);
            redPackage = (TextView) view.findViewById(R.id.redPackage);
            priceText = (TextView) view.findViewById(R.id.priceText);
            price = (TextView) view.findViewById(R.id.price);
            saleCount = (TextView) view.findViewById(R.id.saleCount);
        }
    }
}
