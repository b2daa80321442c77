/*
 * Binds FeedBackActivity's toolbar, text field, image grid and submit button, and routes submit
 * clicks to onViewClicked with no arguments. reset clears the four fields again.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class FeedBackActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.mine.FeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'mEtFeedback'");
    target.mEtFeedback = finder.castView(view, R.id.et_feedback, "field 'mEtFeedback'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    // The description names both bindings, so a missing btn_submit view reports the field and the
    // method in one error.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The activity's handler takes no view, so none is passed on. The debouncing listener
          // drops a second tap that arrives before it re-enables, so a rapid double tap submits
          // once.
          target.onViewClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mEtFeedback = null;
    target.mGridView = null;
    target.mBtnSubmit = null;
  }
}
