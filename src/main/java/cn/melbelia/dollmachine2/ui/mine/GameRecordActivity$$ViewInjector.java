/*
 * Assigns GameRecordActivity's four view fields from views looked up by id in source, and reset
 * sets the same four back to null. inject must run before the activity's init or initListener use
 * these fields.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the toolbar, record list, refresh layout and tip layout of activity_game_record.
 */
public class GameRecordActivity$$ViewInjector<T extends GameRecordActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup throws, naming the field, when the id is absent from source, so a missing
        // view fails at inject time. castView then casts the view to the field's type, such as
        // Toolbar or RefreshLayout.
        view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
        target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    }

    @Override
    public void reset(T target) {
        target.mTitleToolbar = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mTipLayout = null;
    }
}
