/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.api.share.IWeiboHandler (not served on Maven
 * Central): the app only names Response as a type; no response is ever handed back here.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
    }
}
