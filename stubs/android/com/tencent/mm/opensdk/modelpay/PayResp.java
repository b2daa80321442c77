/*
 * Stand-in for the WeChat SDK's PayResp: errCode 0 paid, -2 cancelled.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /** The paid request's prepayId (a test hands it to the stand-in server as WeChat pay's notice). */
    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
