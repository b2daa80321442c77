package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.MyAddressDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

/**
 * The user's addresses, built from item_address: name, phone, full address, a mark on the selected
 * one, and edit and delete buttons. A tap on a row selects it (and only it) and calls back.
 */
public class AddressAdapter extends RecyclerAdapter<MyAddressDto> {

    public interface OnViewClickListener {
        void delete(long id, int position);

        void edit(long id, int position);

        /** The row was tapped; it is already marked selected. */
        void back(long id, int position);
    }

    private OnViewClickListener listener;

    public AddressAdapter(List<MyAddressDto> data) {
        super(data, R.layout.item_address);
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<MyAddressDto> {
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

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void build(final MyAddressDto dto, final int position) {
            cbSelect.setChecked(dto.isSelected());
            tvName.setText(dto.getUserName());
            tvPhone.setText(dto.getPhone());
            tvAddress.setText(dto.getAddress() + dto.getDetailAddress());
            // The listeners are set on every bind so a recycled row acts on its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MyAddressActivity returns an address only when it is selected.
                    for (MyAddressDto item : data) {
                        item.setSelected(false);
                    }
                    dto.setSelected(true);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.back(dto.getId(), position);
                    }
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.edit(dto.getId(), position);
                    }
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.delete(dto.getId(), position);
                    }
                }
            });
        }
    }
}
