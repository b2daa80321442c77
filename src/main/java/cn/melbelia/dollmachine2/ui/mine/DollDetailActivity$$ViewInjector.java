/*
 * Binds DollDetailActivity's view fields to the views found under source and wires its two action
 * buttons. inject looks up each id with findRequiredView, which fails with an error naming the
 * field if the view is absent, and castView then converts it to the field's declared type. The
 * lookups do not depend on each other's order. The recharge and logistics buttons each get a
 * DebouncingOnClickListener that forwards the clicked view to target.onViewClicked, where the
 * activity tells them apart by id. reset clears every field that inject set, so the target no
 * longer holds references to its views.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class DollDetailActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.mine.DollDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous click listeners below capture it; source is the object
   * the finder searches for each id.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_toy_name, "field 'mTvToyName'");
    target.mTvToyName = finder.castView(view, R.id.tv_toy_name, "field 'mTvToyName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.tv_toy_state, "field 'mTvToyState'");
    target.mTvToyState = finder.castView(view, R.id.tv_toy_state, "field 'mTvToyState'");
    view = finder.findRequiredView(source, R.id.tv_recharge_integral, "field 'mTvRechargeIntegral'");
    target.mTvRechargeIntegral = finder.castView(view, R.id.tv_recharge_integral, "field 'mTvRechargeIntegral'");
    // The description names both the field and the click method, so a missing btn_recharge view
    // reports both bindings in one error.
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = finder.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
        // handled click, so a fast double tap reaches onViewClicked once.
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on so that onViewClicked can switch on its id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_recharge_integral, "field 'mRlRechargeIntegral'");
    target.mRlRechargeIntegral = finder.castView(view, R.id.rl_recharge_integral, "field 'mRlRechargeIntegral'");
    view = finder.findRequiredView(source, R.id.ll_change, "field 'llChange'");
    target.llChange = finder.castView(view, R.id.ll_change, "field 'llChange'");
    view = finder.findRequiredView(source, R.id.tipLayout, "field 'tipLayout'");
    target.tipLayout = finder.castView(view, R.id.tipLayout, "field 'tipLayout'");
    // This follows the same pattern as btn_recharge: one lookup serves both the field and the
    // listener.
    view = finder.findRequiredView(source, R.id.btn_logistics, "field 'btnLogistics' and method 'onViewClicked'");
    target.btnLogistics = finder.castView(view, R.id.btn_logistics, "field 'btnLogistics'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // This forwards to the same onViewClicked as the recharge button, and the btn_logistics
          // id selects the logistics branch there.
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls the same seventeen fields that inject assigned; the click listeners already set on the
   * views are not removed here.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mArrow = null;
    target.mRightBtn = null;
    target.mTitleToolbar = null;
    target.mIvHead = null;
    target.mTvToyName = null;
    target.mTvTime = null;
    target.mTvState = null;
    target.mTvCount = null;
    target.mTvNum = null;
    target.mTvToyState = null;
    target.mTvRechargeIntegral = null;
    target.mBtnRecharge = null;
    target.mRlRechargeIntegral = null;
    target.llChange = null;
    target.tipLayout = null;
    target.btnLogistics = null;
  }
}
