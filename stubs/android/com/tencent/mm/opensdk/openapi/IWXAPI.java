/*
 * Stand-in for the WeChat SDK's IWXAPI: an app's handle on WeChat (made by WXAPIFactory). What
 * the stand-in does in WeChat's place is described in WXAPIFactory.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; answers false for an empty id. */
    boolean registerApp(String appId);

    /** Sends a request to WeChat; answers false when it was not sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's response from intent and hands it to handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();
}
