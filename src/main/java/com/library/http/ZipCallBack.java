/*
 * Checks a batch of results together: success receives the whole list only if every element isOk.
 * The first failing element's message and status go to fail, and a null list fails with -1.
 */
package com.library.http;

import java.util.List;

public abstract class ZipCallBack{
    public abstract void success(List<JsonResult> list);

    public abstract void fail(String message,int status);

    public void filter(List<JsonResult> list){
        try{
            if(list == null){
                fail("网络请求失败", -1);
                return;
            }

            for(JsonResult jsonResult:list){
                if(!jsonResult.isOk()){
                    fail(jsonResult.message,jsonResult.status);
                    return;
                }
            }

            success(list);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
