package com.library.http;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Reads a JsonResult answer: status 2000000 gives success(data), any other status gives
 * fail(status, message); a request that gets no answer gives fail with the HTTP code, or -1.
 */
public abstract class RequestCallBack<T> extends Subscriber<JsonResult<T>> {

    public abstract void success(T result);

    public abstract void fail(int code, String message);

    @Override
    public void onNext(JsonResult<T> jsonResult) {
        if (jsonResult == null) {
            fail(-1, "网络请求失败");
        } else if (jsonResult.isOk()) {
            success(jsonResult.data);
        } else {
            fail(jsonResult.status, jsonResult.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            fail(((HttpException) e).code(), "网络请求失败");
        } else {
            fail(-1, "网络请求失败");
        }
    }

    @Override
    public void onCompleted() {

    }
}
