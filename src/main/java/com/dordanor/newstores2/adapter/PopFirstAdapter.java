/*
 * Drives a single-choice category list in a popup. Each row shows a category name, and the row
 * whose position equals selectedPosition is drawn orange with a check icon at its end. The
 * selection starts at 0, so the first row is highlighted until a caller changes it.
 * setSelectedPosition only stores the value, and the data methods only edit the objects list, so
 * both need updateAdapter afterwards to redraw.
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
import com.dordanor.newstores2.entity.PopFirstEntity;

import java.util.ArrayList;
import java.util.List;

public class PopFirstAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();
    /**
     * A value outside 0..getCount()-1, such as -1, highlights no row.
     */
    private int selectedPosition = 0;

    public PopFirstAdapter(Context context) {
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
            convertView = layoutInflater.inflate(R.layout.pop_buycar_drop_first_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // The position is passed on because the highlight depends on the row index, not on the
        // item.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private void initializeViews(T object, ViewHolder holder, int position) {
        // Every item must be a PopFirstEntity.
        final PopFirstEntity entity = (PopFirstEntity) object;
        holder.title.setText(entity.getCategoryName());
        // Both branches set the color and the drawable because recycled rows keep the previous
        // row's style. Without the reset, a row that was once selected would stay orange after the
        // selection moved.
        if (selectedPosition == position) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.orange));
            // The check icon goes in the right-hand drawable slot, after the text.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.checked_orange), null);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    protected class ViewHolder {
        private TextView title;
        private View line;

        public ViewHolder(final View view) {
            title = (TextView) view.findViewById(R.id.title);
            line = view.findViewById(R.id.line);
        }
    }
}
