/*
 * Binds the single text view tvContent of a DollListAdapter.ViewHolder to the view with id
 * tv_content under the source; reset sets it back to null.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class DollListAdapter$ViewHolder$$ViewInjector<T extends DollListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void reset(T target) {
    target.tvContent = null;
  }
}
