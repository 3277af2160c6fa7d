/*
 * Shows shop search results. Each row has the shop's name, score, sales and goods counts, image,
 * and a nested grid of the shop's goods. The rows are held in objects, and the append and clear
 * methods only change that list, so callers must call updateAdapter afterwards to redraw. Each
 * bind builds a fresh ItemSearchShopsGridAdapter over the shop's goods list, plus a click listener
 * that opens the goods detail screen with the tapped goods id.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ShopsListEntity;
import com.dordanor.newstores2.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchShopsAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public ItemSearchShopsAdapter(Context context) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * With clearOld true the list is emptied before the add. A null entity leaves the list
     * untouched, and the clear is skipped too.
     */
    public void appendData(T entity, boolean clearOld) {
        if (entity != null) {
            if (clearOld)
                objects.clear();
            objects.add(entity);
        }
    }

    public void addendData(List<T> entities, boolean clearOld) {
        if (entities != null) {
            if (clearOld)
                objects.clear();
            objects.addAll(entities);
        }
    }

    /**
     * Inserts at index 0, so the newest entry appears first; addendDataTop inserts a whole list at
     * the top and keeps that list's order.
     */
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
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_shops, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ItemSearchShopsAdapter.ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ItemSearchShopsAdapter.ViewHolder holder) {
        // Every item must be a ShopsListEntity. The final local lets the click listener below use
        // this row's shop.
        final ShopsListEntity entity = (ShopsListEntity) object;
        holder.title.setText(entity.getShopName());
        holder.score.setText(entity.getShopScore());
        // For 120 sales and 35 goods this reads "销量 120 共35件商品".
        holder.saleCount.setText("销量 " + entity.getSellCount() + " 共" + entity.getGoodsCount() + "件商品");
        ImageLoader.getInstance().displayImage(Urls.url + entity.getShopImgUrl(), holder.img);
        // A new grid adapter per bind copies the goods list, so a recycled row never keeps the
        // previous shop's goods. A null goods list leaves the grid empty.
        ItemSearchShopsGridAdapter gridAdapter = new ItemSearchShopsGridAdapter(context);
        gridAdapter.addendData(entity.getGoodsList(), true);
        holder.myGridView.setAdapter(gridAdapter);
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                // The grid position indexes the shop's goods list directly. This holds because the
                // grid adapter shows that list from index 0, capped at three entries.
                intent.putExtra("goodsId", entity.getGoodsList().get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView saleCount;
        private TextView intoShop;
        private TextView scoreText;
        private TextView score;
        private MyGridView myGridView;

        public ViewHolder(final View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            saleCount = (TextView) view.findViewById(R.id.saleCount);
            intoShop = (TextView) view.findViewById(R.id.intoShop);
            scoreText = (TextView) view.findViewById(R.id.scoreText);
            score = (TextView) view.findViewById(R.id.score);
            myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        }
    }
}
