/*
 * Renders filter options as tappable labels. A checked option is shown orange with a check icon
 * and a highlighted background, and an unchecked one is grey. getCount returns the size field set
 * by the caller instead of the list length, which lets a caller show only the first size options.
 * addendData adopts the caller's list itself, so check changes made through that list appear on
 * the next redraw.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.FilterBean;
import com.jude.utils.JUtils;

import java.util.ArrayList;
import java.util.List;

public class PopTvAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();
    /**
     * Starts at 0, so nothing shows until setSize is called. It must not exceed the list length,
     * or getItem throws IndexOutOfBoundsException.
     */
    private int size;

    public PopTvAdapter(Context context) {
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

    public void addendData(List<T> entities, boolean clearOld) {
        if (entities != null) {
            if (clearOld)
                objects.clear();
            // After this the adapter holds the caller's list object itself. With clearOld true,
            // clear runs on the list held before, not on the new one.
            objects = entities;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_tv, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (PopTvAdapter.ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, PopTvAdapter.ViewHolder holder) {
        // Every item must be a FilterBean.
        final FilterBean entity = (FilterBean) object;
        holder.tv.setText(entity.getValue());
        if (entity.getCheck()) {
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.drop_down_checked), null, null, null);
            holder.tv.setBackgroundResource(R.drawable.redline);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tv.setBackgroundResource(R.drawable.garyyuan5);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.gary_black));
        }
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own. Every label gets 20dp of horizontal and 10dp
        // of vertical padding, converted by dip2px.
        holder.tv.setPadding(JUtils.dip2px(20),JUtils.dip2px(10),JUtils.dip2px(20),JUtils.dip2px(10));
    }

    protected class ViewHolder {
        private TextView tv;

        public ViewHolder(final View view) {
            tv = (TextView) view.findViewById(R.id.tv);
        }
    }
}
