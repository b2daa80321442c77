/*
 * The constructor sets up the layout and the two buttons. onViewClicked maps the pressed button to
 * onCancel or onConfirm on the callback, then dismisses. If setCallback has not been called before
 * a click, the choice is lost and the dialog simply closes.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

/**
 * 预约到号提醒：前往回调 onConfirm（进入预约的房间），取消回调 onCancel（取消预约），然后关闭。
 * 不能点外面或返回键关闭，必须选一个。
 */
public class OrderDialog extends Dialog {

    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    public OrderDialog(Context context) {
        super(context, R.style.Dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_order);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Any id other than the two buttons falls through to dismiss without a callback.
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (callback != null)
                    callback.onCancel();
                break;
            case R.id.btn_confirm:
                if (callback != null)
                    callback.onConfirm();
                break;
        }
        // This runs after the callback returns, so the caller's handler executes while the dialog
        // is still showing.
        dismiss();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null until setCallback is called; both branches check for it.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
