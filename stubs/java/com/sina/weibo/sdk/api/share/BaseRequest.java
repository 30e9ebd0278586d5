/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.api.share.BaseRequest (not served on Maven Central):
 * base of the requests sent through IWeiboShareAPI.sendRequest.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
