/*
 * Binds DollDetailDialog's views through ButterKnife. The title and content TextViews are found,
 * cast and stored. Each of the two buttons is both stored in its field and given its own
 * debouncing listener that hands the clicked view to onViewClicked, where the dialog tells the
 * buttons apart by id. reset sets all four fields back to null.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the title, the content and the two buttons; both buttons go to onViewClicked.
 */
public class DollDetailDialog$$ViewInjector<T extends DollDetailDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        // castView checks the view against the field's type. A view of the wrong kind under that
        // id throws here, with the field named in the message.
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
            target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        // The same local is reused for each clickable view. Each listener receives the clicked
        // view as p0 rather than capturing the local, so it forwards the right button.
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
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
    public void reset(T target) {        target.tvTitle = null;
            target.tvContent = null;
            target.btnCancel = null;
            target.btnConfirm = null;
        }
}
