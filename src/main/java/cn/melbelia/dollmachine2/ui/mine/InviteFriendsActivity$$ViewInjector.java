/*
 * Binds seven views of the invite screen to the target's fields by resource id and wires the
 * submit and invite buttons to the target's onViewClicked. Each click listener is a debouncing
 * listener, so taps in quick succession are dropped after the first. reset nulls every field but
 * leaves the click listeners on the views.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

import com.library.widget.TipLayout;

public class InviteFriendsActivity$$ViewInjector<T extends InviteFriendsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = (Toolbar) finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = (EditText) finder.castView(view, R.id.et_code, "field 'mEtCode'");
    // The same view gets both the field and the listener. The listener captures target, so
    // onViewClicked receives the clicked view and picks its branch by the view's id.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    // A second button that shares onViewClicked; its id selects the invite-dialog branch there.
    view = finder.findRequiredView(source, R.id.btn_invite_friend, "field 'mBtnInviteFriend' and method 'onViewClicked'");
    target.mBtnInviteFriend = (Button) finder.castView(view, R.id.btn_invite_friend, "field 'mBtnInviteFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'mTvInviteCode'");
    target.mTvInviteCode = (TextView) finder.castView(view, R.id.tv_invite_code, "field 'mTvInviteCode'");
    // Unlike the other fields, this id and field are both spelled tipLayout.
    view = finder.findRequiredView(source, R.id.tipLayout, "field 'tipLayout'");
    target.tipLayout = (TipLayout) finder.castView(view, R.id.tipLayout, "field 'tipLayout'");
  }

  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mEtCode = null;
    target.mBtnSubmit = null;
    target.mTitle = null;
    target.mBtnInviteFriend = null;
    target.mTvInviteCode = null;
    target.tipLayout = null;
  }
}
