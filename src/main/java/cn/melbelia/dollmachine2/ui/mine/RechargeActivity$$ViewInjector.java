/*
 * Finds the three ids with findRequiredView, which throws if activity_recharge lacks one, and
 * casts each view to its field's type. No click binding is made, since RechargeActivity sets its
 * grid listener itself.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the toolbar, the balance and the price grid of RechargeActivity.
 */
public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
        target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
        target.mTvBalance = finder.castView(view, R.id.tv_balance, "field 'mTvBalance'");
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    }

    /**
     * Clears the three fields; nothing else is undone.
     */
    @Override
    public void reset(T target) {
        target.mTitleToolbar = null;
        target.mTvBalance = null;
        target.mGridView = null;
    }
}
