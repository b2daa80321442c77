/*
 * Declares Retrofit calls for login with a field map, fetching an upload token, logout and
 * customer-service info, plus two GET calls that fetch a full URL.
 */
package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.KefuDto;
import cn.melbelia.dollmachine2.dto.LoginDto;
import cn.melbelia.dollmachine2.dto.QiniuDto;

import com.library.http.JsonResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface LoginApi {

    /**
     * 登录接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/auth/login.json")
    Observable<JsonResult<LoginDto>> login(@FieldMap Map<String, Object> map);

    /*
     * 七牛 获取token
     */
    @POST("api/app/common/qiniuToken.json")
    Observable<JsonResult<QiniuDto>> getToken();

    /**
     * 退出登录接口
     *
     * @return
     */
    @POST("api/app/auth/logout.json")
    Observable<JsonResult<EmptyDto>> logout();

    /**
     * 客服接口
     *
     * @return
     */
    @POST("api/app/common/kefu.json")
    Observable<JsonResult<KefuDto>> kefu();

    /**
     * Url replaces the base URL with the one passed in, and ResponseBody skips the JSON converter,
     * so the caller must parse and close the body itself.
     */
    @GET
    Observable<ResponseBody> getAccessToken(@Url String fullUrl);

    @GET
    Observable<ResponseBody> getWeChatUserInfo(@Url String fullUrl);
}
