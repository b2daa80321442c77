package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.VersionUpdateDto;

import com.library.http.JsonResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 设置中心模块
 */
public interface SettingApi {
    /**
     * 版本升级接口
     *
     * @param version
     * @param device  类型
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/user/version.json")
    Observable<JsonResult<VersionUpdateDto>> versionUpdate(@Field("version") String version, @Field("device") int device);

    /**
     * 意见反馈
     *
     * @param content
     * @param images
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/user/toFeedback.json")
    Observable<JsonResult<EmptyDto>> toFeedback(@Field("content") String content, @Field("images") String images);


}
