/*
 * Binds each ExpressBean to an item_see_logics row by copying its content and time strings as
 * given, with no formatting. The ViewHolder made in newView is stored as the row's tag and fetched
 * again in holderView on every bind.
 */
package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.ExpressDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * Tracking steps of a shipment, built from item_see_logics: what happened and when.
 */
public class SeeLogicsAdapter extends MBaseAdapter<ExpressDto.ExpressBean> {

    public SeeLogicsAdapter(Context context, List<ExpressDto.ExpressBean> data) {
        super(context, data, R.layout.item_see_logics);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, ExpressDto.ExpressBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Both texts are overwritten on each bind, so a recycled row shows only the current step.
        holder.tvContent.setText(itemObject.getContent());
        holder.tvTime.setText(itemObject.getTime());
    }

    class ViewHolder {
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
