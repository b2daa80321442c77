package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * The feedback images (local paths), built from item_feed_back, followed by one "add" cell while
 * fewer than max are chosen. A tap on any cell goes to OnItemClick with its position.
 */
public class FeedBackAdapter extends MBaseAdapter<String> {

    public interface OnItemClick {
        void onclick(int position);
    }

    private int max;
    private OnItemClick onItemClick;

    /**
     * @param max how many images can be chosen; the add cell shows below that
     */
    public FeedBackAdapter(Context context, List<String> data, int max) {
        super(context, data, R.layout.item_feed_back);
        this.max = max;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        int size = data == null ? 0 : data.size();
        return size < max ? size + 1 : size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The add cell has no item, so the base getView (which reads data.get) is not used.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feed_back, parent, false);
            newView(convertView, position);
        }
        holderView(convertView, position < data.size() ? data.get(position) : null, position);
        return convertView;
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, String path, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (path == null) {
            holder.ivImage.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);
            GlideUtil.loadPicture(path, holder.ivImage);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onclick(position);
                }
            }
        });
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_add)
        TextView tvAdd;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
