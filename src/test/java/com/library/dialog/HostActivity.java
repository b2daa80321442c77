package com.library.dialog;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.library.R;
import com.library.activity.BaseActivity;

/**
 * A bare screen on the library's BaseActivity, to hold the dialogs and adapters under test.
 */
public class HostActivity extends BaseActivity {

    FrameLayout root;

    @Override
    protected int getViewId() {
        return R.layout.dialog_total_model;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        setContentView(root);
    }

    @Override
    protected void initListener() {
    }
}
