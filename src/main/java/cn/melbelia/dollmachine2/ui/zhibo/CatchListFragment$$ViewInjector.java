/*
 * Binds the ListView and the TipLayout of a CatchListFragment from its layout, and clears both in
 * reset.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the list and tip layout of fragment_catch_list.
 */
public class CatchListFragment$$ViewInjector<T extends CatchListFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    }

    /**
     * Once reset has run, mTipLayout is null, and that is what CatchListFragment's request
     * callbacks check before they touch the views.
     */
    @Override
    public void reset(T target) {
        target.mListView = null;
        target.mTipLayout = null;
    }
}
