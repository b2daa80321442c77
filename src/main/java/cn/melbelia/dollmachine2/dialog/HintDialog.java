/*
 * A yes/no dialog that shows one content string. Both buttons route through onViewClicked, which
 * always ends in dismiss. Only the confirm id reaches the callback, because the shared
 * IntegralDialog.Callback has onConfirm and nothing else.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

/**
 * 确认框：一句提示，取消 / 确定。确定回调 onConfirm，两个按钮都会关闭对话框。
 * 回调沿用 IntegralDialog.Callback。
 */
public class HintDialog extends Dialog {

    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    public HintDialog(Context context, String content) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_hint);
        // The content field is null until inject runs, so inject must come before setText.
        ButterKnife.inject(this);
        tvContent.setText(content);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel has no method to call on the shared Callback type, so it only falls
                // through to dismiss.
                break;
            case R.id.btn_confirm:
                if (callback != null)
                    callback.onConfirm();
                break;
        }
        // The callback, if any, has already run when the dialog closes.
        dismiss();
    }

    /**
     * Null until setCallback is called. Confirm then only closes the dialog.
     */
    private IntegralDialog.Callback callback;

    public void setCallback(IntegralDialog.Callback callback) {
        this.callback = callback;
    }
}
