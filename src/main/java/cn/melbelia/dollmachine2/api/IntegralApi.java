package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.BalanceListDto;
import cn.melbelia.dollmachine2.dto.ExchangeBalanceDto;
import cn.melbelia.dollmachine2.dto.ExchangeGoodsDto;
import cn.melbelia.dollmachine2.dto.GiftCategoryDto;
import cn.melbelia.dollmachine2.dto.GoodsListDto;
import cn.melbelia.dollmachine2.dto.IntegralDto;
import cn.melbelia.dollmachine2.dto.WalletLogListDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IntegralApi {

    /**
     * 获取礼品类型内容接口
     *
     * @return
     */
    @POST("api/app/wallet/getTypes.json")
    Observable<JsonResult<List<GiftCategoryDto>>> getTypes();


    /**
     * 获取积分账户
     *
     * @param type 钱包类型(0:积分钱包,1:游戏币钱包)
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/getWallet.json")
    Observable<JsonResult<IntegralDto>> getWallet(@Field("type") int type);

    /**
     * 积分消费记录
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @param type       钱包类型(0:积分钱包,1:游戏币钱包)
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/getWalletLogList.json")
    Observable<JsonResult<List<WalletLogListDto>>> getWalletLogList(@FieldMap Map<String, Object> map);

    /**
     * 游戏币兑积分接口
     *
     * @param integralId 兑入积分id
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/exchangeBalance.json")
    Observable<JsonResult<ExchangeBalanceDto>> exchangeBalance(@Field("integralId") int integralId);

    /**
     * 积分兑换礼品接口
     *
     * @param goodsId 商品id
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/exchangeGoods.json")
    Observable<JsonResult<ExchangeGoodsDto>> exchangeGoods(@Field("goodsId") int goodsId);

    /**
     * 积分兑换记录接口
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/getBalanceList.json")
    Observable<JsonResult<List<BalanceListDto>>> getBalanceList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 获取积分商品列表接口
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     * @param type       商品类型id----- (0.: 获取全部)
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/getGoodsList.json")
    Observable<JsonResult<List<GoodsListDto>>> getGoodsList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize, @Field("type") String type);
}
