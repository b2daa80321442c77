/*
 * Binds the detail screen's four views to the target's fields by resource id and casts each one to
 * its field's type. inject must run before the screen touches those fields, and reset nulls them
 * again so the target no longer holds the views.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;

public class IntegralDetailActivity$$ViewInjector<T extends IntegralDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text in its message if the layout lacks this
    // id, so a layout without the list cannot bind at all.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = (Toolbar) finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
    target.mTipLayout = (TipLayout) finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mTitleToolbar = null;
    target.mRefreshLayout = null;
    target.mTipLayout = null;
  }
}
