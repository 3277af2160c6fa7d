/*
 * Binds MyCommentsEntity items to rows showing a commented product's image, name, type, star
 * rating, URL-decoded comment text, date and an optional follow-up comment. When the entity has
 * images, a MyGridView inside the row shows them through ToPianAdapter, and a tap opens
 * PreviewOnlyActivity at that image. The append methods fill the shared objects list, and
 * updateAdapter must follow to redraw. getView reuses each row's ViewHolder tag and catches the
 * checked decoding exception that initializeViews declares.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.ToPianAdapter;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyGridView;
import cn.dordanor.manystores.utils.map.PreviewOnlyActivity;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.MyCommentsEntity;
import com.dordanor.newstores2.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ItemMyCommentsAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public ItemMyCommentsAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * Null input is ignored, including the clear, and no append method notifies the view.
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
     * Prepends the whole list in its own order: existing [c] plus [a, b] gives [a, b, c].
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
        // The holder is made once per inflated row; recycled rows reuse it, so every optional view
        // below sets its visibility in both branches.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.item_my_comments, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        // URLDecoder.decode declares UnsupportedEncodingException; it is caught here and printed,
        // and the row is returned with whatever was bound before the throw.
        try {
            initializeViews((T) this.getItem(position),
                    (ViewHolder) convertView.getTag());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void initializeViews(T object, ItemMyCommentsAdapter<T>.ViewHolder holder) throws UnsupportedEncodingException {
        final MyCommentsEntity entity = (MyCommentsEntity) object;
        ImageLoader.getInstance().displayImage(Urls.url+entity.getImgUrl(),holder.img);
        holder.title.setText(entity.getGoodsName());
        holder.type.setText(entity.getGoodsType());
        // RatingBar takes a float, so the score is converted with Float.valueOf.
        holder.mRatingBar.setRating(Float.valueOf(entity.getScore()));
        // Visibility is set in both branches because a recycled row may still show the previous
        // item's state.
        if (TextUtils.isEmpty(entity.getContent())) {
            holder.content.setVisibility(View.GONE);
        }else {
            holder.content.setVisibility(View.VISIBLE);
            // The stored comment is URL-encoded, so something like "a%20b" is shown as "a b".
            holder.content.setText(URLDecoder.decode(entity.getContent(), "utf-8"));
        }

        // An empty or null image string hides the grid; otherwise it is rebuilt with a new
        // adapter.
        if (TextUtils.isEmpty(entity.getImages())) {
            holder.myGridView.setVisibility(View.GONE);
        }else {
            holder.myGridView.setVisibility(View.VISIBLE);
            ToPianAdapter<String> adapter = new ToPianAdapter<>(context);
            // Image names are comma-separated, and each gets the Consts.img_url prefix:
            // "a.jpg,b.jpg" gives two full URLs in the same order.
            String[] url = entity.getImages().split(",");
            final ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < url.length; i++) {
                list.add(Consts.img_url + url[i]);
            }
            adapter.addendData(list, true);
            holder.myGridView.setAdapter(adapter);
            // The listener captures this row's list, so the preview receives all of this comment's
            // image URLs with the tapped position and isDelete set to true.
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, PreviewOnlyActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", list);
                    intent.putExtra("isDelete", true);
                    context.startActivity(intent);
                }
            });
        }

        // The follow-up header shows only when secondInterval is present, and the value must parse
        // as an integer.
        if (!TextUtils.isEmpty(entity.getSecondInterval())){
            holder.newContentTitle.setVisibility(View.VISIBLE);
            // "0" shows the same-day label ("用户当天评论"); "3" shows "用户3天后评论", meaning the user
            // commented 3 days later.
            if (Integer.valueOf(entity.getSecondInterval()) == 0){
                holder.newContentTitle.setText("用户当天评论");
            }else {
                holder.newContentTitle.setText("用户"+entity.getSecondInterval()+"天后评论");
            }
        }else {
            holder.newContentTitle.setVisibility(View.GONE);
        }

        // The follow-up comment is URL-decoded like the first one and hidden when empty.
        if (!TextUtils.isEmpty(entity.getSecondContent())) {
            holder.newContent.setVisibility(View.VISIBLE);
            holder.newContent.setText(URLDecoder.decode(entity.getSecondContent(), "utf-8"));
        }else {
            holder.newContent.setVisibility(View.GONE);
        }

        holder.time.setText(entity.getCommentDate());
    }

    protected class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView type;
        private RatingBar mRatingBar;
        private TextView phone;
        private TextView content;
        private TextView timeText;
        private TextView time;
        private MyGridView myGridView;
        private TextView newContentTitle;
        private TextView newContent;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            type = (TextView) view.findViewById(R.id.type);
            mRatingBar = (RatingBar) view.findViewById(R.id.mRatingBar);
            phone = (TextView) view.findViewById(R.id.phone);
            content = (TextView) view.findViewById(R.id.content);
            timeText = (TextView) view.findViewById(R.id.timeText);
            time = (TextView) view.findViewById(R.id.time);
            myGridView = (MyGridView) view.findViewById(R.id.myGridView);
            newContentTitle = (TextView) view.findViewById(R.id.newContentTitle);
            newContent = (TextView) view.findViewById(R.id.newContent);
        }
    }
}
