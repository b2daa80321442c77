/*
 * Renders a ranking of users, one row per CatchUserDto, with avatar, name and count followed by 次.
 * The rank is shown as an image for the first three positions and as text for all later ones. As
 * in the other list adapters, newView keeps a ViewHolder in the row's tag and holderView reads it
 * back to bind the item. Tapping an avatar opens UserRecordActivity in catchSuccess mode and
 * passes the user's id, name and avatar, so its header can be filled before any request returns.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.CatchUserDto;
import cn.melbelia.dollmachine2.ui.zhibo.UserRecordActivity;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class CatchUsersAdapter extends MBaseAdapter<CatchUserDto> {

    public CatchUsersAdapter(Context context, List<CatchUserDto> data) {
        super(context, data, R.layout.item_catch_user);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, final CatchUserDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getUserAvatar(), holder.ivHead);
        holder.tvName.setText(itemObject.getUserName());
        holder.tvCount.setText(itemObject.getCounts() + "次");
        // The first three positions show an image instead of the text rank. Position 0 uses
        // icon_one, position 1 uses icon_two and position 2 uses icon_three. Every branch sets
        // both views' visibility because rows are recycled, and a reused top-three row would
        // otherwise keep its image.
        switch (position) {
            case 0:
                holder.ivSort.setVisibility(View.VISIBLE);
                holder.tvSort.setVisibility(View.GONE);
                holder.ivSort.setImageResource(R.mipmap.icon_one);
                break;
            case 1:
                holder.ivSort.setVisibility(View.VISIBLE);
                holder.tvSort.setVisibility(View.GONE);
                holder.ivSort.setImageResource(R.mipmap.icon_two);
                break;
            case 2:
                holder.ivSort.setVisibility(View.VISIBLE);
                holder.tvSort.setVisibility(View.GONE);
                holder.ivSort.setImageResource(R.mipmap.icon_three);
                break;
            default:
                holder.ivSort.setVisibility(View.GONE);
                holder.tvSort.setVisibility(View.VISIBLE);
                // From position 3 on, the rank text comes from the item's own getSort value, not
                // from the position.
                holder.tvSort.setText(itemObject.getSort());
                break;
        }

        // A new listener is set on every bind and replaces the one a recycled row held, so a tap
        // opens the user now bound to that row. The bundle keys match the ones
        // UserRecordActivity.onGetBundle reads.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", itemObject.getUserId());
                bundle.putBoolean("catchSuccess", true);
                bundle.putString("userName", itemObject.getUserName());
                bundle.putString("userAvatar", itemObject.getUserAvatar());
                context.startActivity(bundle, UserRecordActivity.class);
            }
        });
    }

    class ViewHolder {
        @InjectView(R.id.iv_sort)
        ImageView ivSort;
        @InjectView(R.id.tv_sort)
        TextView tvSort;
        @InjectView(R.id.iv_head)
        CircleImageView ivHead;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_count)
        TextView tvCount;
        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }
}
