/*
 * Bottom sheet dialog with three text options that reports which one was tapped as an index and
 * then closes itself. The constructor sets the layout and binds the views, and onStart stretches
 * the window to full screen width at the bottom with a transparent background. A caller registers
 * an OnClickCallbackListener to receive 0 for the top option, 1 for the bottom one and 2 for
 * close.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

import com.library.activity.BaseActivity;

public class ActionSheetDialog extends Dialog {

    private OnClickCallbackListener mListener;

    @InjectView(R.id.tv_top)
    TextView tvTop;
    @InjectView(R.id.tv_bottom)
    TextView tvBottom;
    @InjectView(R.id.tv_close)
    TextView tvClose;
    private BaseActivity activity;

    public interface OnClickCallbackListener {
        void onClickCallback(int index);
    }

    public ActionSheetDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.widget_action_sheet_area_dialog);
        // This later false value is the one that takes effect. Together with setCancelable(false),
        // the sheet closes only through one of its three options.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ButterKnife.inject(this);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity=(BaseActivity)context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("deprecation")
        WindowManager windowManager = window.getWindowManager();
        Display gDefaultDisplay = windowManager.getDefaultDisplay();
        gDefaultDisplay.getMetrics(dm);
        // Width is the full display width in pixels, for example 1080 on a 1080-pixel-wide screen.
        // The height keeps whatever the window attributes already hold.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_top, R.id.tv_bottom, R.id.tv_close})
    public void onViewClicked(View view) {
        // The listener is notified before dismiss, and a missing listener only skips the callback.
        switch (view.getId()) {
            case R.id.tv_top:
                if (mListener != null)
                    mListener.onClickCallback(0);
                break;
            case R.id.tv_bottom:
                if (mListener != null)
                    mListener.onClickCallback(1);
                break;
            case R.id.tv_close:
                if (mListener != null)
                    mListener.onClickCallback(2);
                break;
        }
        // Runs for every option, so the sheet closes even when no listener is set.
        dismiss();
    }

    public void setListener(OnClickCallbackListener listener) {
        mListener = listener;
    }
}
