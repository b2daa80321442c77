/*
 * Binds the five views of a CatchUsersAdapter.ViewHolder by id: the rank image ivSort, the rank
 * text tvSort, the avatar ivHead, the name tvName and the count tvCount. Each lookup fails with
 * its quoted field description when the id is absent under the source. reset nulls all five.
 */
package cn.melbelia.dollmachine2.ui.zhibo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class CatchUsersAdapter$ViewHolder$$ViewInjector<T extends CatchUsersAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort'");
    target.ivSort = finder.castView(view, R.id.iv_sort, "field 'ivSort'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
  }

  @Override public void reset(T target) {
    target.ivSort = null;
    target.tvSort = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvCount = null;
  }
}
