/*
 * Lists the goods of one advice order in rows of item_advice_item, and serves as the nested
 * adapter inside each ItemAdviceAdapter row. Data lives in a plain list filled by the append
 * methods, which do not notify. getView rebinds a recycled row through its ViewHolder tag and
 * shows the count, name, type and an image loaded from the server base URL.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.ItemAdviceEntity;
import com.dordanor.newstores2.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemAdviceItemAdapter<T> extends BaseAdapter {
    /**
     * Backing list. getAdapterData returns this same list.
     */
    private List<T> objects;
    private Context context;
    private LayoutInflater layoutInflater;

    public ItemAdviceItemAdapter(Context context) {
        this.objects = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    public void appendData(T baseModel, boolean clearOld) {
        if (baseModel != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.add(baseModel);
        }
    }

    /**
     * ItemAdviceAdapter calls this with clearOld true, so the list matches the order's goods
     * exactly. A null list leaves the data as it is.
     */
    public void addendData(List<T> modelList, boolean clearOld) {
        if (modelList != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.addAll(modelList);
        }
    }

    public void appendDataTop(T model, boolean clearOld) {
        if (model != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.add(0, model);
        }
    }

    public void addendDataTop(ArrayList<T> modelList, boolean clearOld) {
        if (modelList != null) {
            if (clearOld) {
                objects.clear();
            }
            objects.addAll(0, modelList);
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
        // Ids are plain positions, not values taken from the goods.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_advice_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }


        // Items must be GoodsListBean instances, or the cast in initializeViews fails.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, final ViewHolder holder) {
        final ItemAdviceEntity.GoodsListBean entity= (ItemAdviceEntity.GoodsListBean) object;
        // The count is prefixed with x, so a count of 3 shows as x3.
        holder.count.setText("x"+entity.getGoodsCount());
        holder.title.setText(entity.getGoodsName());
        holder.productCategory.setText(entity.getGoodsType());
        // The image path is appended to Urls.url to form the full address, so imgUrl must be
        // relative to that base.
        ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.itemImage);
    }

    /**
     * Caches the row views, which are fetched once per inflated row.
     */
    protected class ViewHolder {
        private ImageView itemImage;
        private RelativeLayout layout;
        private TextView title,count,productCategory,state;

        public ViewHolder(View view) {
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            productCategory = (TextView) view.findViewById(R.id.productCategory);
            state= (TextView) view.findViewById(R.id.state);
        }
    }
}
