package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.UserInfoDto;

import com.library.http.JsonResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 个人信息模块
 */
public interface PersonInfoApi {
    /**
     * 修改个人信息接口
     *
     * @param type  修改类型（1:昵称，2:头像）
     * @param value 修改值
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/user/modUserInfo.json")
    Observable<JsonResult<EmptyDto>> modUserInfo(@Field("type") int type, @Field("value") String value);

    /**
     * 获取用户信息接口
     *
     * @return
     */
    @POST("api/app/user/getUserInfo.json")
    Observable<JsonResult<UserInfoDto>> getUserInfo();


}
