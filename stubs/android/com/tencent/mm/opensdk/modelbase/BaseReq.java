/*
 * Stand-in for the WeChat SDK's BaseReq: a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** IWXAPI.sendReq refuses an incomplete request. */
    public abstract boolean checkArgs();
}
