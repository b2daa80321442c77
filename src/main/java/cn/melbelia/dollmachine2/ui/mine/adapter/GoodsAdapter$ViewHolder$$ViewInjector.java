/*
 * Fills the picture, name and points fields of a GoodsAdapter.ViewHolder from an item_goods cell,
 * and nulls them in reset.
 */
package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the picture, name and points views of item_goods.
 */
public class GoodsAdapter$ViewHolder$$ViewInjector<T extends GoodsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup throws, naming the field, if the cell lacks that id; castView then converts the
   * view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
  }

  @Override public void reset(T target) {
    target.ivImage = null;
    target.tvName = null;
    target.tvIntegral = null;
  }
}
