/*
 * Binds the views of a HomeFragment layout to its fields, wires three click handlers, and later
 * clears those fields. inject finds each required view by resource id in source through the Finder
 * and casts it into the target's field. For the back, game-record and scan views it also installs
 * a click listener that forwards to target.onViewClicked. reset nulls all eleven fields, and the
 * fragment's null checks on mTipLayout, bannerLayout and mRefreshLayout depend on that once the
 * view is gone.
 */
package cn.melbelia.dollmachine2.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.widget.BannerLayout;
import cn.melbelia.dollmachine2.widget.MyScrollView;

import com.library.widget.NGridView;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is missing from the layout, so
        // a missing view stops injection instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // The same local view is reused for each lookup, so its click listener must be set before
        // the next findRequiredView overwrites it.
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // ButterKnife's debouncing listener filters rapid repeated taps before they reach
        // onViewClicked, which gets the clicked view and switches on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_game_record, "field 'mTvGameRecord' and method 'onViewClicked'");
        target.mTvGameRecord = finder.castView(view, R.id.tv_game_record, "field 'mTvGameRecord'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // Views from here to ivScan are only assigned and get no listener; the fragment adds its
        // own in initListener.
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
        target.bannerLayout = finder.castView(view, R.id.banner_layout, "field 'bannerLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = finder.castView(view, R.id.iv_scan, "field 'ivScan'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
        target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    }

    @Override
    public void reset(T target) {
        // Nulling each field lets pending network callbacks in the fragment detect a destroyed
        // view through their null checks.
        target.mIvBack = null;
        target.mTvGameRecord = null;
        target.mGridView = null;
        target.mRefreshLayout = null;
        target.mTipLayout = null;
        target.rlTitle = null;
        target.scrollView = null;
        target.bannerLayout = null;
        target.recyclerView = null;
        target.ivScan = null;
        target.rlRoot = null;
    }
}
