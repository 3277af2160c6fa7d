/*
 * Binds MarketBean items to small grid cells showing an image, a title and a subtitle. Items go
 * into the shared objects list through the append methods, and updateAdapter must then be called
 * to redraw. getView reuses the ViewHolder stored as each row's tag, and initializeViews loads the
 * image from Urls.url plus the item's path. The subtitle goes into the tv_store text.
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
import com.dordanor.newstores2.entity.MarketBean;
import com.dordanor.newstores2.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemMainTodayGridDetailAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public ItemMainTodayGridDetailAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * Null input is ignored, old data included, and nothing here notifies the view.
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
     * The given list goes to the front in its own order: existing [c] plus [a, b] gives [a, b, c].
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
        // Image sizing and padding happen once in the holder at inflation; recycled rows keep
        // them.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.item_main_todaygrid_detail, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((T) this.getItem(position),
                (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, ItemMainTodayGridDetailAdapter<T>.ViewHolder holder) {
        MarketBean entity = (MarketBean) object;
        ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.img);
        holder.title.setText(entity.getTitle());
        holder.tvStore.setText(entity.getSubTitle());
    }

    protected class ViewHolder {
        private TextView title;
        private ImageView img;
        private TextView tvStore;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            img = (ImageView) view.findViewById(R.id.img);
            // The height is a quarter of the screen width after a dip2px(129) margin, using
            // integer division: a 1080 px screen with dip2px(129) at 387 gives (1080 - 387) / 4 =
            // 173 px.
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (JUtils.getScreenWidth()-JUtils.dip2px(129))/4));
            // Adds dip2px(5) of space above and below the image inside that height.
            img.setPadding(0,JUtils.dip2px(5),0,JUtils.dip2px(5));
            tvStore = (TextView) view.findViewById(R.id.tv_store);
        }
    }
}
