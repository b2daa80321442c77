/*
 * Binds MyDollActivity's title text, back arrow, title-bar button, toolbar, tab strip, pager, two
 * action buttons and tip layout into the target's fields. Four of these views get click listeners:
 * the arrow, the title-bar button and both action buttons. All four listeners forward to the same
 * onViewClicked, which tells the views apart by id. reset nulls all nine fields so the activity no
 * longer holds its views.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

import com.library.widget.TipLayout;

public class MyDollActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.mine.MyDollActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails at once for any id missing from the layout, and castView checks each
   * view against its field's type. A layout change that drops or retypes one of these views
   * therefore breaks here, not later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow' and method 'onViewClicked'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    // Debouncing stops a rapid double tap on the arrow from running onViewClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightBtn' and method 'onViewClicked'");
    target.mRightBtn = finder.castView(view, R.id.right_btn, "field 'mRightBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_exchange, "field 'mBtnExchange' and method 'onViewClicked'");
    target.mBtnExchange = finder.castView(view, R.id.btn_exchange, "field 'mBtnExchange'");
    // The exchange and send buttons share one handler. The view passed as p0 is what lets
    // onViewClicked choose the shipment mode.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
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
  }

  /**
   * Only the field references are cleared here; the listeners attached in inject are not removed.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mArrow = null;
    target.mRightBtn = null;
    target.mTitleToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBtnExchange = null;
    target.mBtnSend = null;
    target.mTipLayout = null;
  }
}
