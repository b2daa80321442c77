/*
 * Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI plays WeChat. sendReq answers through the
 * app's wxapi.WXEntryActivity (sign-in: a fresh code; share: sent) or wxapi.WXPayEntryActivity
 * (unpaid, i.e. cancelled, unless testOnlyPaid), where handleIntent hands the response on.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicInteger;

public class WXAPIFactory {

    /** Only test code sets this: true makes PayReq answer paid. */
    public static volatile boolean testOnlyPaid = false;

    private static final AtomicInteger codes = new AtomicInteger();

    /**
     * checkSignature is ignored here, while the SDK uses it to check the installed WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            private String id = appId;

            @Override
            public boolean registerApp(String appId) {
                if (appId == null || appId.isEmpty()) {
                    return false;
                }
                id = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (id == null || id.isEmpty() || req == null || !req.checkArgs()) {
                    return false;
                }
                BaseResp resp;
                String entry = ".wxapi.WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = "code" + codes.incrementAndGet() + "_" + System.currentTimeMillis();
                    resp = auth;
                } else if (req instanceof SendMessageToWX.Req) {
                    resp = new SendMessageToWX.Resp();
                } else if (req instanceof PayReq) {
                    PayResp pay = new PayResp();
                    pay.prepayId = ((PayReq) req).prepayId;
                    resp = pay;
                    resp.errCode = testOnlyPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                    entry = ".wxapi.WXPayEntryActivity";
                } else {
                    return false;
                }
                // Nothing reaches WeChat. The answer is built at once and posted to the app's own
                // entry activity, where the SDK would hand the request to the WeChat app.
                final Intent intent = new Intent().putExtra("_wxapi_resp", resp)
                        .setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + entry))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        app.startActivity(intent);
                    }
                });
                return true;
            }

            // Only responses are read, and onReq is never called, though the SDK also delivers
            // WeChat's requests through it.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Object resp = intent == null ? null : intent.getSerializableExtra("_wxapi_resp");
                if (!(resp instanceof BaseResp) || handler == null) {
                    return false;
                }
                handler.onResp((BaseResp) resp);
                return true;
            }
        };
    }
}
