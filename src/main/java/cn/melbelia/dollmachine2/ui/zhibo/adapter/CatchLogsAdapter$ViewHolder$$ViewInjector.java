/*
 * Binds the three views of a CatchLogsAdapter.ViewHolder: the avatar ivHead, the name tvName and
 * the time tvTime. Each is found by id under the source and cast to the field's type, and reset
 * sets all three back to null.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class CatchLogsAdapter$ViewHolder$$ViewInjector<T extends CatchLogsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
  }
}
