/*
 * Binds RedPacketDialog's views. inject stores the countdown text and the open button from the
 * dialog's content, throwing if an id is missing, and sends button clicks through a debouncing
 * listener to onViewClicked. reset nulls both fields.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the countdown text and the open button, whose click goes to onViewClicked.
 */
public class RedPacketDialog$$ViewInjector<T extends RedPacketDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onViewClicked'");
        target.btnOpen = finder.castView(view, R.id.btn_open, "field 'btnOpen'");
        // Debouncing keeps taps in quick succession from each reaching onViewClicked and calling
        // onConfirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    @Override
    public void reset(T target) {        target.tvTime = null;
            target.btnOpen = null;
        }
}
