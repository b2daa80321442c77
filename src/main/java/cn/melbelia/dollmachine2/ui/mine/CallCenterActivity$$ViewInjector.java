/*
 * Binds the customer service screen's only view, its toolbar, to the activity's field on inject
 * and clears that field on reset.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class CallCenterActivity$$ViewInjector<T extends CallCenterActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
        target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    }

    @Override
    public void reset(T target) {
        target.mTitleToolbar = null;
    }
}
