/*
 * Stand-in for Sina Weibo's com.sina.weibo.sdk.auth.WeiboAuthListener (not served on Maven Central):
 * the outcome of an authorised Weibo share.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
