/*
 * The adapter reads the caller's list of JSON rows directly. Each row view inflates row_item only
 * when no recycled view is given, then writes the string of each key into the matching text field.
 * Subclasses and callers only choose which keys, and in what order.
 */
package com.garlelio.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlelio.finance.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows up to three fields of each server row, named by keys, in the shared row layout.
 */
public class RowAdapter extends BaseAdapter {
    /**
     * keys[i] fills fieldViews[i], so at most three keys can be given.
     */
    private static final int[] fieldViews = {R.id.tvRow1, R.id.tvRow2, R.id.tvRow3};
    protected final Context context;
    /**
     * The list is kept by reference, not copied, so changes to it show only after
     * notifyDataSetChanged.
     */
    protected final ArrayList<JSONObject> rows;
    private final String[] keys;

    public RowAdapter(Context context, ArrayList<JSONObject> rows, String... keys) {
        this.context = context;
        this.rows = rows;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the id, since rows carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item, parent, false);
        }
        // optString gives "" for a missing key. With fewer than three keys, the unused fields keep
        // whatever the layout or the recycled view held.
        for (int i = 0; i < keys.length; i++) {
            ((TextView) convertView.findViewById(fieldViews[i])).setText(getItem(position).optString(keys[i]));
        }
        return convertView;
    }
}
