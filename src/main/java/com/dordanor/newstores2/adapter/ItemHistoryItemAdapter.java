/*
 * Binds one goods row: the image from Urls.url plus its relative path, the name, and the price.
 * Each view is inflated once and its holder kept in the tag, so recycled rows only get new values.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.HistoryEntity;
import com.dordanor.newstores2.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The goods rows of one history day; items must be HistoryEntity.GoodsListBean.
 */
public class ItemHistoryItemAdapter<T> extends MyBaseAdapter<T> {

    public ItemHistoryItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_history_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        // An item of any other type throws ClassCastException here.
        HistoryEntity.GoodsListBean entity = (HistoryEntity.GoodsListBean) object;
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.img);
        holder.title.setText(entity.getGoodsName());
        // The price is shown unformatted after a "￥" prefix, e.g. 19.9 shows as "￥19.9".
        holder.price.setText("￥" + entity.getGoodsPrice());
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView price;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
        }
    }
}
