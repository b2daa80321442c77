/*
 * A two-button dialog. The constructor inflates the layout, binds the views and fills the title,
 * content and both button texts from its arguments. A click on either button reaches
 * onViewClicked, which calls the matching Callback method when one is set and then always
 * dismisses.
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
 * 选择框：标题、内容和确定 / 取消两个按钮（如发现新版本是否下载）。回调 onConfirm 或 onCancel 后关闭。
 */
public class DollDetailDialog extends Dialog {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    public DollDetailDialog(Context context, String title, String content, String confirm, String cancel) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_doll_detail);
        // The fields are null until inject runs, and the setText calls that follow need them, so
        // the order setContentView, inject, setText must stay.
        ButterKnife.inject(this);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnConfirm.setText(confirm);
        btnCancel.setText(cancel);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // An id outside the two cases skips the callback but still reaches dismiss.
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
        // dismiss runs after the callback, so the callback runs while the dialog is still on
        // screen.
        dismiss();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null until setCallback is called. Both buttons then only close the dialog.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
