/*
 * Claims a live-room red packet as soon as the dialog is constructed. The constructor binds the
 * views and starts getLiveRedPackets with the packet and doll ids through HomeApi, composed with
 * the owning BaseActivity's applySchedulers. On success the amount goes into tvAmount and the
 * callback's onRefresh runs if a callback is set. On failure a toast shows the code and message,
 * and the dialog closes. The request starts before show, so setCallback has to be called before
 * the reply arrives if onRefresh is to run.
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
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.dto.LiveRedPacketsDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;

/**
 * 拆红包：打开即请求领取，显示抢到的金币数，成功后回调 onRefresh 让房间刷新余额；失败提示并关闭。
 */
public class OpenPacketDialog extends Dialog {

    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    private BaseActivity activity;

    /**
     * context 必须是 BaseActivity。
     */
    public OpenPacketDialog(Context context, String redUuId, String dollId) {
        super(context, R.style.Dialog);
        // Any Context that is not a BaseActivity makes this cast throw. The activity is used for
        // applySchedulers and as the toast context.
        activity = (BaseActivity) context;
        // A tap outside cannot close the dialog before the result appears, but the back key still
        // can.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_open_packet);
        ButterKnife.inject(this);
        getLiveRedPackets(redUuId, dollId);
    }

    private void getLiveRedPackets(String redUuId, String dollId) {
        Http.http.createApi(HomeApi.class).getLiveRedPackets(redUuId, dollId)
                .compose(activity.<LiveRedPacketsDto>applySchedulers())
                .subscribe(new RequestCallBack<LiveRedPacketsDto>() {
                    @Override
                    public void success(LiveRedPacketsDto dto) {
                        // A null body still counts as success: the amount text keeps its layout
                        // default, and onRefresh still runs.
                        if (dto != null)
                            tvAmount.setText("恭喜抢到" + dto.getAmount() + "金币");
                        if (callback != null)
                            callback.onRefresh();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // There is no amount to show after a failure, so the error is toasted and
                        // the dialog closes.
                        ToastUtils.showToast(activity, code, msg);
                        dismiss();
                    }
                });
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        dismiss();
    }

    public interface Callback {
        void onRefresh();
    }

    /**
     * Null unless setCallback ran before the success reply arrived.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
