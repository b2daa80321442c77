/*
 * Binds each GoodsListDto to an item_goods cell. newView attaches a ViewHolder to a newly made
 * cell, and holderView reads it back to load the picture with GlideUtil and set the name and
 * points text. All three views are set on every bind, so a reused cell shows only the current
 * gift.
 */
package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.GoodsListDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 礼品: one grid cell per gift, with its picture, name and price in points.
 */
public class GoodsAdapter extends MBaseAdapter<GoodsListDto> {

    public GoodsAdapter(Context context, List<GoodsListDto> data) {
        super(context, data, R.layout.item_goods);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, GoodsListDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage);
        holder.tvName.setText(itemObject.getName());
        // Points get the 积分 suffix, so 500 shows as "500积分".
        holder.tvIntegral.setText(itemObject.getIntegral() + "积分");
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_integral)
        TextView tvIntegral;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
