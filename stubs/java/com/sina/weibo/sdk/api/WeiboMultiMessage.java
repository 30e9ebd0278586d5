/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.api.WeiboMultiMessage (not served on Maven Central):
 * the parts of one Weibo share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
