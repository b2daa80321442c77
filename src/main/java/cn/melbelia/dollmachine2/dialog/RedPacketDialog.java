/*
 * The constructor writes the starting seconds into tvTime and builds a CountDownTimer for times
 * seconds with a one-second tick. onStart starts the timer and onStop cancels it. Each tick
 * rewrites the remaining seconds, and the finish dismisses the dialog. Pressing open calls the
 * callback if one is set, then dismisses.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

/**
 * 直播间红包来了：点“开”回调 onConfirm（去拆红包）并关闭。红包只开放 times 秒，倒计时结束自动关闭。
 */
public class RedPacketDialog extends Dialog {

    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.btn_open)
    Button btnOpen;

    private CountDownTimer countDownTimer;

    public RedPacketDialog(Context context, int times) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_red_packet);
        ButterKnife.inject(this);
        // Set here so the full count shows before the first tick.
        tvTime.setText(times + "秒后消失");
        // times * 1000L multiplies in long arithmetic, so a large times cannot overflow int. A
        // times of 0 or less makes the timer finish, and so dismiss, as soon as it is started.
        countDownTimer = new CountDownTimer(times * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 4200 ms gives (4200 + 999) / 1000
                // = 5, and 4000 ms gives 4. Any positive remainder therefore shows at least 1.
                tvTime.setText((millisUntilFinished + 999) / 1000 + "秒后消失");
            }

            @Override
            public void onFinish() {
                // dismiss leads to onStop, which cancels the timer that has just finished.
                dismiss();
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown begins only when the dialog is shown. start counts again from the full
        // times, so showing the dialog a second time restarts the count.
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭后不再倒计时
        countDownTimer.cancel();
    }

    @OnClick({R.id.btn_open})
    public void onViewClicked(View view) {
        // With no callback set, the button only closes the dialog.
        if (callback != null)
            callback.onConfirm();
        dismiss();
    }

    public interface Callback {
        void onConfirm();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
