/*
 * Fills GiftFragment's five view fields from views found by id in source, and reset sets all five
 * back to null. Those nulls are what the fragment's network callbacks check before they update the
 * points text, tabs or tip layout.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the points text, category tabs, gift grid, refresh layout and tip layout of
 * fragment_gift.
 */
public class GiftFragment$$ViewInjector<T extends GiftFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
        target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
        // The tab_layout view is cast to the field's TabLayout type and grid_view to GridView. A
        // view of another type fails in castView, and the error names the field.
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    }

    @Override
    public void reset(T target) {
        target.mTvIntegral = null;
        target.mTabLayout = null;
        target.mGridView = null;
        target.mRefreshLayout = null;
        target.mTipLayout = null;
    }
}
