/*
 * Fills list rows with a text label and an optional icon from MapModel items, keeping a holder in
 * each row's tag. newView looks up the two views once and stores the holder, and holderView reads
 * it back on every bind.
 */
package com.library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;
import com.library.dto.MapModel;

import java.util.List;

public class TotalPopAdapter extends MBaseAdapter {

    public TotalPopAdapter(Context context, List<?> data, int resource) {
        super(context, data, resource);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.modelName = (TextView) convertView.findViewById(R.id.textView);
        holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
        convertView.setTag(holder);
    }

    public class ViewHolder {
        TextView modelName;
        ImageView iconView;
    }

    @Override
    protected void holderView(View convertView, Object data, int position) {
        // Each item must be a MapModel, and any other type fails the cast.
        MapModel map = (MapModel) data;
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.modelName.setText(map.value);
        // Both colors are set explicitly, so a recycled row never keeps the highlight of an
        // earlier selected item.
        if (map.hasSelected)
            holder.modelName.setTextColor(context.getResources().getColor(R.color.main_color));
        else
            holder.modelName.setTextColor(context.getResources().getColor(R.color.text_color_main));

        // A null icon hides the image. Otherwise the value is used as a drawable resource id, and
        // the image is shown again, since a recycled row may have hidden it.
        if (map.icon == null) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(map.icon);
        }
    }
}
