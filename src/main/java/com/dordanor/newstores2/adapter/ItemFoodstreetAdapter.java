/*
 * Shows FootStreetEntity items as rows of item_foodstreet, each with an image, title and price.
 * The append methods fill a plain list without notifying, and getView reuses recycled rows through
 * a ViewHolder tag. The holder sizes the image and strikes through the old-price text once, when
 * the row is inflated. initializeViews then binds only the per-item values.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.FootStreetEntity;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemFoodstreetAdapter<T> extends BaseAdapter {
    /**
     * Backing list. getAdapterData returns this same list, and changes to it show only after
     * updateAdapter.
     */
    private List<T> objects;
    private Context context;
    private LayoutInflater layoutInflater;

    public ItemFoodstreetAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_foodstreet, null);
            convertView.setTag(new ViewHolder(convertView));
        }


        // Items must be FootStreetEntity instances for the cast in initializeViews to succeed.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, final ViewHolder holder) {
        final FootStreetEntity entity= (FootStreetEntity) object;
        // The image path is relative to Urls.url and is loaded asynchronously by the shared
        // ImageLoader into the holder's view.
        ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.img);
        holder.title.setText(entity.getTitle());
        // The price is shown after a currency sign, so 12.5 shows as ￥12.5.
        holder.price.setText("￥"+entity.getPrice());

    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title,price,oldPrice;


        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            // The height is half of the screen width minus the value JUtils.dip2px returns for 15.
            // On a 1080-pixel screen where that value is 45, this gives (1080-45)/2 = 517 with
            // integer division. It is set only at inflation because recycled rows keep their
            // layout params.
            img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(JUtils.getScreenWidth()- JUtils.dip2px(15))/2));
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            oldPrice = (TextView) view.findViewById(R.id.oldPrice);
            // setFlags replaces the paint's flags with strike-through alone. It runs once per
            // inflated row, so recycled rows keep the strike-through.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
