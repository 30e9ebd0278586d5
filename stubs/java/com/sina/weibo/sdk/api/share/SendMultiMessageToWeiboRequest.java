/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest (not served
 * on Maven Central): the share request.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
