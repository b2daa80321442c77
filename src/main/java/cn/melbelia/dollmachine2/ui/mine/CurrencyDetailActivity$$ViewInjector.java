/*
 * Binds the four views of the wallet detail list: the list itself, the toolbar, the
 * pull-to-refresh container and the tip layout. Each is looked up as required, so each id must be
 * in the layout, then cast to its field's type. The toolbar field is named titleToolbar, without
 * the m prefix, so the names here must match the activity as written.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class CurrencyDetailActivity$$ViewInjector<T extends CurrencyDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.title_toolbar, "field 'titleToolbar'");
        target.titleToolbar = finder.castView(view, R.id.title_toolbar, "field 'titleToolbar'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    }

    /**
     * Clears the same four fields that inject set; the activity's onLoad checks for a null refresh
     * layout because of this.
     */
    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.titleToolbar = null;
        target.mRefreshLayout = null;
        target.mTipLayout = null;
    }
}
