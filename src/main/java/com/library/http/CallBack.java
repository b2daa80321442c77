/*
 * Routes a parsed JsonResult to success with its data when isOk holds, else to fail with its
 * message and status; a null result fails with status -1.
 */
package com.library.http;

public abstract class CallBack<T> {

    public abstract void success(T result);

    public abstract void fail(String message,int status);

    public void filter(JsonResult<T> jsonResult){
        try{
            if(jsonResult == null){
                fail("网络请求失败", -1);
                return;
            }
            if(jsonResult.isOk()){
                success(jsonResult.data);
            }else{
                fail(jsonResult.message, jsonResult.status);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
