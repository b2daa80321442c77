/*
 * Wires LoginActivity's sign-in button: inject looks up btn_wx_login, stores it in mBtnWxLogin and
 * forwards its clicks to onViewClicked, while reset drops the field again.
 */
package cn.melbelia.dollmachine2.ui.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the WeChat sign-in button and sends its click to onViewClicked().
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout has no btn_wx_login, so
        // both the field and the click binding depend on that id.
        view = finder.findRequiredView(source, R.id.btn_wx_login, "field 'mBtnWxLogin' and method 'onViewClicked'");
        target.mBtnWxLogin = finder.castView(view, R.id.btn_wx_login, "field 'mBtnWxLogin'");
        // The debouncing listener ignores a second tap that comes in quick succession, so a double
        // tap starts one WeChat request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mBtnWxLogin = null;
    }
}
