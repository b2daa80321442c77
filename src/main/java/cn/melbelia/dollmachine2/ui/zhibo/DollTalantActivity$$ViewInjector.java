/*
 * Fills and clears DollTalantActivity's toolbar field. inject lets the parent injector bind its
 * views first, then finds title_toolbar in source and casts it into mTitleToolbar. reset follows
 * the same order.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.base.BaseTabLayoutActivity$$ViewInjector;

/**
 * Binds the toolbar after BaseTabLayoutActivity's tabLayout and viewPager, all three from
 * activity_doll_talant.
 */
public class DollTalantActivity$$ViewInjector<T extends DollTalantActivity> extends BaseTabLayoutActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // ButterKnife's findRequiredView throws when the id is absent, and the quoted field name
        // goes into that error.
        view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
        target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mTitleToolbar = null;
    }
}
