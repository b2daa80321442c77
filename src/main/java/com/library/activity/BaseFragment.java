/*
 * Sets up each page's view. onCreateView inflates and injects it, and onViewCreated optionally
 * registers with EventBus before calling init and initListener. onDestroyView unregisters and
 * resets the injected views. A fragment may create and destroy its view several times, so init
 * runs again for each new view.
 */
package com.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.library.dto.MessageEvent;
import com.library.http.JsonResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Base of every page fragment: inflates getViewId, injects its views, then runs init with the
 * arguments and initListener. It lives in a BaseActivity, which it reaches as context.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity context;

    protected abstract int getViewId();

    protected abstract void init(Bundle bundle);

    protected abstract void initListener();

    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        context = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false because the fragment manager adds the view to the container itself.
        View view = inflater.inflate(getViewId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when an object registers twice, so an existing registration is left as
        // it is.
        if (isRegisterEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments is null when the fragment was given none.
        init(getArguments());
        initListener();
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        // After the reset the injected fields are cleared, so they must not be used once the view
        // is gone.
        ButterKnife.reset(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    public <T> Observable.Transformer<JsonResult<T>, JsonResult<T>> applySchedulers() {
        // Needs onAttach to have run first, since context is null before then.
        return context.<T>applySchedulers();
    }

    public void startActivity(Bundle bundle, Class<?> target) {
        context.startActivity(bundle, target);
    }
}
