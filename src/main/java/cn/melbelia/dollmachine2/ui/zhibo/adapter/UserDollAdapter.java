/*
 * Fills item_user_doll cells from MyDollDto.DollListBean items. newView stores a ViewHolder in a
 * view's tag, and holderView casts that tag back, so holderView depends on newView having run for
 * the same view. isVisible is read at bind time, so changing it affects only cells bound after the
 * change.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.MyDollDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * A user's caught dolls on UserRecordActivity's grid, built from item_user_doll: picture, name
 * and, when isVisible is set, the time it was caught.
 */
public class UserDollAdapter extends MBaseAdapter<MyDollDto.DollListBean> {

    /** Shows the catch time under each doll. */
    public boolean isVisible;

    public UserDollAdapter(Context context, List<MyDollDto.DollListBean> data) {
        super(context, data, R.layout.item_user_doll);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, MyDollDto.DollListBean itemObject, int position) {
        // A view whose tag is not a ViewHolder fails this cast.
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage);
        holder.tvName.setText(itemObject.getDollName());
        holder.tvTime.setText(itemObject.getCreateTimeString());
        // Visibility is set in both cases so a cell bound again does not keep an earlier state.
        holder.tvTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            // Fills all three fields from the view, or throws if item_user_doll lacks one of the
            // ids.
            ButterKnife.inject(this, view);
        }
    }
}
