package cn.melbelia.dollmachine2.api;

import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.InviteFriendDto;

import com.library.http.JsonResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 邀请好友
 */
public interface InviteApi {
    /**
     * 好友邀请信息
     *
     * @param
     * @return
     */
    @POST("api/app/user/getInviteInfo.json")
    Observable<JsonResult<InviteFriendDto>> getInviteInfo();

    /**
     * 分享获取积分
     *
     * @return
     */
    @POST("api/app/user/shareGainIntegral.json")
    Observable<JsonResult<EmptyDto>> shareGainIntegral();

    /**
     * 填写邀请码，结算
     *
     * @param code 邀请码
     * @return
     */
    @POST("api/app/user/giveIntegral.json")
    @FormUrlEncoded
    Observable<JsonResult<EmptyDto>> giveIntegral(@Field("code") String code);

}
