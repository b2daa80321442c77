/*
 * Binds the close icon and banner view of an ADDialog. A click on the close icon is routed to the
 * dialog's onViewClicked, and reset drops both references.
 */
package cn.melbelia.dollmachine2.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.widget.BannerLayout;

public class ADDialog$$ViewInjector<T extends ADDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        // The debouncing listener drops rapid repeat clicks, so a double tap closes the dialog
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mBannerLayout = finder.castView((View) finder.findRequiredView(source, R.id.banner_layout, "field 'mBannerLayout'"), R.id.banner_layout, "field 'mBannerLayout'");
        }

    /**
     * Called from ADDialog.onDestroyView so the fragment holds no views after its view is torn
     * down.
     */
    @Override
    public void reset(T target) {        target.mIvClose = null;
            target.mBannerLayout = null;
        }
}
