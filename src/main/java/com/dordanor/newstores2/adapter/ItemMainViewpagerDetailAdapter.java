/*
 * Binds MarketBean items to cells showing an image, a title and a subtitle shown in the info text.
 * The append methods edit the shared objects list without notifying, so callers finish with
 * updateAdapter. getView inflates a row once and keeps its ViewHolder as the tag for reuse, and
 * initializeViews rebinds all three values on every call.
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
import com.dordanor.newstores2.entity.MarketBean;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemMainViewpagerDetailAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public ItemMainViewpagerDetailAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * A null argument leaves the list as it was, even with isClearOldData true; the view is not
     * notified.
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
     * Inserts at index 0 and keeps the list's order: existing [c] plus [a, b] gives [a, b, c].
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

    /**
     * The holder is built only for a fresh inflation, so the image height set there is computed
     * once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.item_main_viewpager_detail, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((T) this.getItem(position),
                (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, ItemMainViewpagerDetailAdapter<T>.ViewHolder holder) {
        MarketBean entity = (MarketBean) object;
        // The image path from the entity is appended to the base Urls.url.
        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.img);
        holder.title.setText(entity.getTitle());
        holder.info.setText(entity.getSubTitle());
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView tvStore;
        private TextView info;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            tvStore = (TextView) view.findViewById(R.id.tv_store);
            // RelativeLayout params replace the image's params with full width and a height of 0.7
            // of half the screen width after a dip2px(45) margin. The halving is integer division
            // before the multiply: on 1080 px with dip2px(45) at 135, (1080 - 135) / 2 = 472, then
            // 472 * 0.7 = 330.4, cast to 330 px.
            img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((JUtils.getScreenWidth()-JUtils.dip2px(45))/2*0.7)));
            info = (TextView) view.findViewById(R.id.info);
        }
    }
}
