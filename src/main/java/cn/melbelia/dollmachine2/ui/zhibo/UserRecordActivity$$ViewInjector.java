/*
 * Binds the eight view fields of a UserRecordActivity to the views found by id under the source,
 * and clears them again. inject has to run before the activity touches any of these fields. Once
 * reset has nulled them, code that still runs must check for null, as onLoad does with
 * refreshLayout.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class UserRecordActivity$$ViewInjector<T extends UserRecordActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up under source and fails with the
   * quoted field description if it is absent. castView then converts the view to the field's
   * declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'titleToolbar'");
    target.titleToolbar = finder.castView(view, R.id.title_toolbar, "field 'titleToolbar'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_caught_count, "field 'tvCaughtCount'");
    target.tvCaughtCount = finder.castView(view, R.id.tv_caught_count, "field 'tvCaughtCount'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'");
    target.tipLayout = finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
    view = finder.findRequiredView(source, R.id.tip_layout2, "field 'tipLayout2'");
    target.tipLayout2 = finder.castView(view, R.id.tip_layout2, "field 'tipLayout2'");
  }

  /**
   * Nulls the same eight fields that inject sets, one for one.
   */
  @Override public void reset(T target) {
    target.titleToolbar = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvCaughtCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tipLayout = null;
    target.tipLayout2 = null;
  }
}
