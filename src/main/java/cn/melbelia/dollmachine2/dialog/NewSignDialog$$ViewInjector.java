/*
 * Binds NewSignDialog's views. inject stores the day row, the day count text and the sign button
 * on the dialog, throwing if any id is missing from the source, and sends button clicks to
 * onViewClicked. reset clears all three fields again.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the row of day boxes, the day count and the sign button, whose click goes to onViewClicked.
 */
public class NewSignDialog$$ViewInjector<T extends NewSignDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // findRequiredView throws when the id is absent, and its message names the quoted field.
        // castView then casts the view to the field's type.
        target.llDays = finder.castView((View) finder.findRequiredView(source, R.id.ll_days, "field 'llDays'"), R.id.ll_days, "field 'llDays'");
            target.tvDay = finder.castView((View) finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'"), R.id.tv_day, "field 'tvDay'");
        view = (View) finder.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onViewClicked'");
        target.btnSign = finder.castView(view, R.id.btn_sign, "field 'btnSign'");
        // A debouncing listener ignores a click that arrives while a previous click is still being
        // dispatched, so a fast double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    @Override
    public void reset(T target) {        target.llDays = null;
            target.tvDay = null;
            target.btnSign = null;
        }
}
