/*
 * A bottom sheet with three choices. The constructor inflates and binds the layout. onStart pins
 * the window to the bottom at full screen width with a slide animation. onViewClicked maps each of
 * the three ids to one Callback method, then always dismisses.
 */
package cn.melbelia.dollmachine2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

/**
 * 修改头像的底部选择框：拍照 / 从相册选择 / 取消，分别回调 onTakePhoto / onChoose / onCancel，然后关闭。
 */
public class HeaderDialog extends Dialog {

    @InjectView(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @InjectView(R.id.tv_choose)
    TextView tvChoose;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;

    public HeaderDialog(Context context) {
        super(context, R.style.Dialog);
        // A touch outside dismisses by cancelling and never reaches onViewClicked, so the Callback
        // is not told.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_header);
        ButterKnife.inject(this);
    }

    @Override
    public void onStart() {
        // onStart runs every time the dialog is shown, so the window settings below are applied
        // again on each show.
        super.onStart();
        // 贴底、铺满屏宽，从底部滑入
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        // The width comes from the context's resources, so, unlike ChooseOtherAddrDialog, this
        // dialog needs no Activity.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Forces full width and keeps the height the window already had.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_choose, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Each id maps one to one to a Callback method. Any other id calls nothing but still
        // dismisses.
        switch (view.getId()) {
            case R.id.tv_take_photo:
                if (callback != null)
                    callback.onTakePhoto();
                break;
            case R.id.tv_choose:
                if (callback != null)
                    callback.onChoose();
                break;
            case R.id.tv_cancel:
                if (callback != null)
                    callback.onCancel();
                break;
        }
        // Runs after the callback, whichever button was pressed and whether or not a callback is
        // set.
        dismiss();
    }

    public interface Callback {
        void onTakePhoto();

        void onChoose();

        void onCancel();
    }

    /**
     * Null until setCallback is called. Clicks then only close the sheet.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
