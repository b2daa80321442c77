package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.MyAddressDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 地址模块
 */
public interface AddressApi {
    /**
     * 添加地址接口
     *
     * @param name       收件人姓名
     * @param phone      收件人手机号
     * @param area       区域
     * @param house      门牌号
     * @param sex        性别（0:女，1:男）
     * @param isDefaults 是否为默认地址（1:默认地址）
     * @return
     */
    @POST("api/app/user/toAddress.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> toAddress(@FieldMap Map<String, Object> map);

    /**
     * 删除地址接口
     *
     * @param id 地址id
     * @return
     */
    @POST("api/app/user/delAddress.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> delAddress(@Field("id") long id);

    /**
     * 修改地址接口
     *
     * @param id         地址id
     * @param name       收件人姓名
     * @param phone      收件人手机号
     * @param area       区域
     * @param house      门牌号
     * @param sex        性别（0:女，1:男）
     * @param isDefaults 是否为默认地址（1:默认地址）
     * @return
     */
    @POST("api/app/user/modAddress.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> modAddress(@FieldMap Map<String, Object> map);

    /**
     * 获取全部地址列表接口
     *
     * @return
     */
    @POST("api/app/user/getAddressList.json")
    Observable<JsonResult<List<MyAddressDto>>> getAddressList();

}
