/*
 * Shows one item_game_record row per RecordListDto: a picture loaded through GlideUtil, the doll
 * name, the time and status strings as given, and a status colour. Each row view gets its
 * ViewHolder once, in newView. holderView then rewrites every field on each bind, so a reused row
 * never keeps an earlier record's text or colour.
 */
package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.RecordListDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 游戏记录: one row per game, with the doll's picture and name, the time and the result.
 */
public class GameRecordAdapter extends MBaseAdapter<RecordListDto> {

    public GameRecordAdapter(Context context, List<RecordListDto> data) {
        super(context, data, R.layout.item_game_record);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, RecordListDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage);
        holder.tvName.setText(itemObject.getDollName());
        holder.tvTime.setText(itemObject.getCreateTimeString());
        // Text and colour are both set on every bind; setting only the text would leave a recycled
        // row in the previous record's colour.
        holder.tvState.setText(itemObject.getStatusString());
        // Status 1 is a catch, shown in the main colour; a miss is grey.
        holder.tvState.setTextColor(itemObject.getStatus() == 1 ? 0xFFFF6F91 : 0xFF999999);
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_state)
        TextView tvState;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
