/*
 * Fills a list of catch log rows, one per CatchLogsDto, with the user's avatar, name and a time
 * text from DateUtil.getTimeDistance. newView stores a ViewHolder in the row's tag, and holderView
 * casts that tag back. holderView therefore relies on newView having already run for the same
 * view, and the views are looked up once per row rather than on every bind.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.CatchLogsDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 抓取记录
 */
public class CatchLogsAdapter extends MBaseAdapter<CatchLogsDto> {

    public CatchLogsAdapter(Context context, List<CatchLogsDto> data) {
        super(context, data, R.layout.item_catch_logs);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, CatchLogsDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getUserAvatar(), holder.ivHead);
        holder.tvName.setText(itemObject.getUserName());
        holder.tvTime.setText(DateUtil.getTimeDistance(itemObject.getTimes()));
    }

    class ViewHolder {
        @InjectView(R.id.iv_head)
        CircleImageView ivHead;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        /**
         * Injecting once here lets every later bind of this row reuse the views already found.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
