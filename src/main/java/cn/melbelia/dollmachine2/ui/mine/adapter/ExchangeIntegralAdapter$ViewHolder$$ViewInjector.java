/*
 * Fills the two TextView fields of an ExchangeIntegralAdapter.ViewHolder from a row view and
 * clears them again in reset.
 */
package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the points and coins views of item_exchange_integral.
 */
public class ExchangeIntegralAdapter$ViewHolder$$ViewInjector<T extends ExchangeIntegralAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row has no view with this id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
  }

  /**
   * Drops both references so that the holder no longer keeps the row's views.
   */
  @Override public void reset(T target) {
    target.tvIntegral = null;
    target.tvBalance = null;
  }
}
