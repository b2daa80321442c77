/*
 * Base row holder for RecyclerView adapters: the constructor binds annotated views with
 * ButterKnife and sends clicks on the whole row to an optional listener. Subclasses fill the views
 * in build, and the list-aware overload does nothing unless it is overridden.
 */
package com.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.library.listener.OnItemListener;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private OnItemListener itemListener;

    public BaseViewHolder(View v) {
        super(v);
        ButterKnife.inject(this, v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that comes before any listener is set is ignored.
                if (itemListener != null) {
                    itemListener.onItem(view, getPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public abstract void build(T data, int index);

    public void build(T data, int index, List<T> datas) {

    }
}
