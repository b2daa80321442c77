/*
 * Holds a response's status, message and typed data; isOk is true only when status equals 2000000.
 */
package com.library.http;

public class JsonResult<T> {

    public int status;

    public String message;

    public T data;

    public boolean isOk(){
        return status == 2000000;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

}
