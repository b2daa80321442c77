/*
 * Fills the four views of DollMachineAdapter.ViewHolder from a row of item_doll_machine; the
 * holder's constructor runs inject through ButterKnife.inject, and reset sets the four fields to
 * null.
 */
package cn.melbelia.dollmachine2.ui.home.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the picture, name, price and status views of item_doll_machine.
 */
public class DollMachineAdapter$ViewHolder$$ViewInjector<T extends DollMachineAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required: a row layout without one fails inject with the quoted field name. Each
    // new row view pays for these four lookups only once.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Nulls the same four fields that inject set.
   */
  @Override public void reset(T target) {
    target.ivImage = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvStatus = null;
  }
}
