/*
 * Binds GussYourLikeEntity items to cells showing an image, a title and a price. The append
 * methods change the shared objects list without notifying, so updateAdapter must follow before
 * the view refreshes. getView reuses the ViewHolder kept in each row's tag, and initializeViews
 * copies title, price and image into it. The image loads through the ImageLoader singleton.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.GussYourLikeEntity;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemMainGussYourLikeDetailAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public ItemMainGussYourLikeDetailAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * A null argument is ignored, including the clear, and no append method notifies the view;
     * updateAdapter has to follow.
     */
    public void appendData(T object, boolean isClearOldData) {
        if (object != null) {
            if (isClearOldData) {
                this.objects.clear();
            }
            this.objects.add(object);
        }
    }

    public void addendData(List<T> objects, boolean isClearOldData) {
        if (objects != null) {
            if (isClearOldData) {
                this.objects.clear();
            }
            this.objects.addAll(objects);
        }
    }

    public void appendDataTop(T object, boolean isClearOldData) {
        if (object != null) {
            if (isClearOldData) {
                this.objects.clear();
            }
            this.objects.add(0, object);
        }
    }

    /**
     * Prepends the list as one block in its own order: existing [c] plus [a, b] gives [a, b, c].
     */
    public void addendDataTop(ArrayList<T> objects, boolean isClearOldData) {
        if (objects != null) {
            if (isClearOldData) {
                this.objects.clear();
            }
            this.objects.addAll(0, objects);
        }
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        this.objects.clear();
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public T getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder, including the fixed image height, is built only when a row is first
        // inflated; recycled rows keep it in their tag.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.item_main_gussyourlike_detail, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((T) this.getItem(position),
                (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, ItemMainGussYourLikeDetailAdapter<T>.ViewHolder holder) {
        GussYourLikeEntity gussYourLikeEntity = (GussYourLikeEntity) object;
        holder.title.setText(gussYourLikeEntity.getTitle());
        // Prefixes the fullwidth yen sign U+FFE5, so a price of 12.5 shows as ￥12.5.
        holder.robDetailPrice.setText("\uffe5"+gussYourLikeEntity.getPrice());
        // The entity's image path is appended to the base Urls.url before loading.
        ImageLoader.getInstance().displayImage(Urls.url+gussYourLikeEntity.getImgUrl(),holder.img);
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView robDetailPrice;
        private ImageView collection;
        private ImageView addcar;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            robDetailPrice = (TextView) view.findViewById(R.id.rob_detail_price);
            collection = (ImageView) view.findViewById(R.id.collection);
            addcar = (ImageView) view.findViewById(R.id.addcar);
            // The image height is half the screen width minus dip2px(10), so two cells side by
            // side stay square-ish: on a 1080 px screen where dip2px(10) is 30, the height is
            // (1080 - 30) / 2 = 525 px.
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (JUtils.getScreenWidth()-JUtils.dip2px(10))/2));
        }
    }
}
