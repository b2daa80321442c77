/*
 * For each view, the injector finds the id with findRequiredView, which throws when the layout
 * lacks it, then casts the view to the field's type. The save button gets one more step, a click
 * listener that forwards to the activity's onViewClicked. reset clears the fields.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the toolbar, the name field and the save button of activity_modify_nick_name, and wires
 * the button to onViewClicked.
 */
public class ModifyNickNameActivity$$ViewInjector<T extends ModifyNickNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.et_nick_name, "field 'mEtNickName'");
    target.mEtNickName = finder.castView(view, R.id.et_nick_name, "field 'mEtNickName'");
    // One lookup serves both the field and the click binding, so the error text names both.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listener set on the button is left in place.
   */
  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mEtNickName = null;
    target.mBtnSave = null;
  }
}
