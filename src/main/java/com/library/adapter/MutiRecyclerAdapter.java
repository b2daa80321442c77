/*
 * Recycler adapter over one list whose subclasses supply the holders. Each bind passes the item
 * and its position to the holder's two-argument build.
 */
package com.library.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class MutiRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> datas;

    public MutiRecyclerAdapter(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.build(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }
}
