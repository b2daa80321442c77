/*
 * Binds each machine record to a reused row view. newView attaches a holder once per row view. On
 * every bind, holderView reads the holder back from the tag and fills in the picture, name, price
 * and a status label with its own background.
 */
package cn.melbelia.dollmachine2.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollInfosDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 娃娃机列表: one row per machine of a doll type, with its picture, name, price and whether
 * someone is playing it.
 */
public class DollMachineAdapter extends MBaseAdapter<DollInfosDto> {

    public DollMachineAdapter(Context context, List<DollInfosDto> data) {
        super(context, data, R.layout.item_doll_machine);
    }

    @Override
    protected void newView(View view, int position) {
        // The holder is kept in the view's tag so holderView can cast it back without new lookups;
        // this assumes newView ran for this view first.
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, DollInfosDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage);
        holder.tvName.setText(itemObject.getName());
        // The price gets the 币/次 unit: a price of 20 shows as "20币/次".
        holder.tvPrice.setText(itemObject.getPrice() + "币/次");
        // Status 1 means someone is playing, 0 that the machine is free.
        if (itemObject.getStatus() == 1) {
            // Both branches set the text and the background, so a reused row never keeps the other
            // state's look.
            holder.tvStatus.setText("游戏中");
            holder.tvStatus.setBackgroundColor(0xFFFF9800);
        } else {
            // Any status other than 1, not only 0, is shown as free.
            holder.tvStatus.setText("空闲");
            holder.tvStatus.setBackgroundColor(0xFF4CAF50);
        }
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            // Fills the four fields from this row view through the view injector.
            ButterKnife.inject(this, view);
        }
    }
}
