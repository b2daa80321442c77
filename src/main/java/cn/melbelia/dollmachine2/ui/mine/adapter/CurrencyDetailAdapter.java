package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.WalletLogListDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

/**
 * Lines of the coin log (CurrencyDetailActivity) or the points log (IntegralDetailActivity),
 * built from item_currency_detail: what it was for, when, and the change.
 */
public class CurrencyDetailAdapter extends RecyclerAdapter<WalletLogListDto> {

    public CurrencyDetailAdapter(List<WalletLogListDto> data) {
        super(data, R.layout.item_currency_detail);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<WalletLogListDto> {
        @InjectView(R.id.tv_remark)
        TextView tvRemark;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_amount)
        TextView tvAmount;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void build(WalletLogListDto dto, int position) {
            tvRemark.setText(dto.getRemark());
            tvTime.setText(dto.getCreateTimeString());
            // A gain gets a plus sign, e.g. "+10"; a spend keeps its minus, e.g. "-5".
            tvAmount.setText(dto.getAmount() > 0 ? "+" + dto.getAmount() : String.valueOf(dto.getAmount()));
        }
    }
}
