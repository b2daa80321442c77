package cn.melbelia.dollmachine2.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.InviteApi;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat answers sign-in and share requests here. A sign-in that succeeded posts its auth code as
 * event 1005 (LoginActivity takes it); a share that was sent asks for the share points
 * (shareGainIntegral) and shows the server's answer, any other share answer is shown as a toast.
 * Either way it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //登录授权成功，把 code 交给 LoginActivity
                EventBus.getDefault().post(new MessageEvent(1005, ((SendAuth.Resp) resp).code));
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //分享成功，领取分享积分
            gainShareIntegral();
        } else {
            String result = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "分享取消" : "分享失败";
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * 分享获取积分: shows 分享成功, or the server's refusal (one reward a day).
     */
    private void gainShareIntegral() {
        final Context app = getApplicationContext();
        Http.http.createApi(InviteApi.class).shareGainIntegral()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto result) {
                        Toast.makeText(app, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.showToast(app, code, message);
                    }
                });
    }
}
