/*
 * Stand-in for the IM SDK's TIMValueCallBack: the answer to a call that returns a value (sending a
 * message answers with the message sent). The stand-in answers on the main looper.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
