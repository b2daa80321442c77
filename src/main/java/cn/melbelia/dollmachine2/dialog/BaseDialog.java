/*
 * Base for dialog fragments that keep the FragmentManager they were built with, so show() needs no
 * arguments. The subclass supplies a layout id, and the base inflates it and binds its @InjectView
 * fields. Each time the dialog starts, the base stores the dialog window and then calls init
 * followed by initListener.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public abstract class BaseDialog extends DialogFragment {

    protected FragmentManager mManager;

    public BaseDialog(FragmentManager manager) {
        this.mManager = manager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the app's dialog theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied.
        // Subclasses size the window themselves.
        View view = inflater.inflate(getLayoutId(), null);
        ButterKnife.inject(this, view);
        return view;
    }

    protected Dialog mDialog;

    @Override
    public void onStart() {
        super.onStart();
        // mDialog is set before init runs, so subclasses can read it in init. Because onStart can
        // run more than once, so can init and initListener.
        mDialog = getDialog();
        init();
        initListener();
    }

    protected abstract void init();

    protected abstract void initListener();

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext is non-null only between onAttach and onDetach.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    public void show() {
        // Uses the manager passed to the constructor, with no tag.
        show(mManager, null);
    }

    public void show(String tag) {
        show(mManager, tag);
    }
}
