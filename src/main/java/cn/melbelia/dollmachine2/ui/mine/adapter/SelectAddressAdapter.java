package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.MyAddressDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * Addresses to ship to, built from item_select_address: a mark on the chosen one, name, phone,
 * full address, and edit and delete buttons. A tap on a row chooses it; SelectAddressActivity
 * ships to the row at current_positon.
 */
public class SelectAddressAdapter extends MBaseAdapter<MyAddressDto> {

    public interface OnViewClickListener {
        void delete(long mId, int position);

        void edit(long mId, int position);
    }

    /** Index of the chosen row; the first one until another is tapped. */
    public int current_positon = 0;

    private OnViewClickListener listener;

    public SelectAddressAdapter(Context context, List<MyAddressDto> data) {
        super(context, data, R.layout.item_select_address);
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // After a delete the chosen index may point past the end; fall back to the first row.
        if (current_positon >= getCount()) {
            current_positon = 0;
        }
        super.notifyDataSetChanged();
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, final MyAddressDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.cbSelect.setChecked(position == current_positon);
        holder.tvName.setText(itemObject.getUserName());
        holder.tvPhone.setText(itemObject.getPhone());
        holder.tvAddress.setText(itemObject.getAddress() + itemObject.getDetailAddress());
        // Set on every bind so a recycled row acts on its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_positon = position;
                notifyDataSetChanged();
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.edit(itemObject.getId(), position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delete(itemObject.getId(), position);
                }
            }
        });
    }

    class ViewHolder {
        @InjectView(R.id.cb_select)
        CheckBox cbSelect;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_phone)
        TextView tvPhone;
        @InjectView(R.id.tv_address)
        TextView tvAddress;
        @InjectView(R.id.tv_edit)
        TextView tvEdit;
        @InjectView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
