/*
 * Binds the avatar view mIvHead of a CatchDollAdapter.ViewHolder to the view with id iv_head under
 * the source; reset clears it to null.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class CatchDollAdapter$ViewHolder$$ViewInjector<T extends CatchDollAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
  }

  @Override public void reset(T target) {
    target.mIvHead = null;
  }
}
