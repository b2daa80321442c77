/*
 * Declares the Retrofit calls behind the home screen. These cover live red packets for a doll,
 * doll categories and paged doll lists, and daily sign-in with its counts. They also cover ad
 * slots, the current pinch value, booking and cancelling a catch, doll details, and batch exchange
 * of orders for points. Every method returns an RxJava Observable of the server's JsonResult
 * wrapper, with the data part typed per endpoint.
 */
package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.AdDto;
import cn.melbelia.dollmachine2.dto.DailyDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.dto.LiveRedPacketsDto;
import cn.melbelia.dollmachine2.dto.SignDayDto;
import cn.melbelia.dollmachine2.dto.TypesDtto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every method that takes Field or FieldMap arguments is also marked FormUrlEncoded, which
 * Retrofit requires for those annotations; the no-argument posts omit it and carry no form fields.
 * FieldMap entries become form pairs named by their keys, and Retrofit refuses a null key or value
 * when the request is built. dollExchanges sends orderIds as a single field, so several ids go in
 * as one joined string. getDollTypes takes its type as a String while getAdList takes an int.
 */
public interface HomeApi {

    /**
     * 获取首页直播红包
     * @redUuId  红包里面取到的uuid
     * @dollId  当前娃娃的id
     */
    @POST("api/app/redpacket/getLiveRedPackets.json")
    @FormUrlEncoded
    Observable<JsonResult<LiveRedPacketsDto>> getLiveRedPackets(@Field("redUuId")String redUuId,@Field("dollId") String  dollId);

    /**
     * 获取首页娃娃分类列表
     *
     * @return
     */
    @POST("api/app/doll/getTypes.json")
    Observable<JsonResult<List<TypesDtto>>> getTypes();

    /**
     * 签到接口
     *
     * @return
     */
    @POST("api/app/common/toDaily.json")
    Observable<JsonResult<EmptyDto>> toDaily();

    /**
     * 签到列表
     *
     * @return
     */
    @POST("api/app/common/getDailyList.json")
    Observable<JsonResult<List<String>>> getDailyList();

    /**
     * 获取签到信息接口
     *
     * @return
     */
    @POST("api/app/common/getDaily.json")
    Observable<JsonResult<DailyDto>> getDaily();

    /**
     * 获取签到天数接口
     *
     * @return
     */
    @POST("api/app/common/getDailyNumber.json")
    Observable<JsonResult<SignDayDto>> getDailyNumber();

    /**
     * 根据分类查询娃娃接口
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @param type       娃娃类型(1新娃娃娃机,2升级娃娃娃机)
     * @return
     */
    @POST("api/app/doll/getDollTypes.json")
    @FormUrlEncoded
    Observable<JsonResult<List<HomeDto>>> getDollTypes(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize, @Field("type") String type);

    /**
     * 首页广告位接口
     *
     * @param type 类型 0:全部,1:首页广告位
     * @return
     */
    @POST("api/app/common/getAdList.json")
    @FormUrlEncoded
    Observable<JsonResult<List<AdDto>>> getAdList(@Field("type") int type);

    /**
     * 获取当前的拉力值接口
     *
     * @param dollId 娃娃id
     * @return
     */
    @POST("api/app/doll/getCurrentPinchValue.json")
    @FormUrlEncoded
    Observable<JsonResult<String>> getPinchValue(@Field("dollId") String dollId);

    /**
     * 设置预约接口
     *
     * @param map
     * @return
     */
    @POST("api/app/doll/setAppointmentCatch.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> setAppointmentCatch(@FieldMap Map<String, Object> map);

    /**
     * 取消预约接口
     *
     * @param map
     * @return
     */
    @POST("api/app/doll/cancelAppointmentCatch.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> cancelAppointmentCatch(@FieldMap Map<String, Object> map);

    /**
     * 获取娃娃详情接口
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/doll/getDollInfos.json")
    Observable<JsonResult<List<DollInfosDto>>> getDollInfos(@FieldMap Map<String, Object> map);

    /**
     * 游戏币兑换 积分 （批量）
     *
     * @param orderIds 订单id 多个用，分割
     * @return
     */
    @POST("api/app/user/v2/dollExchanges.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> dollExchanges(@Field("orderIds") String orderIds);
}
