package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the image and add views of a feedback cell by id. item_feed_back must contain both ids or
 * inject fails. reset sets the two fields back to null.
 */
public class FeedBackAdapter$ViewHolder$$ViewInjector<T extends FeedBackAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
  }

  @Override public void reset(T target) {
    target.ivImage = null;
    target.tvAdd = null;
  }
}
