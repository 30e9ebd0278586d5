/*
 * Stand-in for WeChat's com.tencent.mm.sdk.modelpay.PayReq (not served on Maven Central): an app-pay
 * request as the app fills it from its order data.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
