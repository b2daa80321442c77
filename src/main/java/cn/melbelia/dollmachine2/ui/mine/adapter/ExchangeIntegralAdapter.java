/*
 * Shows each IntegralListBean as one item_exchange_integral row with its points and its coin cost.
 * newView tags a new row with a ViewHolder, and ButterKnife fills that holder's fields. holderView
 * reads the tag back and writes the bean's texts. A view must therefore pass through newView
 * before holderView sees it.
 */
package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.PriceListDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 娃娃币兑积分: one row per offer of the price list's integralList, coins spent and points got.
 */
public class ExchangeIntegralAdapter extends MBaseAdapter<PriceListDto.IntegralListBean> {

    public ExchangeIntegralAdapter(Context context, List<PriceListDto.IntegralListBean> data) {
        super(context, data, R.layout.item_exchange_integral);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, PriceListDto.IntegralListBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Each number is joined to its unit suffix: integral 100 and balance 10 show as "100积分"
        // and "10娃娃币".
        holder.tvIntegral.setText(itemObject.getIntegral() + "积分");
        holder.tvBalance.setText(itemObject.getBalance() + "娃娃币");
    }

    class ViewHolder {
        @InjectView(R.id.tv_integral)
        TextView tvIntegral;
        @InjectView(R.id.tv_balance)
        TextView tvBalance;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
