/*
 * Binds SettingActivity's annotated views from its layout and sends clicks on the update row,
 * logout button and back row to onViewClicked, where the view id picks the action. The reset
 * method clears the fields.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes injection throw
   * rather than leave a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'titleToolbar'");
    target.titleToolbar = finder.castView(view, R.id.title_toolbar, "field 'titleToolbar'");
    view = finder.findRequiredView(source, R.id.rl_update, "field 'mRlUpdate' and method 'onViewClicked'");
    target.mRlUpdate = finder.castView(view, R.id.rl_update, "field 'mRlUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_out, "field 'mBtnLoginOut' and method 'onViewClicked'");
    target.mBtnLoginOut = finder.castView(view, R.id.btn_login_out, "field 'mBtnLoginOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_bgm, "field 'mBtnBgm'");
    target.mBtnBgm = finder.castView(view, R.id.btn_bgm, "field 'mBtnBgm'");
    view = finder.findRequiredView(source, R.id.btn_music, "field 'mBtnMusic'");
    target.mBtnMusic = finder.castView(view, R.id.btn_music, "field 'mBtnMusic'");
    view = finder.findRequiredView(source, R.id.iv_small_oval, "field 'mIvSmallOval'");
    // The small oval is kept as a plain View, so no cast is applied.
    target.mIvSmallOval = view;
    // The back row only gets a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.titleToolbar = null;
    target.mRlUpdate = null;
    target.mBtnLoginOut = null;
    target.mBtnBgm = null;
    target.mBtnMusic = null;
    target.mIvSmallOval = null;
  }
}
