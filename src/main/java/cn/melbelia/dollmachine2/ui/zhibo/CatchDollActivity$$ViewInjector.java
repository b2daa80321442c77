/*
 * Connects CatchDollActivity to its layout. inject looks up each view by resource id in the given
 * source, casts it to the declared field type and stores it straight into the activity's field.
 * For each id that the activity's @OnClick lists, it also attaches a debounced click listener that
 * forwards to onViewClicked. Lookups run in a fixed sequence and throw on the first missing or
 * mistyped view, so fields assigned before that point stay set. reset undoes the field side by
 * writing null into every field that inject assigns.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T so one injector serves CatchDollActivity and any subclass. It writes fields and calls
 * onViewClicked directly, which only compiles while those members are not private.
 */
public class CatchDollActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.zhibo.CatchDollActivity> implements ButterKnife.Injector<T> {
    /**
     * source is where views are searched and target is what receives them; for an activity
     * ButterKnife passes the same object as both, and finder decides how the lookup is done.
     * Nothing is cached, so each call repeats every lookup and replaces earlier field values.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each block reads it right after assigning it, so
        // the blocks do not depend on each other's order.
        View view;
        // findRequiredView throws when the id is absent from the inflated layout, and the quoted
        // description names the field and method so the error message points at the binding to
        // fix.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView casts to the declared type of ivBack, inferred from the assignment, and throws
        // with the second description if the layout holds a view of another class under this id.
        target.ivBack = finder.castView(view, cn.melbelia.dollmachine2.R.id.iv_back, "field 'ivBack'");
        // ButterKnife's debouncing listener drops a click that arrives before it has re-enabled
        // itself by posting to the view, so a quick double tap on the back arrow reaches
        // onViewClicked once. The enabled flag is shared by all such listeners, so a tap on any
        // other bound view in that same window is dropped too.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // All bound clicks share one handler; onViewClicked tells them apart with
              // view.getId(), so the ids bound here and the case labels there must agree.
              target.onViewClicked(p0);
            }
          });
        // tv_count gets the same forwarding listener as every other id in the activity's @OnClick
        // list.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
        target.tvCount = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_count, "field 'tvCount'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        // Bound without a listener; the activity gives it a horizontal layout manager and the
        // watcher adapter in init.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, cn.melbelia.dollmachine2.R.id.recycler_view, "field 'recyclerView'");
        // iv_more forwards to the same case as ll_detail in onViewClicked, which opens the detail
        // screen at position 0.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = finder.castView(view, cn.melbelia.dollmachine2.R.id.iv_more, "field 'ivMore'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        // The front stream's render surface; init hands it to the front TXLivePlayer, and
        // onDestroy calls its own onDestroy after the player stops.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.front_video_view, "field 'frontVideoView'");
        target.frontVideoView = finder.castView(view, cn.melbelia.dollmachine2.R.id.front_video_view, "field 'frontVideoView'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_front, "field 'llFront'");
        target.llFront = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_front, "field 'llFront'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.side_video_view, "field 'sideVideoView'");
        target.sideVideoView = finder.castView(view, cn.melbelia.dollmachine2.R.id.side_video_view, "field 'sideVideoView'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_side, "field 'llSide'");
        target.llSide = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_side, "field 'llSide'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, cn.melbelia.dollmachine2.R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_catch_user, "field 'llCatchUser'");
        target.llCatchUser = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_catch_user, "field 'llCatchUser'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, cn.melbelia.dollmachine2.R.id.linearLayout, "field 'linearLayout'");
        // The id keeps its capital V as declared in the layout while the field is barView; each
        // spelling must match its own side.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.bar_View, "field 'barView'");
        target.barView = finder.castView(view, cn.melbelia.dollmachine2.R.id.bar_View, "field 'barView'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, cn.melbelia.dollmachine2.R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_last_time, "field 'tvLastTime'");
        target.tvLastTime = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_last_time, "field 'tvLastTime'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.rl_last_time, "field 'rlLastTime'");
        target.rlLastTime = finder.castView(view, cn.melbelia.dollmachine2.R.id.rl_last_time, "field 'rlLastTime'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_conversions_camera, "field 'btnConversionsCamera' and method 'onViewClicked'");
        target.btnConversionsCamera = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_conversions_camera, "field 'btnConversionsCamera'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        // The four direction views get no click listener here; the activity attaches touch
        // listeners in initListener so that press and release can be sent as separate commands.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_top, "field 'btnTop'");
        target.btnTop = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_top, "field 'btnTop'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_bottom, "field 'btnBottom'");
        target.btnBottom = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_bottom, "field 'btnBottom'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_left, "field 'btnLeft'");
        target.btnLeft = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_left, "field 'btnLeft'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_right, "field 'btnRight'");
        // btn_go is clicked rather than held: onViewClicked sends a single "seize" command with no
        // release call.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
        target.btnGo = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_go, "field 'btnGo'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.rl_play, "field 'rlPlay'");
        target.rlPlay = finder.castView(view, cn.melbelia.dollmachine2.R.id.rl_play, "field 'rlPlay'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.iv_contact, "field 'ivContact' and method 'onViewClicked'");
        target.ivContact = finder.castView(view, cn.melbelia.dollmachine2.R.id.iv_contact, "field 'ivContact'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_wait, "field 'tvWait'");
        target.tvWait = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_wait, "field 'tvWait'");
        // ll_appoint toggles booking; the handler reads the room data loaded by initData and
        // ignores the click until it exists.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_appoint, "field 'llAppoint' and method 'onViewClicked'");
        target.llAppoint = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_appoint, "field 'llAppoint'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_wait_count, "field 'tvWaitCount'");
        target.tvWaitCount = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_wait_count, "field 'tvWaitCount'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_order, "field 'llOrder'");
        target.llOrder = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_order, "field 'llOrder'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_game_gold, "field 'tvGameGold'");
        target.tvGameGold = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_game_gold, "field 'tvGameGold'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_currency, "field 'tvCurrency'");
        target.tvCurrency = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_currency, "field 'tvCurrency'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
        target.tvRecharge = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_recharge, "field 'tvRecharge'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_bottom, "field 'llBottom'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, cn.melbelia.dollmachine2.R.id.et_content, "field 'etContent'");
        // A second tap on btn_send that lands before the re-enable post runs is dropped, so it
        // cannot send the same chat line twice.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = finder.castView(view, cn.melbelia.dollmachine2.R.id.btn_send, "field 'btnSend'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_input, "field 'llInput'");
        target.llInput = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_input, "field 'llInput'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_detail, "field 'llDetail' and method 'onViewClicked'");
        target.llDetail = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_detail, "field 'llDetail'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_record, "field 'llRecord' and method 'onViewClicked'");
        target.llRecord = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_record, "field 'llRecord'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_intelligent, "field 'llIntelligent' and method 'onViewClicked'");
        target.llIntelligent = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_intelligent, "field 'llIntelligent'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        // ivConversation's click flips the chat list between shown and hidden, and the handler
        // swaps this image to match.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.iv_conversation, "field 'ivConversation' and method 'onViewClicked'");
        target.ivConversation = finder.castView(view, cn.melbelia.dollmachine2.R.id.iv_conversation, "field 'ivConversation'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onViewClicked(p0);
            }
          });
        // The description strings carry the field names as declared, including the m prefix, so an
        // error message matches the activity source.
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.tv_baojia, "field 'mTvBaojia'");
        target.mTvBaojia = finder.castView(view, cn.melbelia.dollmachine2.R.id.tv_baojia, "field 'mTvBaojia'");
        view = finder.findRequiredView(source, cn.melbelia.dollmachine2.R.id.ll_baojia, "field 'mLlBaoJia'");
        target.mLlBaoJia = finder.castView(view, cn.melbelia.dollmachine2.R.id.ll_baojia, "field 'mLlBaoJia'");
      }

  /**
   * Clears the injected references by writing null only; the listeners set in inject stay on their
   * views, and code that reads these fields after reset must expect null.
   */
  @Override public void reset(T target) {
    // Fields are cleared in the same order that inject assigns them, which makes it easy to check
    // that none is missed after adding a binding.
    target.ivBack = null;
    target.tvCount = null;
    target.recyclerView = null;
    target.ivMore = null;
    target.frontVideoView = null;
    target.llFront = null;
    target.sideVideoView = null;
    target.llSide = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvStatus = null;
    target.llCatchUser = null;
    target.tvTime = null;
    target.linearLayout = null;
    target.barView = null;
    target.listView = null;
    target.tvLastTime = null;
    target.rlLastTime = null;
    target.btnConversionsCamera = null;
    target.btnTop = null;
    target.btnBottom = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnGo = null;
    target.rlPlay = null;
    target.ivContact = null;
    target.tvWait = null;
    target.llAppoint = null;
    target.tvWaitCount = null;
    target.llOrder = null;
    target.tvGameGold = null;
    target.tvCurrency = null;
    target.tvRecharge = null;
    target.llBottom = null;
    target.etContent = null;
    target.btnSend = null;
    target.llInput = null;
    target.llDetail = null;
    target.llRecord = null;
    target.llIntelligent = null;
    target.ivConversation = null;
    target.mTvBaojia = null;
    target.mLlBaoJia = null;
  }
}
