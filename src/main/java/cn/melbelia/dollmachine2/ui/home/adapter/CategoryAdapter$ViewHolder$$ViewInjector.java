package cn.melbelia.dollmachine2.ui.home.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds tvTitle to R.id.tv_title. item_category must contain that id, otherwise inject fails.
 * reset clears the field.
 */
public class CategoryAdapter$ViewHolder$$ViewInjector<T extends CategoryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
