/*
 * Drives each screen's start-up in a fixed order. It registers the screen with AppManager, sets
 * the layout, injects views, optionally registers with EventBus, then calls onGetBundle, init and
 * initListener. onDestroy undoes this in reverse: it dismisses the loading dialog, unregisters,
 * and removes the screen from AppManager. It also offers shared helpers: one reused loading dialog
 * and toast, a scheduler transformer for requests, title-bar setup, and start helpers that attach
 * an optional Bundle.
 */
package com.library.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.library.R;
import com.library.dto.MessageEvent;
import com.library.http.JsonResult;
import com.library.utils.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of every screen: sets the layout of getViewId, injects its views, hands the extras to
 * onGetBundle, then runs init and initListener. EventBus delivers onMessageEvent only to screens
 * whose isRegisterEventBusHere answers true.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Points at this screen itself, so anonymous classes and fragments can reach it as a
     * BaseActivity.
     */
    protected BaseActivity context;
    /**
     * Built on the first showLoadingDialog call and reused afterward.
     */
    private Dialog loadingDialog;
    /**
     * One toast is reused, so quick messages replace each other instead of queueing up.
     */
    private Toast mToast;

    protected abstract int getViewId();

    protected abstract void onGetBundle(Bundle bundle);

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initListener();

    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.get().addActivity(this);
        setContentView(getViewId());
        // Must run after setContentView, since it looks up views in the layout just set.
        ButterKnife.inject(this);
        if (isRegisterEventBusHere()) {
            // Registration comes before onGetBundle and init, so events posted while they run can
            // already reach onMessageEvent.
            EventBus.getDefault().register(this);
        }
        // getExtras is null when the screen was started without extras, so onGetBundle must accept
        // null.
        onGetBundle(getIntent().getExtras());
        init(savedInstanceState);
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a showing dialog from staying attached to a window that is going
        // away.
        dismissLoadingDialog();
        // Uses the same test as onCreate, so it unregisters only what was registered; a subclass
        // must give the same answer both times.
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Empty by default; subclasses override it, and EventBus calls it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    /**
     * Runs the request on the io thread and hands its answer to the main thread.
     */
    public <T> Observable.Transformer<JsonResult<T>, JsonResult<T>> applySchedulers() {
        // Apply with compose on a request Observable, so the network call runs off the main thread
        // and callbacks can touch views.
        return new Observable.Transformer<JsonResult<T>, JsonResult<T>>() {
            @Override
            public Observable<JsonResult<T>> call(Observable<JsonResult<T>> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public void showLoadingDialog() {
        // Showing a dialog over a finishing screen can fail, so nothing is shown then.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogStyle);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeat calls while the dialog is up do nothing, so dialogs never stack.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * Fills the shared title bar: its title text, and an arrow that closes the screen.
     */
    public void setToolbar(Toolbar toolbar, String title) {
        // setUnBackToolBar hides the arrow first; here it is shown again and given a click
        // handler.
        setUnBackToolBar(toolbar, title);
        View arrow = toolbar.findViewById(R.id.arrow);
        if (arrow != null) {
            arrow.setVisibility(View.VISIBLE);
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls finish directly rather than onBackPressed, so a subclass's own back
                    // handling is bypassed.
                    finish();
                }
            });
        }
    }

    /**
     * The title bar without the back arrow, for the pages of the main screen.
     */
    public void setUnBackToolBar(Toolbar toolbar, String title) {
        // An empty built-in title leaves the custom title view as the only visible text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View arrow = toolbar.findViewById(R.id.arrow);
        if (arrow != null) {
            arrow.setVisibility(View.GONE);
        }
    }

    public void startActivity(Bundle bundle, Class<?> target) {
        Intent intent = new Intent(this, target);
        // A null bundle just starts the target without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startForResult(Bundle bundle, int requestCode, Class<?> target) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Closes the screen with RESULT_OK.
     */
    public void finishResult() {
        // No data Intent is passed, so the caller's onActivityResult receives null data.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
