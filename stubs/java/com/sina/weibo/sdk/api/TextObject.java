/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.api.TextObject (not served on Maven Central): the
 * text of a Weibo share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
