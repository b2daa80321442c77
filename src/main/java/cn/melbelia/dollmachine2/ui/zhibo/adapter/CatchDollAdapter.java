/*
 * Shows a row of watcher avatars, one item per RoomsInfoDto.WatchUsersBean, using the
 * layout_catch_doll item layout. holder wraps each item view in a ViewHolder whose constructor
 * injects mIvHead, and build loads that bean's avatar into it.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.RoomsInfoDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class CatchDollAdapter extends RecyclerAdapter<RoomsInfoDto.WatchUsersBean> {

    public CatchDollAdapter(List<RoomsInfoDto.WatchUsersBean> data) {
        super(data, R.layout.layout_catch_doll);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<RoomsInfoDto.WatchUsersBean> {
        @InjectView(R.id.iv_head)
        CircleImageView mIvHead;

        public ViewHolder(View view) {
            super(view);
            // Injection happens in the constructor, so mIvHead is set before build uses it.
            ButterKnife.inject(this, view);
        }

        @Override
        public void build(RoomsInfoDto.WatchUsersBean watchUsersBean, int position) {
            GlideUtil.loadAvatarPicture(watchUsersBean.getUserAvatar(), mIvHead);
        }

    }
}
