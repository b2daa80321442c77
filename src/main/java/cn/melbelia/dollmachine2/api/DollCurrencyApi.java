/*
 * Declares Retrofit calls for the coin wallet: the price list, a wallet lookup by type, a paged
 * spending log, and recharges on the v2 and older paths. Each returns an RxJava Observable of the
 * server's JsonResult wrapper. Methods marked FormUrlEncoded send their Field and FieldMap values
 * as a form body; the others post no fields. getPriceList and getPriceList1 hit the same path with
 * the same result type.
 */
package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.PriceListDto;
import cn.melbelia.dollmachine2.dto.ToRechargeDto;
import cn.melbelia.dollmachine2.dto.WalletDto;
import cn.melbelia.dollmachine2.dto.WalletLogListDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DollCurrencyApi {

    /**
     * 获取游戏币价格列表
     *
     * @return
     */
    @POST("api/app/wallet/v2/getPriceList.json")
    Observable<JsonResult<PriceListDto>> getPriceList();

    /**
     * 获取游戏币价格列表
     *
     * @return
     */
    @POST("api/app/wallet/v2/getPriceList.json")
    Observable<JsonResult<PriceListDto>> getPriceList1();

    /**
     * 获取游戏币账户
     *
     * @param type 钱包类型(0:积分钱包,1:游戏币钱包)
     * @return
     */
    @FormUrlEncoded
    @POST("api/app/wallet/getWallet.json")
    Observable<JsonResult<WalletDto>> getWallet(@Field("type") int type);

    /**
     * 游戏币消费记录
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
     * 新 充值接口
     *
     * @param price   价格
     * @param payType 支付方式
     * @return
     */
    @POST("api/app/wallet/v2/toRecharge.json")
    @FormUrlEncoded
    Observable<JsonResult<ToRechargeDto>> toRecharge3(@Field("type") int type, @Field("price") String price, @Field("payType") int payType);

    /**
     * Same path and fields as toRecharge3, but the data part is declared as String, so it is read
     * as a String rather than built into a ToRechargeDto.
     */
    @POST("api/app/wallet/v2/toRecharge.json")
    @FormUrlEncoded
    Observable<JsonResult<String>> toRecharge33(@Field("type") int type, @Field("price") String price, @Field("payType") int payType);

    /**
     * 充值接口
     *
     * @param price   价格
     * @param payType 支付方式
     * @return
     */
    @POST("api/app/wallet/toRecharge.json")
    @FormUrlEncoded
    Observable<JsonResult<ToRechargeDto>> toRecharge(@Field("price") String price, @Field("payType") int payType);

    /**
     * Older toRecharge path with the data typed as String instead of ToRechargeDto; unlike the v2
     * calls it sends no type field.
     */
    @POST("api/app/wallet/toRecharge.json")
    @FormUrlEncoded
    Observable<JsonResult<String>> toRecharge2(@Field("price") String price, @Field("payType") int payType);

}
