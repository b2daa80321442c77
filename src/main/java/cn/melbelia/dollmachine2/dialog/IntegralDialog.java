/*
 * A one-button notice. The constructor inflates and binds the layout and fills the title, content
 * and button texts. A click on the button calls onConfirm when a callback is set, then dismisses.
 * HintDialog uses the same Callback type.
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
 * 提示框：标题、内容和一个按钮（如兑换积分成功、已是最新版本）。点按钮回调 onConfirm 后关闭。
 */
public class IntegralDialog extends Dialog {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    public IntegralDialog(Context context, String title, String content, String confirm) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_integral);
        // Must follow setContentView and come before the setText calls, which need the bound
        // fields.
        ButterKnife.inject(this);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnConfirm.setText(confirm);
    }

    /**
     * Only one id is bound, so there is no switch: any click here is the confirm button.
     */
    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        if (callback != null)
            callback.onConfirm();
        dismiss();
    }

    /**
     * A single method, which HintDialog also uses for its confirm button.
     */
    public interface Callback {
        void onConfirm();
    }

    /**
     * Null until setCallback is called. The button then only dismisses.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
