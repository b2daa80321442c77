/*
 * Binds three clickable TextViews of InviteDialog through ButterKnife: the two share targets and
 * cancel. Each is found by id, cast and stored in its field, then given its own debouncing
 * listener that passes the clicked view to the target's onViewClicked. reset clears the three
 * fields.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the two share targets and cancel; every click goes to onViewClicked, which switches on the
 * view id.
 */
public class InviteDialog$$ViewInjector<T extends InviteDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // Throws, naming the field and onViewClicked, if the layout lacks this id, so the target's
        // layout must contain all three views.
        view = (View) finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'onViewClicked'");
        target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
        // The listener captures the final target and forwards p0, the clicked view. The same local
        // view is then reused for the next binding without affecting this one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_moments, "field 'tvMoments' and method 'onViewClicked'");
        target.tvMoments = finder.castView(view, R.id.tv_moments, "field 'tvMoments'");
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
    public void reset(T target) {        target.tvWechat = null;
            target.tvMoments = null;
            target.tvCancel = null;
        }
}
