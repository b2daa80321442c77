/*
 * Declares the form-encoded POST endpoints the live claw-machine room screen and the record and
 * profile screens call, as a Retrofit service interface. Each method maps one relative path to a
 * cold RxJava Observable: nothing is sent until it is subscribed. The reply is parsed into a
 * JsonResult wrapper around the DTO named in its type. Room calls pass the doll and doll-type ids,
 * control calls pass a message id and a control string, and list calls add paging values.
 */
package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.BaoJiaDto;
import cn.melbelia.dollmachine2.dto.CatchLogsDto;
import cn.melbelia.dollmachine2.dto.CatchSuccessDto;
import cn.melbelia.dollmachine2.dto.CatchUserDto;
import cn.melbelia.dollmachine2.dto.DollDetailsDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.MyDollDto;
import cn.melbelia.dollmachine2.dto.RoomsInfoDto;
import cn.melbelia.dollmachine2.dto.StartCatchDto;

import com.library.http.JsonResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ZhiBoApi {
    //获取房间状态
    @FormUrlEncoded
    @POST("api/app/doll/getRoomsInfo.json")
    Observable<JsonResult<RoomsInfoDto>> getRoomsInfo(@Field("dollId") String dollId, @Field("dollTypeId") String dollTypeId);

    //进入房间
    @FormUrlEncoded
    @POST("api/app/doll/inRoom.json")
    Observable<JsonResult<EmptyDto>> inRoom(@Field("dollId") String dollId, @Field("dollTypeId") String dollTypeId);

    //退出房间
    @FormUrlEncoded
    @POST("api/app/doll/outRoom.json")
    Observable<JsonResult<EmptyDto>> outRoom(@Field("dollId") String dollId, @Field("dollTypeId") String dollTypeId);


    //无操作退出房间
    @FormUrlEncoded
    @POST("api/app/doll/setOutControl.json")
    Observable<JsonResult<EmptyDto>> setOutControl(@Field("dollId") String dollId, @Field("dollTypeId") String dollTypeId);

    //发送操作事件
    @FormUrlEncoded
    @POST("api/app/doll/setControl.json")
    Observable<JsonResult<EmptyDto>> setControl(@Field("messageId") String messageId, @Field("control") String control, @Field("dollId") String dollId);

    //发送操作事件
    @FormUrlEncoded
    @POST("api/app/doll/outControl.json")
    Observable<JsonResult<EmptyDto>> outControl(@Field("messageId") String messageId, @Field("control") String control, @Field("dollId") String dollId);


    //获取开始抓的信息
    @FormUrlEncoded
    @POST("api/app/doll/getStartCatch.json")
    Observable<JsonResult<StartCatchDto>> getStartCatch(@Field("dollId") String dollId, @Field("dollTypeId") String dollTypeId);

    //检测是否加币成功
    @FormUrlEncoded
    @POST("api/app/doll/checkDroppedCoin.json")
    Observable<JsonResult<EmptyDto>> checkDroppedCoin(@Field("messageId") String messageId);

    //获取报价
    @FormUrlEncoded
    @POST("api/app/doll/getCurrentPinchValue.json")
    Observable<JsonResult<BaoJiaDto>> getBaoJiaValue(@Field("dollId") String dollId);

    //获取战绩
    @FormUrlEncoded
    @POST("api/app/doll/getRecordList.json")
    Observable<JsonResult<MyDollDto>> getRecordList(@Field("pageNumber") int currentPage, @Field("pageSize") int pageSize, @Field("userId") String userId);


    //更新头像地址
    @FormUrlEncoded
    @POST("api/app/common/updateImage.json")
    Observable<JsonResult<EmptyDto>> updateImage(@Field("url") String url,@Field("id") String userId);
    //获取娃娃机详情
    @FormUrlEncoded
    @POST("api/app/doll/getDollDetails.json")
    Observable<JsonResult<DollDetailsDto>> getDollDetails(@Field("dollTypeId") String dollTypeId);


    //获取更多娃娃列表
    @FormUrlEncoded
    @POST("api/app/user/getDollsListByUserId.json")
    Observable<JsonResult<CatchSuccessDto>> getDollsListByUserId(@Field("userId") String userId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);



    //获取陪玩记录列表
    @POST("api/app/doll/getCatchLogs.json")
    Observable<JsonResult<List<CatchLogsDto>>> getCatchLogs();

    //获取娃娃机陪玩用户列表
    @POST("api/app/doll/getCatchUsers.json")
    Observable<JsonResult<List<CatchUserDto>>> getCatchUsers();
}
