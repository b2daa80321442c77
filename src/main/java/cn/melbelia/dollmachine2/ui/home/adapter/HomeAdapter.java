package cn.melbelia.dollmachine2.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.HomeDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * Doll types on the home grid, built from item_home: picture, name and price per play. A tap on a
 * cell goes to the OnItemClickListener with the cell's position.
 */
public class HomeAdapter extends MBaseAdapter<HomeDto> {

    public interface OnItemClickListener {
        void onItemClick(long id, int position);
    }

    private OnItemClickListener listener;

    public HomeAdapter(Context context, List<HomeDto> data) {
        super(context, data, R.layout.item_home);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, HomeDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage);
        holder.tvName.setText(itemObject.getName());
        holder.tvPrice.setText(itemObject.getPrice() + "币/次");
        // Set on every bind so a recycled cell reports its current position. The type id is a
        // String, so the id passed on is the row id (the position); the caller reads mData.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(getItemId(position), position);
                }
            }
        });
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
