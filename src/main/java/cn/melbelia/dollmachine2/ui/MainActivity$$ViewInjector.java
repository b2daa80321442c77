/*
 * ButterKnife injector for MainActivity: inject looks up the three bottom tab views in source,
 * stores each in its target field and routes every click to target.onViewClicked, which must tell
 * the tabs apart by the view it is given. reset sets the three fields back to null so the activity
 * no longer holds the views.
 */
package cn.melbelia.dollmachine2.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the three bottom tabs; each tab click goes to onViewClicked.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is not in the layout, so
        // each of the three tab ids must exist there.
        view = finder.findRequiredView(source, R.id.tv_tab_home, "field 'mTvTabHome' and method 'onViewClicked'");
        target.mTvTabHome = finder.castView(view, R.id.tv_tab_home, "field 'mTvTabHome'");
        // DebouncingOnClickListener ignores a repeat click until the current one has been handled,
        // so quick double taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_exchange, "field 'mTvTabExchange' and method 'onViewClicked'");
        target.mTvTabExchange = finder.castView(view, R.id.tv_tab_exchange, "field 'mTvTabExchange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_mine, "field 'mTvTabMine' and method 'onViewClicked'");
        target.mTvTabMine = finder.castView(view, R.id.tv_tab_mine, "field 'mTvTabMine'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mTvTabHome = null;
        target.mTvTabExchange = null;
        target.mTvTabMine = null;
    }
}
