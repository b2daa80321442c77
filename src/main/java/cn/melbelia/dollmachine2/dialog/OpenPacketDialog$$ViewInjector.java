/*
 * Binds OpenPacketDialog's views. inject finds the amount text and the confirm button in the
 * dialog's content, throwing if either id is missing, and routes button clicks to onViewClicked.
 * reset clears both fields.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the amount text and the close button, whose click goes to onViewClicked.
 */
public class OpenPacketDialog$$ViewInjector<T extends OpenPacketDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        target.tvAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
        view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        // The debouncing listener keeps quick repeated taps from all reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    @Override
    public void reset(T target) {        target.tvAmount = null;
            target.btnConfirm = null;
        }
}
