/*
 * Finds PersonInfoActivity's toolbar, two clickable rows, avatar image and nickname text in the
 * layout and stores them in its fields. Each row gets its own DebouncingOnClickListener, and both
 * pass the clicked view to the single onViewClicked(View), which tells them apart by id. reset
 * nulls every bound field.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

import com.library.widget.CircleImageView;

public class PersonInfoActivity$$ViewInjector<T extends PersonInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    // The listener is attached to the view just found, before the variable is reused for the next
    // id, so each listener lands on its own row.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'onViewClicked'");
    target.mRlHead = finder.castView(view, R.id.rl_head, "field 'mRlHead'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the tapped row itself, so view.getId() in the activity yields R.id.rl_head for
          // this listener and R.id.rl_nick_name for the next.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_nick_name, "field 'mRlNickName' and method 'onViewClicked'");
    target.mRlNickName = finder.castView(view, R.id.rl_nick_name, "field 'mRlNickName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The avatar and nickname views are only bound, with no listener, because the activity only
    // writes into them.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nick_name, "field 'mTvNickName'");
  }

  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mRlHead = null;
    target.mRlNickName = null;
    target.mIvHead = null;
    target.mTvNickName = null;
  }
}
