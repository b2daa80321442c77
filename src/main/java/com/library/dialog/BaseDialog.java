/*
 * Base for styled dialogs. It sets the content layout, binds the views with ButterKnife and then
 * calls the subclass hooks, all in the constructor. It also offers a reused Toast and an optional
 * callback with confirm and cancel paths.
 */
package com.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.library.R;
import com.library.tool.Preference;

/**
 * Dialog基类
 *  设置Toast、设置监听
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener{

    protected abstract void initDialog();

    protected abstract void setListener();

    /**
     * One shared Toast, so repeated calls replace the shown text instead of queueing new toasts.
     */
    private Toast mToast;

    public void showToast(int idRes) {
        if (mToast == null) {
            mToast = Toast.makeText(context, idRes, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(idRes);
        }
        mToast.show();
    }

    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    private Preference preference;

    public interface CallBack {
        public void callBack(Object object);

        public void cancel(Object object);
    }

    /**
     * Stays null until setCallBack is called, so subclasses must check it before use.
     */
    public CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public Context context;
    public final String TAG = "message";

    public BaseDialog(Context context, int resId) {
        super(context, R.style.Dialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // The content view must be set before ButterKnife.inject, or the injected views would not
        // be found.
        setContentView(resId);
        ButterKnife.inject(this);
        preference = Preference.instance(context);

		DisplayMetrics displayMeTrics = new DisplayMetrics();

        // Called from the base constructor, so subclass overrides run before the subclass's own
        // field initializers.
        initDialog();
        setListener();
    }

}
