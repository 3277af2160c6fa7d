/*
 * Shows each cell of a grid as one line of text, the String.valueOf of the item at that position,
 * and reuses recycled cell views. The rows come from the inherited list, so callers add them with
 * addendData and then call updateAdapter.
 */
package com.dordanor.newstores2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordanor.newstores2.R;

/**
 * The cells of the rush-sale category pop-up: one name per cell (the item's text).
 */
public class RushGridviewAdapter<T> extends MyBaseAdapter<T> {

    public RushGridviewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        // A cell is inflated only when none is recycled, and its name view is stored as the tag so
        // that later reuses skip the findViewById lookup.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_rush_gridview, parent, false);
            name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        // String.valueOf turns a null item into the text "null" instead of throwing; any other
        // item shows its toString.
        name.setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
