/*
 * Binds MyAddressActivity's toolbar, list, confirm button and tip layout from a view source into
 * the target's fields, and sends clicks on the confirm button and the title-bar right button to
 * the target's onViewClicked. inject has to run before any of those fields are read, and reset
 * clears the four fields again.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

import com.library.widget.TipLayout;

public class MyAddressActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.mine.MyAddressActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. castView then checks the found view against the field's
   * declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    // DebouncingOnClickListener suppresses a second tap that arrives in quick succession, so one
    // tap reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
    target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    // right_btn gets a click listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.right_btn, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners attached in inject stay on
   * their views.
   */
  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mRecyclerView = null;
    target.mBtnConfirm = null;
    target.mTipLayout = null;
  }
}
