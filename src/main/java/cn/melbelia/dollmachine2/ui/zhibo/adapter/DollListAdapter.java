/*
 * Lists chat-style messages, one row per TimMessageDto. Each row is a single line with the
 * sender's nickname in colour followed by the message. newView puts the row's ViewHolder in its
 * tag, and holderView reads it back.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.TimMessageDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

public class DollListAdapter extends MBaseAdapter<TimMessageDto> {

    public DollListAdapter(Context context, List<TimMessageDto> data) {
        super(context, data, R.layout.item_doll_list);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, TimMessageDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // user-supplied text is escaped so only the name colouring is rendered as markup
        String nameText = TextUtils.htmlEncode(itemObject.getNickName() + ": ");
        String text = "<font color='#21b9fe'>" + nameText + "</font>"
                + TextUtils.htmlEncode(String.valueOf(itemObject.getMsg()));

        holder.tvContent.setText(Html.fromHtml(text));
    }

    class ViewHolder {
        @InjectView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
