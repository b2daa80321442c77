/*
 * Stand-in for the IM SDK's TIMCallBack: the answer to a call that returns no value (login,
 * logout, joining or quitting a group). The stand-in answers on the main looper.
 */
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
