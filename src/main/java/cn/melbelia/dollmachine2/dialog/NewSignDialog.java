/*
 * Daily sign-in dialog built on BaseDialog. The constructor takes the fragment manager and the
 * streak count, and getLayoutId supplies the layout. init sizes the window to the px600dp width,
 * writes the count and paints one box for each child of the day row. The sign button goes through
 * onViewClicked to the listener registered with setOnSignClickedListener, which receives the
 * stored count unchanged, and the dialog is then dismissed.
 */
package cn.melbelia.dollmachine2.dialog;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

/**
 * 每日签到：七天一排，已签的天数标为已签到。点签到回调 onSign(day) 后关闭。
 */
@SuppressLint("ValidFragment")
public class NewSignDialog extends BaseDialog {

    @InjectView(R.id.ll_days)
    LinearLayout llDays;
    @InjectView(R.id.tv_day)
    TextView tvDay;
    @InjectView(R.id.btn_sign)
    Button btnSign;

    /**
     * 已连续签到的天数。
     */
    private int mDay;

    public NewSignDialog(FragmentManager mManager, int day) {
        super(mManager);
        mDay = day;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_sign;
    }

    @Override
    protected void init() {
        mDialog.getWindow().setLayout(getResources().getDimensionPixelOffset(R.dimen.px600dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvDay.setText("已连续签到" + mDay + "天");
        // 前 mDay 个格子标为已签到
        for (int i = 0; i < llDays.getChildCount(); i++) {
            // Every child of ll_days must be a TextView, or this cast throws ClassCastException.
            TextView box = (TextView) llDays.getChildAt(i);
            if (i < mDay) {
                box.setText("已签");
                box.setBackgroundColor(0xFFFF6F91);
                box.setTextColor(0xFFFFFFFF);
            } else {
                box.setText("第" + (i + 1) + "天");
                box.setBackgroundColor(0xFFEEEEEE);
                box.setTextColor(0xFF666666);
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields once the view is gone, so they do not outlive it.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.btn_sign})
    public void onViewClicked(View view) {
        // With no listener set, the click only closes the dialog. The day passed on is the value
        // given at construction; nothing here increments it.
        if (mListener != null)
            mListener.onSign(mDay);
        dismiss();
    }

    public interface OnSignClickedListener {
        void onSign(int day);
    }

    /**
     * Stays null until setOnSignClickedListener is called.
     */
    private OnSignClickedListener mListener;

    public void setOnSignClickedListener(OnSignClickedListener listener) {
        mListener = listener;
    }
}
