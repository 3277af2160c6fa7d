/*
 * Lists filter groups in a popup. Each row shows a group title, a summary of its checked options,
 * an up or down arrow, and a grid of options backed by PopTvAdapter. Collapsed groups show three
 * options at most, and opened groups show all of them. Tapping an option toggles its check flag,
 * and tapping the header toggles open. Both then call updateAdapter, which rebinds every row, so
 * the summary, arrow and grid are rebuilt from the changed FilterEntity state.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.FilterBean;
import com.dordanor.newstores2.entity.FilterEntity;

import java.util.ArrayList;
import java.util.List;

public class PopSecondAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    public PopSecondAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_filterlist_item, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        // Every item must be a FilterEntity with a non-null item list, because the loop below
        // walks that list directly.
        final FilterEntity entity = (FilterEntity) object;
        holder.title.setText(entity.getValue());
        String filter = "";
        for (FilterBean bean : entity.getItems()) {
            if (bean.getCheck()) {
                // Checked values are joined with a trailing comma, e.g. checked "A" and "B" give
                // "A,B,". The substring below drops the last comma to give "A,B", and when no
                // option is checked the text is "全部".
                filter += bean.getValue()+",";
            }
        }
        holder.filter.clearComposingText();
        holder.filter.setText(TextUtils.isEmpty(filter) ? "全部" : filter.substring(0, filter.length()-1));

        // The up arrow marks an opened group and the down arrow a collapsed one.
        if (entity.isOpen()) {
            holder.filter.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.up), null);
        } else {
            holder.filter.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.down), null);
        }

        // PopTvAdapter keeps a reference to the group's items list rather than a copy. The check
        // flags the grid draws are therefore the same ones the click listener changes.
        final PopTvAdapter popTvAdapter = new PopTvAdapter(context);
        popTvAdapter.addendData(entity.getItems(), true);
        holder.myGridView.setAdapter(popTvAdapter);
        // PopTvAdapter's getCount returns this size. A collapsed group with 5 options shows 3, a
        // collapsed group with 2 shows 2, and an opened group with 5 shows all 5.
        popTvAdapter.setSize(entity.isOpen() ? entity.getItems().size()
                : entity.getItems().size() <= 3 ? entity.getItems().size() : 3);
        popTvAdapter.updateAdapter();
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equals the index in the group's items because the grid shows
                // them from index 0.
                if (entity.getItems().get(position).getCheck()) {
                    entity.getItems().get(position).setCheck(false);
                }else {
                    entity.getItems().get(position).setCheck(true);
                }
                // Refreshing this outer adapter, not just the grid, is what updates the summary
                // text in the header.
                updateAdapter();
            }
        });

        holder.topLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the group's open state. The next bind uses it to pick the arrow and how
                // many options the grid shows.
                entity.setOpen(!entity.isOpen());
                updateAdapter();
            }
        });
    }

    protected class ViewHolder {
        private LinearLayout topLay;
        private TextView title;
        private TextView filter;
        private MyGridView myGridView;

        public ViewHolder(final View view) {
            topLay = (LinearLayout) view.findViewById(R.id.topLay);
            title = (TextView) view.findViewById(R.id.title);
            filter = (TextView) view.findViewById(R.id.filter);
            myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        }
    }
}
