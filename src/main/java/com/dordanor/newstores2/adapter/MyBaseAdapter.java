package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter holding its rows in a list; subclasses only build the row views in getView.
 * Changes show after updateAdapter.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> objects = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        // The live list, not a copy; changes to it show after updateAdapter.
        return this.objects;
    }

    /**
     * Null is ignored, so the old rows stay even when isClearOldData is true. The rows are copied
     * first, so passing this adapter's own list keeps them.
     */
    public void addendData(List<T> objects, boolean isClearOldData) {
        if (objects != null) {
            List<T> copy = new ArrayList<T>(objects);
            if (isClearOldData) {
                this.objects.clear();
            }
            this.objects.addAll(copy);
        }
    }

    public void updateAdapter() {
        // Needed after addendData or edits to the list; neither one notifies the view.
        notifyDataSetChanged();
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
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }
}
