/*
 * Assigns DollCurrencyFragment's four view fields from views looked up by id in source, and reset
 * sets the same four back to null, which is what the fragment's network callbacks test for before
 * touching a view.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the two balances, the offer list and the tip layout of fragment_doll_currency.
 */
public class DollCurrencyFragment$$ViewInjector<T extends DollCurrencyFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is not in source, so a
        // missing view fails here rather than later as a null; castView then casts it to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
        target.mTvBalance = finder.castView(view, R.id.tv_balance, "field 'mTvBalance'");
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
        target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    }

    @Override
    public void reset(T target) {
        target.mTvBalance = null;
        target.mTvIntegral = null;
        target.mListView = null;
        target.mTipLayout = null;
    }
}
