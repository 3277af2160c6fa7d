package com.dordanor.newstores2;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finding views of a screen (or a dialog, a popup) by their text, and the items a list shows. */
public final class Views {
    private Views() {
    }

    /** The first TextView under root whose text is exactly text. */
    public static TextView withText(View root, String text) {
        TextView v = find(root, text);
        if (v == null) {
            fail("no view with text " + text);
        }
        return v;
    }

    private static TextView find(View v, String text) {
        // An exact match, not trimmed, and hidden views count too, unlike Shop.texts. A null text
        // compares as "null".
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order: the first match in that order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The adapter of a list, less the headers and footers it may have added. */
    public static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // Headers and footers are left out by unwrapping, so positions start at the first item.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The items an adapter view holds, in order. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(AdapterView<?> list) {
        List<T> out = new ArrayList<T>();
        Adapter a = adapter(list);
        // With no adapter, the list is empty.
        if (a != null) {
            for (int i = 0; i < a.getCount(); i++) {
                // Unchecked: a wrong T fails only where the caller uses the item.
                out.add((T) a.getItem(i));
            }
        }
        return out;
    }
}
