/*
 * Binds HistoryEntity sections to list rows, each with a section title above a nested MyListView
 * of that section's goods. Callers fill the shared objects list through the append methods and
 * then call updateAdapter so the list redraws. getView inflates or reuses a row, and
 * initializeViews gives it a fresh ItemHistoryItemAdapter for the section's goods. Tapping a
 * nested goods item opens ShangpinDetailActivity2 with that goods id.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemHistoryAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Backing list for every append method and for getCount and getItem; items are cast to
     * HistoryEntity when bound, so any other type fails with ClassCastException.
     */
    private List<T> objects = new ArrayList<T>();

    public ItemHistoryAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return this.objects;
    }

    /**
     * No append method notifies the view, so call updateAdapter afterwards. A null argument is
     * ignored entirely, so old data stays even when isClearOldData is true.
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
     * Inserts the whole list at index 0 and keeps its order: existing [c, d] plus [a, b] gives [a,
     * b, c, d].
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
        // The holder is made only on first inflation and kept as the view tag; recycled rows reuse
        // it, so initializeViews must overwrite every field it sets.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(
                    R.layout.item_history, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((T) this.getItem(position),
                (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(T object, ItemHistoryAdapter<T>.ViewHolder holder) {
        final HistoryEntity entity = (HistoryEntity) object;
        holder.title.setText(entity.getSectionName());
        // A new nested adapter is built on every bind and replaces whatever a recycled row showed
        // before.
        ItemHistoryItemAdapter<HistoryEntity.GoodsListBean> adapter = new ItemHistoryItemAdapter<>(context);
        adapter.addendData(entity.getGoodsList(), true);
        holder.myListView.setAdapter(adapter);
        // The listener captures this row's entity and is replaced on each rebind, so position
        // indexes the goods list of the section now shown.
        holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                intent.putExtra("goodsId",entity.getGoodsList().get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
    }

    protected class ViewHolder {
        private MyListView myListView;
        private TextView title;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            myListView = (MyListView) view.findViewById(R.id.myListView);
        }
    }
}
