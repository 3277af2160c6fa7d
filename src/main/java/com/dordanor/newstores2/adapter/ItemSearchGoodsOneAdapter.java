/*
 * Binds GoodsListEntity items to search-result rows showing an image, name, address, price, sales
 * count and up to three mark labels. Data storage, item lookup and the inflater come from
 * MyBaseAdapter; only row creation and binding live here. getView keeps the ViewHolder as the
 * row's tag, and initializeViews hides all mark labels before showing those the entity's mark
 * codes ask for.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.GoodsListEntity;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemSearchGoodsOneAdapter<T> extends MyBaseAdapter{
    public ItemSearchGoodsOneAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder, with its square image sizing, is created only on first inflation and reused
        // for recycled rows.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.item_search_goods_one, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((T) this.getItem(position),
                (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, ItemSearchGoodsOneAdapter<T>.ViewHolder holder) {
        GoodsListEntity entity = (GoodsListEntity) object;
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.imageView);
        holder.title.setText(entity.getGoodsName());
        holder.address.setText(entity.getAddress());
        holder.price.setText(entity.getGoodsPrice());
        // Marks are comma-separated codes. A null goods mark gives no marks.
        String[] split = entity.getGoodsMark() == null ? new String[0] : entity.getGoodsMark().split(",");
        // All three labels are hidden first so a recycled row never keeps marks from the previous
        // item.
        holder.post.setVisibility(View.GONE);
        holder.coupon.setVisibility(View.GONE);
        holder.redPackage.setVisibility(View.GONE);
        // Code "0" shows post, "1" shows coupon and "2" shows redPackage; other codes do nothing.
        // A mark string of "0,2" shows post and redPackage.
        for (String s : split) {
            if (s.equals("0")) {
                holder.post.setVisibility(View.VISIBLE);
            }

            if (s.equals("1")) {
                holder.coupon.setVisibility(View.VISIBLE);
            }else if (s.equals("2")) {
                holder.redPackage.setVisibility(View.VISIBLE);
            }
        }
        // Shows the sale count as "已售N件" (N sold), so 12 gives "已售12件".
        holder.saleCount.setText("已售"+entity.getSaleCount()+"件");

    }

    protected class ViewHolder {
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
            // The image is made square at 35% of the screen width, so 1080 px gives 378 × 378 px.
            imageView.getLayoutParams().height = (int) (JUtils.getScreenWidth()*0.35);
            imageView.getLayoutParams().width = (int) (JUtils.getScreenWidth()*0.35);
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
