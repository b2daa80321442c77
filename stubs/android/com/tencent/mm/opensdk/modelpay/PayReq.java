/*
 * Stand-in for the WeChat SDK's PayReq: paying an order that the app's server prepared
 * (prepayId) and signed. extData comes back unchanged in the PayResp.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    public PayReq() {
    }

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    /** Every field but extData must be set (non-empty). */
    @Override
    public boolean checkArgs() {
        return set(appId) && set(partnerId) && set(prepayId) && set(nonceStr) && set(timeStamp)
                && set(packageValue) && set(sign);
    }

    private static boolean set(String s) {
        return s != null && !s.isEmpty();
    }
}
