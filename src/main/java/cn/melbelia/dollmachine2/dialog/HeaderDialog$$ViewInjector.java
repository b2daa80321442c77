/*
 * Binds HeaderDialog's three choice views through ButterKnife. Each is found by id, cast and
 * stored in its field, then given its own debouncing listener that hands the clicked view to
 * onViewClicked. reset clears the three fields again.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the three choices; every click goes to onViewClicked, which switches on the view id.
 */
public class HeaderDialog$$ViewInjector<T extends HeaderDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // Throws, naming both the field and onViewClicked, if the layout has no view with this id.
        view = (View) finder.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
        target.tvTakePhoto = finder.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'");
        // Each listener is a separate object that captures the final target, and all three call
        // the same method. The view passed in as p0 is what distinguishes them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_choose, "field 'tvChoose' and method 'onViewClicked'");
        target.tvChoose = finder.castView(view, R.id.tv_choose, "field 'tvChoose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    @Override
    public void reset(T target) {        target.tvTakePhoto = null;
            target.tvChoose = null;
            target.tvCancel = null;
        }
}
