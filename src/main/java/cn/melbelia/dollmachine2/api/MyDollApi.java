package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.DollDetailDto;
import cn.melbelia.dollmachine2.dto.DollsListDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.ExpressDto;
import cn.melbelia.dollmachine2.dto.MyDollDto;
import cn.melbelia.dollmachine2.dto.MyDollListDto;
import cn.melbelia.dollmachine2.dto.RecordListDto;

import com.library.http.JsonResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Won-doll, shipping and game record endpoints. The three list calls return different shapes:
 * getDollsList gives MyDollDto, getDollsList2 gives DollsListDto, and getDollsList3 gives
 * MyDollListDto filtered by status (0 all, 1 awaiting shipment, 2 shipped, 3 self pickup). Order
 * ids go out as long in requestSend, getOrderDetail and dollExchange, but as a String in
 * getExpress. requestSends joins several ids into one comma-separated string, for example
 * "3,8,21". It sends them under the field name orderIds, even though the parameter is named
 * orderId.
 */
public interface MyDollApi {
    /**
     * 获取娃娃列表
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @return
     */
    @POST("api/app/user/getDollsList.json")
    @FormUrlEncoded
    Observable<JsonResult<MyDollDto>> getDollsList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);


    /**
     * 获取娃娃列表 新接口 实施替换
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @param status     状态0：获取全部1：待发货2： 已发货3：自取
     * @return
     */
    @POST("api/app/user/v2/getDollsList3.json")
    @FormUrlEncoded
    Observable<JsonResult<MyDollListDto>> getDollsList3(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize, @Field("status") int status);


    /**
     * 获取娃娃列表2
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @return
     */
    @POST("api/app/user/getDollsList2.json")
    @FormUrlEncoded
    Observable<JsonResult<DollsListDto>> getDollsList2(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 获取游戏记录列表
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @return
     */
    @POST("api/app/user/getRecordList.json")
    @FormUrlEncoded
    Observable<JsonResult<List<RecordListDto>>> getRecordList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);


    /**
     * 发送快递接口
     *
     * @param orderId   订单id
     * @param addressId 地址id
     * @return
     */
    @POST("api/app/user/requestSend.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> requestSend(@Field("orderId") long orderId, @Field("addressId") long addressId);

    /**
     * 发送快递接口 批量
     *
     * @param orderId   订单id 多个id用，隔开
     * @param addressId 地址id
     * @return
     */
    @POST("api/app/user/requestSends.json")
    @FormUrlEncoded
    Observable<JsonResult<DollsListDto>> requestSends(@Field("orderIds") String orderId, @Field("addressId") long addressId);


    /**
     * 查询物流接口
     *
     * @param orderId 订单id
     * @return
     */
    @POST("api/app/user/getExpress.json")
    @FormUrlEncoded
    Observable<JsonResult<ExpressDto>> getExpress(@Field("orderId") String orderId);

    /**
     * 游戏记录详情接口
     *
     * @param orderId 订单id
     * @return
     */
    @POST("api/app/user/getOrderDetail.json")
    @FormUrlEncoded
    Observable<JsonResult<DollDetailDto>> getOrderDetail(@Field("orderId") long orderId);

    /**
     * 游戏币兑换 积分
     *
     * @param orderId 订单id
     * @return
     */
    @POST("api/app/user/dollExchange.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> dollExchange(@Field("orderId") long orderId);

}
