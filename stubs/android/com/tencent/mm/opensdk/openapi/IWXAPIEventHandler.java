/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: gets what IWXAPI.handleIntent reads from an
 * Intent WeChat started the app with (a request from WeChat, or WeChat's response to the app's
 * request).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
