/*
 * Declares a Retrofit call that posts one agents code as a form field and emits the parsed JSON
 * result through an RxJava Observable.
 */
package com.library.api;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeApi{
    @FormUrlEncoded
    @POST("api/app/user/tProxyAssociation.json")
    Observable<JsonResult<EmptyDto>> tProxyAssociation(@Field("agentsCode") String agentsCode);
}
