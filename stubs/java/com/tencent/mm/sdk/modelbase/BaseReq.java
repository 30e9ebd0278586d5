/*
 * Stand-in for WeChat's com.tencent.mm.sdk.modelbase.BaseReq (not served on Maven Central): base of
 * the requests sent through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
