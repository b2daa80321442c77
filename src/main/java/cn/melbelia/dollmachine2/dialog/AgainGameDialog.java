/*
 * Modal prompt shown after a catch attempt, offering another round. It shows a fail, win or
 * protected-win message depending on the result code. A 30-second countdown runs on the cancel
 * button, and when it runs out the dialog acts as if cancel were pressed. The countdown starts in
 * the constructor and stops itself through the handler once the dialog is no longer showing.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

import com.library.activity.BaseActivity;
import com.library.utils.LogUtil;

//再来一局对话框
public class AgainGameDialog extends Dialog {
    @InjectView(R.id.tv_result)
    TextView tvResult;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.ll_bg)
    LinearLayout llBg;
    @InjectView(R.id.btn_cancle)
    Button btnCancle;
    @InjectView(R.id.btn_confrim)
    Button btnConfrim;

    private BaseActivity activity;

    public AgainGameDialog(Context context, int result) {
        super(context, R.style.Dialog);
        activity=(BaseActivity)context;

        // Back press and outside taps are both blocked, so the dialog leaves only through its
        // buttons or the timeout.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_again_game);
        ButterKnife.inject(this);
        // 0 means a failed catch and 1 a win. Any other value, for example 2, falls through to the
        // protected-catch win text.
        if (result == 0) {
            //抓取失败
            llBg.setBackgroundResource(R.mipmap.icon_no);
            tvResult.setText("抓取失败");
            tvContent.setText("娃娃与你插肩而过，是否再试一局？");
            btnConfrim.setBackgroundResource(R.mipmap.icon_box_02);
        } else if (result == 1) {
            //抓取成功
            llBg.setBackgroundResource(R.mipmap.icon_ok2);
            tvResult.setText("抓取成功");
            tvContent.setText("娃娃是你的啦，再战一局吧？");
            btnConfrim.setBackgroundResource(R.mipmap.icon_box_03);
        } else {
            //保夹抓取成功
            llBg.setBackgroundResource(R.mipmap.icon_ok2);
            tvResult.setText("保夹娃娃成功");
            tvContent.setText("娃娃是你的啦，再战一局吧？");
            btnConfrim.setBackgroundResource(R.mipmap.icon_box_03);
        }
        // handler and countDownTimer are field initializers, which run before this constructor
        // body, so both exist when start is called.
        countDownTimer.start();

    }

    @OnClick({R.id.btn_cancle, R.id.btn_confrim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                if (callback != null)
                    callback.onCancel();
                dismiss();
                break;
            case R.id.btn_confrim:
                if (callback != null)
                    callback.onConfirm();
                // Confirm does not dismiss, and the countdown keeps running, so closing the dialog
                // after confirm is left to the callback.
                break;
        }
    }

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countDownTimer.cancel();
            LogUtil.e("dshafakfjadl", "handler起作用");
        }
    };

    /**
     * Counts down 30 seconds with one tick per second.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // A tick that finds the dialog hidden, for example after cancel was pressed, cancels
            // the timer through the handler, so onFinish does not fire afterwards.
            if (!isShowing()) {
                handler.sendEmptyMessage(0);
            } else
                btnCancle.setText("取消" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // On timeout the caller gets the same onCancel as a cancel press before the dialog
            // closes.
            if (callback != null)
                callback.onCancel();
            dismiss();
            LogUtil.e("dshafakfjadl", "onfinish");

        }
    };
}
