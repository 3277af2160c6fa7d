/*
 * Feeds the goods grid inside a shop search row, showing the first three goods of the list at
 * most, each with an image and a price. Rows are inflated once, their views are cached in a
 * ViewHolder tag, and they are rebound from the goods bean at each position. The data methods only
 * change the list, so updateAdapter is needed afterwards to redraw.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ShopsListEntity;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchShopsGridAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public ItemSearchShopsGridAdapter(Context context) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    public void appendData(T entity, boolean clearOld) {
        if (entity != null) {
            if (clearOld)
                objects.clear();
            objects.add(entity);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen here.
     */
    public void addendData(List<T> entities, boolean clearOld) {
        if (entities != null) {
            if (clearOld)
                objects.clear();
            objects.addAll(entities);
        }
    }

    public void appendDataTop(T entity, boolean clearOld) {
        if (entity != null) {
            if (clearOld)
                objects.clear();
            objects.add(0, entity);
        }
    }

    public void addendDataTop(ArrayList<T> entities, boolean clearOld) {
        if (entities != null) {
            if (clearOld)
                objects.clear();
            objects.addAll(0, entities);
        }
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        objects.clear();
    }

    @Override
    public int getCount() {
        // at most three goods are shown per shop
        return Math.min(objects.size(), 3);
    }

    @Override
    public T getItem(int position) {
        // The grid never requests positions above 2, even when more goods exist, because getCount
        // caps the count at three.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_shops_grid, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ItemSearchShopsGridAdapter.ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ItemSearchShopsGridAdapter.ViewHolder holder) {
        // Every item must be a ShopsListEntity.GoodsListBean.
        final ShopsListEntity.GoodsListBean entity = (ShopsListEntity.GoodsListBean) object;
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.img);
        holder.price.setText("￥" + entity.getGoodsPrice());
        // Both texts show the same goods price, each with a "￥" prefix; the second is drawn struck
        // through.
        holder.oldPrice.setText("￥" + entity.getGoodsPrice());
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView price;
        private TextView oldPrice;

        public ViewHolder(final View view) {
            img = (ImageView) view.findViewById(R.id.img);
            // The image height is one third of the screen width minus dip2px(30). On a 1080 px
            // screen where dip2px(30) is 90, each image is (1080 - 90) / 3 = 330 px tall.
            img.getLayoutParams().height = (JUtils.getScreenWidth() - JUtils.dip2px(30)) / 3;
            price = (TextView) view.findViewById(R.id.price);
            oldPrice = (TextView) view.findViewById(R.id.oldPrice);
            // The strike-through is set once, on the paint of the holder's view, so it stays for
            // every goods item bound to that recycled view.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
