package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.MessageDetailsDto;
import cn.melbelia.dollmachine2.dto.MessageTitleListDto;

import com.library.http.JsonResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 消息中心模块
 */
public interface MessageCenterApi {
    /**
     * 获取消息标题列表
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @return
     */
    @POST("api/app/user/getMessageTitleList.json")
    @FormUrlEncoded
    Observable<JsonResult<List<MessageTitleListDto>>> getMessageTitleList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 获取消息详情
     *
     * @param mesId 消息id
     * @return
     */
    @POST("api/app/user/getMessageDetails.json")
    @FormUrlEncoded
    Observable<JsonResult<MessageDetailsDto>> getMessageDetails(@Field("mesId") int mesId);
}
