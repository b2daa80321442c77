package cn.melbelia.dollmachine2.ui.home.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.TypesDtto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

/**
 * Home category tabs in a horizontal row, built from item_category. The tab at current_position
 * is drawn selected. HomeFragment moves current_position on a tap and notifies.
 */
public class CategoryAdapter extends RecyclerAdapter<TypesDtto> {

    /** Index of the selected tab; 0 is the local "全部" entry. */
    public int current_position = 0;

    public CategoryAdapter(List<TypesDtto> data) {
        super(data, R.layout.item_category);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<TypesDtto> {
        @InjectView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View view) {
            // BaseViewHolder injects the fields and sends taps to the adapter's OnItemListener.
            super(view);
        }

        @Override
        public void build(TypesDtto typesDtto, int position) {
            tvTitle.setText(typesDtto.getTitle());
            // The selected tab is white on pink, the others grey on white.
            if (position == current_position) {
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundColor(Color.parseColor("#ff6f9c"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#666666"));
                tvTitle.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
