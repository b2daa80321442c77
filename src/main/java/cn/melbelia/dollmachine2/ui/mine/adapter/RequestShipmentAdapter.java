package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.DollsListDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * The user's dolls to ship or swap, built from item_request_shipment: picture, name, points and a
 * check mark. RequestShipmentActivity toggles the check flag on a tap (the grid's item click); the
 * mark only shows it, so it takes no clicks itself.
 */
public class RequestShipmentAdapter extends MBaseAdapter<DollsListDto.DollListBean> {

    public RequestShipmentAdapter(Context context, List<DollsListDto.DollListBean> data) {
        super(context, data, R.layout.item_request_shipment);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, DollsListDto.DollListBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage);
        holder.tvName.setText(itemObject.getDollName());
        holder.tvIntegral.setText("可兑换" + itemObject.getIntegral() + "积分");
        holder.cbCheck.setChecked(itemObject.isCheck());
    }

    class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_integral)
        TextView tvIntegral;
        @InjectView(R.id.cb_check)
        CheckBox cbCheck;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
