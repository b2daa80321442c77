/*
 * Binds the result title, message, background container and the two buttons of an AgainGameDialog.
 * It routes clicks on cancel and confirm to onViewClicked, and reset clears all five fields.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class AgainGameDialog$$ViewInjector<T extends AgainGameDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // These three views are only bound and get no click handling.
        target.tvResult = finder.castView((View) finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'"), R.id.tv_result, "field 'tvResult'");
            target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
            target.llBg = finder.castView((View) finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'"), R.id.ll_bg, "field 'llBg'");
        view = (View) finder.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onViewClicked'");
        target.btnCancle = finder.castView(view, R.id.btn_cancle, "field 'btnCancle'");
        // Cancel and confirm share one handler that switches on the view id, with repeat taps
        // debounced.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_confrim, "field 'btnConfrim' and method 'onViewClicked'");
        target.btnConfrim = finder.castView(view, R.id.btn_confrim, "field 'btnConfrim'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        }

    /**
     * Releases every bound view so the dialog holds none after reset.
     */
    @Override
    public void reset(T target) {        target.tvResult = null;
            target.tvContent = null;
            target.llBg = null;
            target.btnCancle = null;
            target.btnConfrim = null;
        }
}
