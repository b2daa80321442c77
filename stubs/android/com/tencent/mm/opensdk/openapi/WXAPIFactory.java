/*
 * Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI. The IWXAPI it makes plays the
 * WeChat app (so isWXAppInstalled answers true): sendReq answers each request the way WeChat
 * would, by starting the app's own entry activity with the response, and handleIntent in that
 * activity reads the response back.
 *
 * sendReq(req), with an app id given to createWXAPI or registerApp, and req.checkArgs() true:
 * - SendAuth.Req: SendAuth.Resp with errCode 0, a fresh code ("code" + counter + "_" + time in
 *   ms) and the request's state, to <package>.wxapi.WXEntryActivity;
 * - SendMessageToWX.Req: SendMessageToWX.Resp with errCode 0 (sent), to
 *   <package>.wxapi.WXEntryActivity;
 * - PayReq: PayResp with the request's prepayId and extData, errCode -2 (the user cancelled,
 *   nothing is paid) unless testOnlyPaid is true, then errCode 0 (paid), to
 *   <package>.wxapi.WXPayEntryActivity.
 * Every response also carries the request's transaction and openId. <package> is the context's
 * package name. The Intent names that activity explicitly, has FLAG_ACTIVITY_NEW_TASK and holds
 * the response as BaseResp.toBundle wrote it; it is started on the main looper after sendReq
 * answers true. Any other request, a missing app id or failing checkArgs answer false and nothing
 * is started.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * Only test code sets this: true makes every later PayReq answer paid (errCode 0) instead of
     * cancelled (errCode -2). The app never writes it.
     */
    public static volatile boolean testOnlyPaid = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /** checkSignature has no effect in the stand-in. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}
