/*
 * Binds the top, bottom and close text views of an ActionSheetDialog and routes a click on any of
 * the three to the same onViewClicked method. reset clears all three fields.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class ActionSheetDialog$$ViewInjector<T extends ActionSheetDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_top, "field 'tvTop' and method 'onViewClicked'");
        target.tvTop = finder.castView(view, R.id.tv_top, "field 'tvTop'");
        // All three listeners call one handler, which tells the views apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
        target.tvBottom = finder.castView(view, R.id.tv_bottom, "field 'tvBottom'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    /**
     * Releases the three views so the target holds no view references after teardown.
     */
    @Override
    public void reset(T target) {        target.tvTop = null;
            target.tvBottom = null;
            target.tvClose = null;
        }
}
