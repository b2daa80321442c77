/*
 * Inflates one layout for every row and lets subclasses wrap it through holder. On each bind it
 * hands the item to both build overloads, the list-aware one first, after passing on the adapter's
 * click listener.
 */
package com.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.listener.OnItemListener;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    public List<T> data;
    private int resource;
    protected OnItemListener itemListener;

    public RecyclerAdapter(List<T> data, int resource) {
        this.data = data;
        this.resource = resource;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on each create, so it stays null until the first
        // holder exists.
        context = parent.getContext();
        return holder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false), viewType);
    }

    public abstract BaseViewHolder holder(View view, int viewType);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener is set again on every bind, so a listener changed through
        // setOnItemClickListener reaches recycled rows once they are rebound.
        holder.setOnItemClickListener(itemListener);
        holder.build(data.get(position), position, data);
        holder.build(data.get(position), position);
    }

    public void setOnItemClickListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
