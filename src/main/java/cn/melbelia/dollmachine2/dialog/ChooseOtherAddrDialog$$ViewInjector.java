/*
 * Binds ChooseOtherAddrDialog's views through ButterKnife. inject finds each view by id in source,
 * casts it to the field's type and stores it in the target. For the cancel text it also installs a
 * listener that forwards clicks to onViewClicked. reset sets the same four fields back to null.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the three region lists and the cancel text, whose click goes to onViewClicked. The lists'
 * item clicks are set in the dialog itself.
 */
public class ChooseOtherAddrDialog$$ViewInjector<T extends ChooseOtherAddrDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // findRequiredView throws, naming the field, when the id is not in the inflated layout. So
        // the dialog must be injected after setContentView.
        target.lvProvince = finder.castView((View) finder.findRequiredView(source, R.id.lv_province, "field 'lvProvince'"), R.id.lv_province, "field 'lvProvince'");
            target.lvCity = finder.castView((View) finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'"), R.id.lv_city, "field 'lvCity'");
            target.lvArea = finder.castView((View) finder.findRequiredView(source, R.id.lv_area, "field 'lvArea'"), R.id.lv_area, "field 'lvArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    @Override
    public void reset(T target) {        target.lvProvince = null;
            target.lvCity = null;
            target.lvArea = null;
            target.tvCancel = null;
        }
}
