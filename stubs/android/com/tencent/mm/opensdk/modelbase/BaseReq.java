/*
 * Stand-in for the WeChat SDK's BaseReq: a request an app sends to WeChat through IWXAPI.sendReq.
 * transaction comes back unchanged in the response.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();

    /** Whether the request is complete; IWXAPI.sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
