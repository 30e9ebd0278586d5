/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.exception.WeiboException (not served on Maven
 * Central): a Weibo request error.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
