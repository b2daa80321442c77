/*
 * Adapts a list to an AdapterView using a single row layout. getView inflates a row only when no
 * recycled one is offered, calls newView for it once, then calls holderView with that position's
 * item on every call. The list is held as given, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.library.activity.BaseActivity;

import java.util.List;

/**
 * List adapter over one row layout. newView runs once for each inflated row (keep its holder in
 * the tag); holderView runs on every bind, new or recycled.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected BaseActivity context;
    protected List<T> data;
    protected LayoutInflater inflater;
    private int resource;

    public MBaseAdapter(Context context, List<T> data, int resource) {
        // Throws ClassCastException unless the context is a BaseActivity.
        this.context = (BaseActivity) context;
        this.data = data;
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            // The position here is only the row's first one; a recycled row later shows other
            // positions, so item data belongs in holderView.
            newView(convertView, position);
        }
        holderView(convertView, data.get(position), position);
        return convertView;
    }

    protected abstract void newView(View convertView, int position);

    protected abstract void holderView(View convertView, T itemObject, int position);
}
