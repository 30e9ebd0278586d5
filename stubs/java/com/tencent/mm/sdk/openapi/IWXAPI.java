/*
 * Stand-in for WeChat's com.tencent.mm.sdk.openapi.IWXAPI (not served on Maven Central): the
 * handle the app registers and sends share/pay requests through.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
