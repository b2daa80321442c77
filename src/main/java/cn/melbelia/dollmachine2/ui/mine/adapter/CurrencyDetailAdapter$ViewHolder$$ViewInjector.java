package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the remark, time and amount views of a log line by id. item_currency_detail must contain
 * all three ids or inject fails. reset sets the three fields back to null.
 */
public class CurrencyDetailAdapter$ViewHolder$$ViewInjector<T extends CurrencyDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
  }

  @Override public void reset(T target) {
    target.tvRemark = null;
    target.tvTime = null;
    target.tvAmount = null;
  }
}
