/*
 * Binds HintDialog's views through ButterKnife. The content TextView is found, cast and stored.
 * The cancel and confirm buttons are each stored and given a debouncing listener that hands the
 * clicked view to onViewClicked. reset sets the three fields back to null.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the hint text and the two buttons; both buttons go to onViewClicked.
 */
public class HintDialog$$ViewInjector<T extends HintDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // A required lookup: a layout without this id makes inject throw, naming the field.
        target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        // Both buttons get separate listener objects but call the same method, which tells them
        // apart by the id of p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    @Override
    public void reset(T target) {        target.tvContent = null;
            target.btnCancel = null;
            target.btnConfirm = null;
        }
}
